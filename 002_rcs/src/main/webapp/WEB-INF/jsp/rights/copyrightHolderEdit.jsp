<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%--
	Copyright holder (CopyrightHolderAction.show / failed create or update): the form copyrightHolderForm;
	no id yet = create, else update.
--%>
<%
	com.sysavio.tstv.rcs.form.CopyrightHolderForm holderForm = (com.sysavio.tstv.rcs.form.CopyrightHolderForm) request.getAttribute("copyrightHolderForm");
	String saveAction = holderForm.getCopyrightHolderModel().getCopyrightHolderId() == 0 ? "/createCopyrightHolder" : "/updateCopyrightHolder";
%>
<html:form action="<%= saveAction %>">
	<html:hidden property="copyrightHolderModel.copyrightHolderId"/>
	<html:hidden property="contactId"/>
	<table class="form">
		<tr><th>Name</th><td><html:text property="copyrightHolderModel.name"/></td></tr>
		<tr><th>Company</th><td><html:text property="copyrightHolderModel.companyName"/></td></tr>
		<tr><th>Address</th><td><html:text property="copyrightHolderModel.address"/></td></tr>
		<tr><th>City</th><td><html:text property="copyrightHolderModel.city"/></td></tr>
		<tr><th>State</th><td><html:text property="copyrightHolderModel.state"/></td></tr>
		<tr><th>Zip code</th><td><html:text property="copyrightHolderModel.zipcode"/></td></tr>
		<tr><th>Country</th><td><html:text property="copyrightHolderModel.country"/></td></tr>
		<tr><th>Contact name</th><td><html:text property="contactName"/></td></tr>
		<tr><th>Office phone</th><td><html:text property="officePhone"/></td></tr>
		<tr><th>Home phone</th><td><html:text property="homePhone"/></td></tr>
		<tr><th>Cell phone</th><td><html:text property="cellPhone"/></td></tr>
		<tr><th>Fax</th><td><html:text property="fax"/></td></tr>
		<tr><th>E-mail</th><td><html:text property="email"/></td></tr>
		<tr><th>Notes</th><td><html:textarea property="notes"/></td></tr>
		<tr><th>Primary contact</th><td><html:select property="primaryContact"><html:option value="true">Yes</html:option><html:option value="false">No</html:option></html:select></td></tr>
	</table>
	<html:submit value="Save"/> <html:link page="/listCopyrightHolders.do">Cancel</html:link>
</html:form>
