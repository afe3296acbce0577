<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%--
	Right (RightsAction.preCreateRights / getRight / failed create or update / back from a picker): form rightsForm;
	rightId 0 = create, else update. Contract of a copyright holder, the shared rights/rules fields and the
	VOD / RTI / QC playback restrictions.
--%>
<rcs:pageLoader methodName="loadAllCopyrightHolderOptions"/>
<%@ include file="/WEB-INF/jsp/rights/contractOptions.jspf" %>
<%
	com.sysavio.tstv.rcs.form.RightsForm ruleForm = (com.sysavio.tstv.rcs.form.RightsForm) request.getAttribute("rightsForm");
	String formName = "rightsForm";
	String pickSuffix = "Right";
	String saveAction = ruleForm.getRightId() == 0 ? "/createRight" : "/updateRight";
%>
<html:form action="<%= saveAction %>">
	<html:hidden property="rightId"/>
	<table class="form">
		<tr><th>Copyright holder</th><td><html:select property="copyrightHolderId" styleId="copyrightHolderId" onchange="loadContracts(0);">
			<html:option value="0">-</html:option>
			<logic:present name="copyrightOptionList"><html:options collection="copyrightOptionList" property="id" labelProperty="name"/></logic:present>
		</html:select></td></tr>
		<tr><th>Contract</th><td><select name="contractId" id="contractId"><option value="<%= ruleForm.getContractId() %>"><%= ruleForm.getContractId() %></option></select></td></tr>
	</table>
	<%@ include file="/WEB-INF/jsp/rights/rightsRulesFields.jspf" %>
	<table class="form">
		<tr><th>VOD restrictions</th><td><html:select property="vodRestriction" multiple="true" size="4"><html:options collection="playbackRestiction" property="id" labelProperty="label"/></html:select></td></tr>
		<tr><th>RTI restrictions</th><td><html:select property="rtiRestriction" multiple="true" size="4"><html:options collection="playbackRestiction" property="id" labelProperty="label"/></html:select></td></tr>
		<tr><th>QC restrictions</th><td><html:select property="qcRestriction" multiple="true" size="4"><html:options collection="playbackRestiction" property="id" labelProperty="label"/></html:select></td></tr>
	</table>
	<html:submit value="Save"/> <html:link page="/searchRights.do">Cancel</html:link>
</html:form>
<script type="text/javascript">if (document.getElementById('copyrightHolderId').value != '0') loadContracts(<%= ruleForm.getContractId() %>);</script>
