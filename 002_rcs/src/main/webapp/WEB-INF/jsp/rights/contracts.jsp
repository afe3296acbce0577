<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%--
	Contracts of a copyright holder (ContractAction.list): contractListReqAttribute = PaginatedListAdapter of
	ContractForm, table id contractsTable; delete sends selectedContractsForDelete.
--%>
<bean:define id="holderId" name="contractForm" property="selectedCopyrightHolderIdForList"/>
<p><a href="<%= request.getContextPath() %>/showContract.do?selectedContractIdForEdit=0&amp;selectedCopyrightHolderIdForList=<%= holderId %>">New contract</a>
	| <html:link page="/listCopyrightHolders.do">Copyright holders</html:link></p>
<html:form action="/deleteContracts">
<html:hidden property="selectedCopyrightHolderIdForList"/>
<table class="list">
	<tr><th></th><th>Title</th><th>State</th><th>Effective date</th><th>Expiry date</th></tr>
	<logic:present name="contractListReqAttribute">
		<logic:iterate id="row" name="contractListReqAttribute" property="list">
			<bean:define id="contractId" name="row" property="contractModel.contractId"/>
			<bean:define id="statusKey" name="row" property="statusDisplayKey" type="java.lang.String"/>
			<tr>
				<td><input type="checkbox" name="selectedContractsForDelete" value="<%= contractId %>"/></td>
				<td><a href="<%= request.getContextPath() %>/showContract.do?selectedContractIdForEdit=<%= contractId %>&amp;selectedCopyrightHolderIdForList=<%= holderId %>"><bean:write name="row" property="contractModel.title"/></a></td>
				<td><bean:message key="<%= statusKey %>"/></td>
				<td><bean:write name="row" property="effectiveAndExpiryDate.startDate" ignore="true"/></td>
				<td><bean:write name="row" property="effectiveAndExpiryDate.endDate" ignore="true"/></td>
			</tr>
		</logic:iterate>
	</logic:present>
</table>
<jsp:include page="/WEB-INF/jsp/rights/pager.jsp"><jsp:param name="list" value="contractListReqAttribute"/><jsp:param name="action" value="/listContracts.do"/><jsp:param name="params" value="<%= \"&selectedCopyrightHolderIdForList=\" + holderId %>"/></jsp:include>
<html:submit value="Delete"/>
</html:form>
