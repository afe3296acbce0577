<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%--
	Copyright holders (CopyrightHolderAction.list): copyrightHolderListForm = PaginatedListAdapter of
	CopyrightHolderForm, table id copyrightTable; delete sends selectedCopyrightHolders.
--%>
<p><html:link page="/showCopyrightHolder.do">New copyright holder</html:link></p>
<html:form action="/deleteCopyrightHolders">
<table class="list">
	<tr><th></th><th>Name</th><th>Company</th><th>Contact</th><th>E-mail</th><th>Office phone</th><th></th></tr>
	<logic:present name="copyrightHolderListForm">
		<logic:iterate id="row" name="copyrightHolderListForm" property="list">
			<bean:define id="holderId" name="row" property="copyrightHolderModel.copyrightHolderId"/>
			<tr>
				<td><input type="checkbox" name="selectedCopyrightHolders" value="<%= holderId %>"/></td>
				<td><html:link page="/showCopyrightHolder.do" paramId="copyrightHolderModel.copyrightHolderId" paramName="holderId"><bean:write name="row" property="copyrightHolderModel.name"/></html:link></td>
				<td><bean:write name="row" property="copyrightHolderModel.companyName" ignore="true"/></td>
				<td><bean:write name="row" property="contactName" ignore="true"/></td>
				<td><bean:write name="row" property="email" ignore="true"/></td>
				<td><bean:write name="row" property="officePhone" ignore="true"/></td>
				<td><html:link page="/listContracts.do" paramId="selectedCopyrightHolderIdForList" paramName="holderId">Contracts</html:link></td>
			</tr>
		</logic:iterate>
	</logic:present>
</table>
<jsp:include page="/WEB-INF/jsp/rights/pager.jsp"><jsp:param name="list" value="copyrightHolderListForm"/><jsp:param name="action" value="/listCopyrightHolders.do"/></jsp:include>
<html:submit value="Delete"/>
</html:form>
