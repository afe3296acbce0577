<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%--
	Recording rule (RecordingRulesAction.preCreateRecordingRule / getRecordingRule / failed create or update / back
	from a picker): form recordingRulesForm; ruleId 0 = create, else update. The shared rights/rules fields, the
	EPG field (auto approve = EPG driven) the rule's dynamic expression is built from, and the page to return to.
--%>
<%
	com.sysavio.tstv.rcs.form.RecordingRulesForm ruleForm = (com.sysavio.tstv.rcs.form.RecordingRulesForm) request.getAttribute("recordingRulesForm");
	String formName = "recordingRulesForm";
	String pickSuffix = "RecordingRule";
	String saveAction = ruleForm.getRuleId() == 0 ? "/createRecordingRule" : "/updateRecordingRule";
%>
<html:form action="<%= saveAction %>">
	<html:hidden property="ruleId"/>
	<html:hidden property="returnActionUrl"/>
	<%@ include file="/WEB-INF/jsp/rights/rightsRulesFields.jspf" %>
	<h2>EPG field (auto approve: EPG driven)</h2>
	<table class="form">
		<tr><th>Field</th><td><select name="autoApproveFieldId" id="autoApproveFieldId"><option value="">-</option></select></td></tr>
		<tr><th>Operator</th><td><html:select property="autoApproveFieldOperator">
			<html:option value="=">=</html:option><html:option value="!=">!=</html:option><html:option value="LIKE">LIKE</html:option>
			<html:option value="<">&lt;</html:option><html:option value=">">&gt;</html:option><html:option value="<=">&lt;=</html:option><html:option value=">=">&gt;=</html:option><html:option value="<>">&lt;&gt;</html:option>
		</html:select></td></tr>
		<tr><th>Value (text field)</th><td><html:text property="autoApproveFieldValue"/></td></tr>
		<tr><th>Other value (list field)</th><td><html:text property="autoApproveFieldSelectTextFieldValue"/></td></tr>
		<tr><th>Value (yes / no)</th><td><html:text property="autoApproveFieldDropdownValue"/></td></tr>
	</table>
	<html:submit value="Save"/> <html:link page="/getRecordingRulesList.do">Cancel</html:link>
</html:form>
<script type="text/javascript">
	(function() {
		var field = document.getElementById('autoApproveFieldId');
		var selected = '<%= ruleForm.getAutoApproveFieldId() == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeJavaScript(ruleForm.getAutoApproveFieldId()) %>';
		var xhr = new XMLHttpRequest();
		xhr.open('GET', '<%= request.getContextPath() %>/getAutoApproveEpgFieldEntityMappingsAsXml.do', true);
		xhr.onload = function() {
			var items = xhr.responseXML ? xhr.responseXML.getElementsByTagName('EntityMapping') : [];
			for (var i = 0; i < items.length; i++) {
				var id = items[i].getElementsByTagName('EntityMappingId')[0].textContent;
				var name = items[i].getElementsByTagName('EntityMappingName')[0].textContent;
				field.options[field.options.length] = new Option(name, id, false, id == selected);
			}
		};
		xhr.send();
	})();
</script>
