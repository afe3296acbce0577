<%@ page contentType="text/html;charset=UTF-8" import="java.net.URLEncoder" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%--
	Contract (ContractAction.show / reload / uploadDoc / failed create or update): form contractForm; the
	documents being edited are the session list contractListSesAttribute (ContractDocSummary; id -1 = uploaded,
	not saved yet). The upload is a form of its own (multipart) carrying copies of the edited fields.
--%>
<rcs:pageLoader methodName="loadAllCopyrightHolderOptions"/>
<%
	com.sysavio.tstv.rcs.form.ContractForm contractForm = (com.sysavio.tstv.rcs.form.ContractForm) request.getAttribute("contractForm");
	String saveAction = contractForm.getContractModel().getContractId() == 0 ? "/createContract" : "/updateContract";
%>
<script type="text/javascript">
	function copyContractFields(uploadForm) {
		var main = document.getElementById('contractMain');
		var names = ['contractModel.title', 'contractModel.notes', 'selectedState', 'selectedCopyrightHolder',
			'effectiveAndExpiryDate.startDate', 'effectiveAndExpiryDate.endDate'];
		for (var i = 0; i < names.length; i++) {
			uploadForm.elements[names[i]].value = main.elements[names[i]].value;
		}
		return true;
	}
</script>
<html:form action="<%= saveAction %>" styleId="contractMain">
	<html:hidden property="contractModel.contractId"/>
	<html:hidden property="selectedCopyrightHolderIdForList"/>
	<table class="form">
		<tr><th>Title</th><td><html:text property="contractModel.title"/></td></tr>
		<tr><th>Copyright holder</th><td><html:select property="selectedCopyrightHolder">
			<logic:present name="copyrightOptionList"><html:options collection="copyrightOptionList" property="id" labelProperty="name"/></logic:present>
		</html:select></td></tr>
		<tr><th>State</th><td><html:select property="selectedState"><html:option value="1"><bean:message key="common.state.active"/></html:option><html:option value="0"><bean:message key="common.state.inActive"/></html:option></html:select></td></tr>
		<tr><th>Effective date (MM-dd-yyyy)</th><td><html:text property="effectiveAndExpiryDate.startDate"/></td></tr>
		<tr><th>Expiry date (MM-dd-yyyy)</th><td><html:text property="effectiveAndExpiryDate.endDate"/></td></tr>
		<tr><th>Notes</th><td><html:textarea property="contractModel.notes"/></td></tr>
	</table>
	<html:submit value="Save"/>
	<a href="<%= request.getContextPath() %>/cancelContractUpdate.do?selectedCopyrightHolderIdForList=<%= contractForm.getSelectedCopyrightHolderIdForList() %>">Cancel</a>
</html:form>

<h2>Documents</h2>
<html:form action="/deleteContractDoc">
	<html:hidden property="contractModel.contractId"/>
	<html:hidden property="selectedCopyrightHolderIdForList"/>
	<table class="list">
		<tr><th></th><th>File</th><th>Modified</th></tr>
		<logic:present name="contractListSesAttribute" scope="session">
			<logic:iterate id="doc" name="contractListSesAttribute" scope="session" type="com.sysavio.tstv.rcs.form.ContractDocSummary">
				<tr>
					<td><input type="checkbox" name="selectedContractDocs" value="<%= doc.getContractDocumentId() %>"/></td>
					<td><a href="<%= request.getContextPath() %>/ContractFile?contractDocId=<%= doc.getContractDocumentId() %>&amp;contractDocFileName=<%= URLEncoder.encode(doc.getContractFileName(), "UTF-8") %>"><bean:write name="doc" property="contractFileName"/></a></td>
					<td><bean:write name="doc" property="modifiedDate" ignore="true"/></td>
				</tr>
			</logic:iterate>
		</logic:present>
	</table>
	<html:submit value="Remove selected documents"/>
</html:form>

<html:form action="/uploadContractDoc" enctype="multipart/form-data" onsubmit="return copyContractFields(this);">
	<html:hidden property="contractModel.contractId"/>
	<html:hidden property="selectedCopyrightHolderIdForList"/>
	<html:hidden property="contractModel.title"/>
	<html:hidden property="contractModel.notes"/>
	<html:hidden property="selectedState"/>
	<html:hidden property="selectedCopyrightHolder"/>
	<html:hidden property="effectiveAndExpiryDate.startDate"/>
	<html:hidden property="effectiveAndExpiryDate.endDate"/>
	<html:file property="contractDoc"/> <html:submit value="Upload"/>
</html:form>
