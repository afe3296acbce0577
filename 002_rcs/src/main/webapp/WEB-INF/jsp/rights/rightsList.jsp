<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%--
	Rights (RightsAction.searchRights): RIGHTS_LIST = PaginatedListAdapter of RightsSummary, table id rightsTable;
	filters copyrightHolderId, contractId (contracts of the holder from getActiveContractSummaryListByCopyrightHolder);
	delete sends selectedIds.
--%>
<rcs:pageLoader methodName="loadAllCopyrightHolderOptions"/>
<%@ include file="/WEB-INF/jsp/rights/contractOptions.jspf" %>
<p><html:link page="/preCreateRights.do">New right</html:link></p>
<html:form action="/searchRights">
	Copyright holder <html:select property="copyrightHolderId" styleId="copyrightHolderId" onchange="loadContracts(0);">
		<html:option value="0">All</html:option>
		<logic:present name="copyrightOptionList"><html:options collection="copyrightOptionList" property="id" labelProperty="name"/></logic:present>
	</html:select>
	Contract <html:select property="contractId" styleId="contractId"><html:option value="0">All</html:option></html:select>
	<html:submit value="Search"/>
</html:form>
<script type="text/javascript">loadContracts(<bean:write name="rightsForm" property="contractId"/>);</script>
<html:form action="/deleteRights">
<table class="list">
	<tr><th></th><th>Name</th><th>Contract</th><th>Channels</th><th>Programs and series</th><th>Created</th></tr>
	<logic:present name="RIGHTS_LIST">
		<logic:iterate id="row" name="RIGHTS_LIST" property="list">
			<bean:define id="rightId" name="row" property="right.rightId"/>
			<tr>
				<td><logic:equal name="rightsForm" property="hasDeleteOption" value="true"><input type="checkbox" name="selectedIds" value="<%= rightId %>"/></logic:equal></td>
				<td><html:link page="/getRight.do" paramId="rightId" paramName="rightId"><bean:write name="row" property="right.name"/></html:link></td>
				<td><bean:write name="row" property="right.contract.title"/></td>
				<td><bean:write name="row" property="channels" ignore="true"/></td>
				<td><bean:write name="row" property="programTitles" ignore="true"/></td>
				<td><bean:write name="row" property="createDateString" ignore="true"/></td>
			</tr>
		</logic:iterate>
	</logic:present>
</table>
<jsp:include page="/WEB-INF/jsp/rights/pager.jsp"><jsp:param name="list" value="RIGHTS_LIST"/><jsp:param name="action" value="/searchRights.do"/></jsp:include>
<logic:equal name="rightsForm" property="hasDeleteOption" value="true"><html:submit value="Delete"/></logic:equal>
</html:form>
