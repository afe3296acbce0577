/*
 * Base for id-identified UI entities: two instances of any subclasses are equal only when both ids
 * are non-null and equal, and the hash code is the id's int value.
 */
package com.sysavio.tstv.rcs.role.ui;

public abstract class EntityWithId<ActualEntity extends EntityWithId<?>> {

	abstract public Long getId();

	@Override
	public boolean equals(Object obj) {
		if (obj != null && obj instanceof EntityWithId) {
			ActualEntity other = (ActualEntity) obj;
			if (other.getId() == null || getId() == null) {
				return false;
			} else {
				return other.getId().equals(getId());
			}
		} else {
			return false;
		}
	}

	@Override
	public int hashCode() {
		return getId().intValue();
	}

}
