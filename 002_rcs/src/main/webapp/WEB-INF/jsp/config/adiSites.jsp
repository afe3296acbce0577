<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- ADI XML sites of an RM (AdiXmlSiteAction.showAdiXmlSites; posts addAdiXmlSite, deleteAdiXmlSite).
	ADI_XML_SITES_LIST: PaginatedListAdapter of AdiXmlSite, or null when the RM has none. --%>
<%@ page import="com.sysavio.displaytag.pagination.PaginatedListAdapter" %>
<bean:define id="rmId" name="adiXmlSiteConfigForm" property="rmId"/>
<logic:present name="ADI_XML_SITES_LIST">
<form action="<html:rewrite page="/deleteAdiXmlSite.do"/>" method="post" onsubmit="var ids=[];var c=document.querySelectorAll('input.adiSelect:checked');for(var i=0;i<c.length;i++){ids.push(c[i].value);}this.adiIds.value=ids.join(',');">
	<input type="hidden" name="rmId" value="<%= rmId %>"/>
	<input type="hidden" name="adiIds" value=""/>
	<table class="list">
		<tr><th></th><th>Name</th><th>URL</th><th>Sent to RM</th></tr>
		<logic:iterate id="site" name="ADI_XML_SITES_LIST" property="list">
			<tr>
				<td><input type="checkbox" class="adiSelect" value="<bean:write name="site" property="adiXmlSiteId"/>"/></td>
				<td><bean:write name="site" property="name"/></td>
				<td><bean:write name="site" property="url"/></td>
				<td><bean:write name="site" property="sentToRm"/></td>
			</tr>
		</logic:iterate>
	</table>
	<input type="submit" value="Delete selected"/>
</form>
<%
	PaginatedListAdapter pagerList = (PaginatedListAdapter) request.getAttribute("ADI_XML_SITES_LIST");
	String pagerTable = "adiXmlSitesTable";
	String pagerQuery = "/showAdiXmlSites.do?rmId=" + rmId + "&";
%>
<%@ include file="/WEB-INF/jsp/config/pager.jsp" %>
<p><html:link page="/editAdiXmlSites.do" paramId="rmId" paramName="rmId">Edit the sites</html:link></p>
</logic:present>
<h2>Add ADI XML site</h2>
<html:form action="/addAdiXmlSite">
	<html:hidden property="rmId"/>
	<table>
		<tr><td>Name</td><td><html:text property="siteName"/></td></tr>
		<tr><td>URL</td><td><html:text property="siteUrl" size="50"/></td></tr>
	</table>
	<logic:equal name="adiXmlSiteConfigForm" property="disableAddButton" value="true"><html:submit value="Add" disabled="true"/></logic:equal>
	<logic:notEqual name="adiXmlSiteConfigForm" property="disableAddButton" value="true"><html:submit value="Add"/></logic:notEqual>
</html:form>
<p><html:link page="/editRM.do" paramId="rmId" paramName="rmId">Back to the RM</html:link></p>
