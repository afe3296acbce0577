package com.ericsson.snmp.nCMAdapter;

/**
 * Value object of one Trap of the MIB xml (name, OID, enterprise and
 * description of a TTV trap).
 */
public class SNMPTrapVO {

	private String name;
	private String OID;
	private String enterprise;
	private String description;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getOID() {
		return OID;
	}

	public void setOID(String oid) {
		this.OID = oid;
	}

	public String getEnterprise() {
		return enterprise;
	}

	public void setEnterprise(String enterprise) {
		this.enterprise = enterprise;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
