<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%--
	Recording rules (RecordingRulesAction.getRecordingRulesList): recordingRulesList = PaginatedListAdapter of
	RecordingRulesSummary, table id recordingRulesTable; delete sends selectedIds.
--%>
<p><html:link page="/preCreateRecordingRule.do">New recording rule</html:link></p>
<html:form action="/deleteRecordingRules">
<table class="list">
	<tr><th></th><th>Name</th><th>Auto approve</th><th>Channels</th><th>Programs and series</th></tr>
	<logic:present name="recordingRulesList">
		<logic:iterate id="row" name="recordingRulesList" property="list">
			<bean:define id="ruleId" name="row" property="rule.ruleId"/>
			<tr>
				<td><logic:equal name="recordingRulesForm" property="hasDeleteOption" value="true"><input type="checkbox" name="selectedIds" value="<%= ruleId %>"/></logic:equal></td>
				<td><html:link page="/getRecordingRule.do" paramId="ruleId" paramName="ruleId"><bean:write name="row" property="rule.name"/></html:link></td>
				<td><bean:write name="row" property="autoApprove"/></td>
				<td><bean:write name="row" property="channels" ignore="true"/></td>
				<td><bean:write name="row" property="programTitles" ignore="true"/></td>
			</tr>
		</logic:iterate>
	</logic:present>
</table>
<jsp:include page="/WEB-INF/jsp/rights/pager.jsp"><jsp:param name="list" value="recordingRulesList"/><jsp:param name="action" value="/getRecordingRulesList.do"/></jsp:include>
<logic:equal name="recordingRulesForm" property="hasDeleteOption" value="true"><html:submit value="Delete"/></logic:equal>
</html:form>
