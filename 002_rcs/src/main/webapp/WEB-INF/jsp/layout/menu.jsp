<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- Main menu: each entry shown to the users holding a permission its action's mapping accepts --%>
<div id="menu">
	<html:link page="/home.do">Home</html:link>
	<rcs:authorized role="RecordingManagement_View,RecordingManagement_Create,RecordingManagement_Modify">
		<html:link page="/programGuide.do">Program Guide</html:link>
		<html:link page="/showApproveRecording.do?approveRecordingPageRequest=true">Approve Recordings</html:link>
		<html:link page="/searchRecordings.do">Manage Recordings</html:link>
	</rcs:authorized>
	<rcs:authorized role="RightsManagement_View,RightsManagement_Create,RightsManagement_Modify">
		<html:link page="/searchRights.do">Rights</html:link>
		<html:link page="/getRecordingRulesList.do">Recording Rules</html:link>
		<html:link page="/listCopyrightHolders.do">Copyright Holders</html:link>
	</rcs:authorized>
	<rcs:authorized role="Reporting_View,Reporting_Create,Reporting_Modify">
		<html:link page="/showAllEvents.do">Status</html:link>
	</rcs:authorized>
	<rcs:authorized role="ConfigurationManagement_View,ConfigurationManagement_Create,ConfigurationManagement_Modify">
		<html:link page="/showRcsConfig.do">Configuration</html:link>
		<html:link page="/showEpgProvider.do">EPG Sources</html:link>
		<html:link page="/showMetadata.do">Metadata</html:link>
		<html:link page="/showImageRepository.do">Images</html:link>
		<html:link page="/showTrialUseDefinition.do">Trial Use Fields</html:link>
	</rcs:authorized>
	<rcs:authorized role="XMLTVManagement_View,XMLTVManagement_Create,XMLTVManagement_Modify">
		<html:link page="/showExportXMLTV.do">XMLTV Export</html:link>
	</rcs:authorized>
	<rcs:authorized role="UserManagement_View,UserManagement_Create,UserManagement_Modify">
		<html:link page="/listUsers.do">Users</html:link>
		<html:link page="/listRoles.do">Roles</html:link>
	</rcs:authorized>
	<html:link page="/showChangePassword.do">Change Password</html:link>
	<html:link page="/about.do">About</html:link>
</div>
