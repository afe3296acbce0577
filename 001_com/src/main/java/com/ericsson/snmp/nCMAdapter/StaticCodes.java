/*
 * Collects shared string constants in one place so callers refer to each text by name: tab item
 * names, menu and session keys, login values, navigation target names, request attribute names,
 * logging suffixes and action ID keys. Every member is a public static final String, so each is a
 * compile-time constant that is inlined into the classes that use it. Changing a value therefore
 * takes effect only after those classes are recompiled.
 */
package com.ericsson.snmp.nCMAdapter;

public class StaticCodes {

	public static final String MODIFY_ALERT_TAB_ITEM = "TabbedAlertsModify";

	public static final String MODIFY_ALERT_PATTERN_TAB_ITEM = "TabbedAlertPatternModify";

	public static final String MODIFY_ALERT_DEFINITION_TAB_ITEM = "TabbedAlertsModify";

	public static final String MODIFY_ACTION_ARGUMENT_VALUE_TAB_ITEM = "TabbedActionArgumentValueModify";

	public static final String CREATE_ALERT_PATTERN_TAB_ITEM = "TabbedAlertPatternCreate";

	public static final String MENU_PERMISSIONS = "menupermissions";
	public static final String MENU_DISPLAYER = "displayer";
	public static final String MENU_SELECTED_TAB = "tabselect";

	/**
	 * TRUE and FALSE are the strings "true" and "false", not Boolean values; compare text against
	 * them with equals, because a string read at run time is not the same object as the constant.
	 */
	public static final String TRUE = "true";

	public static final String FALSE = "false";

	/**
	 * Sort directions are stored in upper case, so a lower-case "asc" will not match with equals.
	 */
	public static final String SORTING_ASC = "ASC";
	public static final String SORTING_DESC = "DESC";
	/**
	 * EMPTY_STRING has zero length, and COMMA and UNDERLINE are one character each; for example,
	 * "a" + UNDERLINE + "b" gives "a_b".
	 */
	public static final String EMPTY_STRING = "";
	public static final String COMMA = ",";
	public static final String UNDERLINE = "_";
	public static final String SEARCH_CRITERIA = "Search_Criteria";

	/**
	 * These hold key names, not the settings themselves; DEFAULT_PAGE_SIZE is the text
	 * "defaultPageSize", and any number has to be looked up under it.
	 */
	public static final String DEFAULT_PAGE_SIZE = "defaultPageSize";
	public static final String PAGE_SIZES = "pageSizes";
	public static final String DEFAULT_SORTING_ORDER = "defaultSortingOrder";
	public static final String DEFAULT_PAGE_NO = "defaultPageNo";
	public static final String DEFAULT_SORTING_COLUMN_NAME = "defaultSortingColumnName";

	public static final String UI_DATE_FORMAT = "UIDateFormat";

	public static final String ALERTDEFINITIONS_LIST_TABLE = "alertDefinitionsListTable";

	public static final String ALERTS_LIST_TABLE = "alertsListTable";

	public static final String CHECK_BOX_STATUS = "CheckboxStatus";

	public static final String SESSION_EXPIRED = "SESSION_EXPIRED";
	
	public static final String USER_CREDENTIALS = "credentials";
	public static final String INVALID_USER_CREDENTIALS_MSG = "invalid.user.credentials";
	public static final String ENCRYPTION_DIGEST = "encryption_digest";
	/**
	 * These are key names, not user credentials.
	 */
	public static final String USER_NAME = "username";
	public static final String PASSWORD = "password";
	
	public static final String FORWARD_LOGIN_SUCCESSFUL = "loginSuccessful";
	public static final String FORWARD_LOGIN_FAILED     = "loginFailed";
	/**
	 * FORWARD_LOGIN and METHOD_LOGIN share the value "login", so a string that equals one also
	 * equals the other.
	 */
	public static final String FORWARD_LOGIN            = "login";
	public static final String LOGIN_SUCCESS            = "SUCCESS";
	public static final String METHOD = "method";
	public static final String METHOD_PRELOGIN = "preLogin";
	public static final String METHOD_LOGIN = "login";
	
	public static final String FORWARD_LICENSE_FAILED                        = "licenseFailed";
	
	
	public static final String FORWARD_CREATE_MODIFY_PATTERN                 = "createModifyPattern";
	public static final String FORWARD_POST_CREATE_MODIFY_PATTERN            = "postCreateModifyPattern";
	public static final String FORWARD_VIEW_PATTERNS_LIST                    = "viewPatternsList";
	public static final String FORWARD_VIEW_PATTERNS_LIST_AFTER_DELETE       = "viewPatternsListAfterDelete";
	public static final String REQUEST_SCOPE_PATTERNTYPES_LIST               = "patternTypesList";
	public static final String SUCCESSFULLY_DELETED                          = "SuccessfullyDeleted";
    public static final String CAN_NOT_BE_DELETED                            = "CanNotBeDeleted";
    public static final String SUCCESSFULLY_ENABLED                          = "SuccessfullyEnabled";
    public static final String SUCCESSFULLY_DISABLED                         = "SuccessfullyDisabled";
	
	
	
	public static final String FORWARD_CREATE_MODIFY_ALERT_DEFINITION        = "createModifyAlertDefinition";
	public static final String FORWARD_VIEW_ALERT_DEFINITIONS_LIST           = "viewAlertDefinitionsList";
	public static final String FORWARD_VIEW_ALERT_DEFINITIONS_LIST1          = "afterChangeAlertDefinitionsStatus";
	public static final String REQUEST_SCOPE_APPLICATIONS_LIST               = "applicationsList";
	public static final String REQUEST_SCOPE_PATTERNS_LIST                   = "patternsList";
	public static final String REQUEST_SCOPE_NMS_LIST                        = "NMSList";
	public static final String REQUEST_SCOPE_EMAILIDS_LIST                   = "emailIDsList";
	public static final String REQUEST_SCOPE_APPLICATIONOIDVO                = "applicationOIDVO";
	
	
	
	public static final String FORWARD_VIEW_ALERT                            = "viewAlert";
	public static final String FORWARD_VIEW_ALERTS_LIST                      = "viewAlertsList";
	
	
	// For Logging
	public static final String METHOD_STARTING = " Method starting";
	/**
	 * Both logging suffixes begin with a space, so a method name joined with one reads, for
	 * example, "send Method Ending".
	 */
	public static final String METHOD_ENDING = " Method Ending";
	
	
	// For Action IDs
	public static final String ACTIONS_TRAP_ID = "trapActionID";
	public static final String ACTIONS_GET_ID = "getActionID";
	public static final String ACTIONS_EMAIL_ID = "emailActionID";
	
	
	public static final String FORWARD_VIEW_ALERT_LIST                       = "viewAlertList";
	
	public static final String REQUEST_SCOPE_ALL_ALERT_DEFINITIONS           = "allAlertDefinitions";
	
	public static final String FORWARD_CREATE_MODIFY_ACTION_ARG_VAL_CREATE_MODIFY   = "createModifyActionArgumentValue";
	public static final String FORWARD_VIEW_ACTION_ARG_VALS_LIST             = "viewActionArgumentValuesList";
    public static final String FORWARD_VIEW_ACTION_ARG_VALS_LIST_AFTER_DELETE = "viewActionArgumentValuesListAfterDelete";
	
	
	
}
