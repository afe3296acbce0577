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

	public void setName(String name) {
		this.name = name;
	}

	public String getOID() {
		return OID;
	}

	public void setOID(String oid) {
		this.OID = oid;
	}

	public void setEnterprise(String enterprise) {
		this.enterprise = enterprise;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
