package com.ericsson.snmp.nCMAdapter;

/**
 * Tokens such as $aid and $oid sit inside quoted literals, so they must be replaced textually
 * before evaluation; they are not XPath variables. Expressions without a leading // are relative
 * and need a context node. A trailing text() returns text nodes, not elements.
 */
public class XPathStatements {

	public static final String ALL_GET_OIDS_OF_APPLICATION = "//Application[@AID='$aid']//Variable";

	/**
	 * Matches traps whose Enterprise child text equals the substituted AID.
	 */
	public static final String ALL_TRAP_OIDS_OF_APPLICATION = "//Traps/Trap[Enterprise='$aid']";

	public static final String TRAP_VARIABLE_LIST = "//Traps/Trap[Name='$trapname']/Variables/text()";

	public static final String TRAP_ENTERPRISE_FROM_NAME = "//Trap[Name='$trapname']/Enterprise/text()";
	
	public static final String TRAP_ENTERPRISE_FROM_OID = "//Trap[OID='$oid']/Enterprise/text()";

	/**
	 * Same expression as GET_VARIABLE below. Either can be used to get the same result.
	 */
	public static final String GET_VARIABLE_BY_AID_AND_NAME = "//Application[@AID='$aid']//Variable[Name='$name']";

	public static final String GET_VARIABLE = "//Application[@AID='$aid']//Variable[Name='$name']";

	public static final String GET_VARIABLE_NAME_FROM_OID = "//Variable[OID='$oid']/Name/text()";

	public static final String GET_OID_FROM_VARIABLE_NAME = "//Variable[Name='$name']/OID/text()";

	/**
	 * Evaluates to a number, not a node set: 0 means no Application has that AID, and 1 means
	 * exactly one does.
	 */
	public static final String IS_VALID_APPLICATION = "count(//Application[@AID='$aid'])";

	public static final String TRAP_OID_VARIABLE_LIST = "//Traps/Trap[OID='$trapOID']/Variables/text()";

	public static final String TRAP_OID_ENTERPRISE = "//Trap[OID='$trapOID']/Enterprise/text()";

	/**
	 * Selects the grandparent of each OID element whose text equals the value.
	 */
	public static final String GET_VARIABLE_CATEGORY = "//OID[text()='$oid']/parent::*/parent::*";

	public static final String GET_VARIABLE_TYPE = "//Variable[OID='$oid']/Type";

	/**
	 * The ancestor axis finds the AID of the enclosing Application however deeply the OID is
	 * nested.
	 */
	public static final String GET_APPLICATION_NAME_FROM_OID = "//OID[text()='$oid']/ancestor::Application/@AID";

	public static final String GET_TRAP_FROM_OID = "//Trap[OID='$trapOID']";

	public static final String GET_VARIABLE_BY_NAME = "//Variable[Name='$name']";

	public static final String GET_VARIABLE_BY_OID = "//Variable[OID='$oid']";

	/**
	 * Yields one Value attribute for each matching Param, so several Variables can produce several
	 * results.
	 */
	public static final String GET_VARIABLE_PARAM_FOR_APPLICATION = "//Application[@AID='$aid']//Variable/Param[@Name='$name']/@Value";

	/**
	 * Following is the XPath statement for getting trap value from TrapToNCompass Mapping XML.
	 */
	public static final String GET_TRAP_NCOMPASS_MAPPING = "//Trap[OID='$oid']";

	/**
	 * Following is the XPath statement for getting Default nCompass Table values.
	 */
	public static final String DEFAULT_NCM_TABLE_ENTRIES_FOR_TRAP_NCOMPASS_MAPPING = "DefaultNCMTableEntries/DefaultNCMTableEntry";

	/**
	 * Following is the XPath statement for getting XportVariable values.
	 */
	public static final String GET_XPORT_VARIABLE_NCOMPASS_MAPPING = "XportVariables/XportVariable";

	/**
	 * Following is the XPath statement for getting XportVariable Name from a
	 * particular XportVariable.
	 */
	public static final String GET_XPORT_VARIABLE_NAME_NCOMPASS_MAPPING = "Name/text()";

	/**
	 * Following is the XPath statement for getting XportVariable EnumValues.
	 */
	public static final String GET_XPORT_VARIABLE_ENUM_VALUES_NCOMPASS_MAPPING = "EnumValues/EnumValue";

	/**
	 * Following is the XPath statement for getting IsEnum for a particular XportVariable.
	 */
	public static final String GET_XPORT_VARIABLE_ISENUM_NCOMPASS_MAPPING = "IsEnum/text()";

	/**
	 * Following is the XPath statement for getting Severity for a particular XportVariable.
	 */
	public static final String GET_XPORT_VARIABLE_SEVERITY_NCOMPASS_MAPPING = "Severity/text()";

	/**
	 * Following is the XPath statement for getting Value for a particular XportVariable.
	 */
	public static final String GET_XPORT_VARIABLE_VALUE_NCOMPASS_MAPPING = "Value/text()";
	
	/**
	 * <p>Following is the XPath statement for getting OID value from Variable Name from SNMP.
	 * This is specific for TTVGeneralAdapter.xml
	 */
	public static final String GET_OID_FROM_VARIABLE_NAME_TTVGENERAL = "//Variable[Name='$name']/OID/text()";
	
	/**
	 * <p>Following is the XPath statement for getting Trap from TTVGeneralAdapter.xml.
	 */	
	public static final String GET_TRAP_TTVGENERAL = "//Trap";
	
	/**
	 * <p>Following is the XPath statement for getting Severity 
	 * of a particular OID values from TTVGeneralAdapter.xml.
	 */
	public static final String GET_SEVERITY_OF_TRAP_TTVGENERAL = "Severity/text()";
	
	/**
	 * <p>Following is the XPath statement for getting OID values from TTVGeneralAdapter.xml.
	 */
	public static final String GET_OID_OF_TRAP_TTVGENERAL = "OID/text()";

}
