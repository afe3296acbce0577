<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- Edit the ADI XML sites of an RM (AdiXmlSiteAction.editAdiXmlSites; posts saveAdiXmlSite).
	ADI_XML_SITES_LIST: List of AdiXmlSite; only the rows' fields may start with "value". --%>
<bean:define id="rmId" name="adiXmlSiteConfigForm" property="rmId"/>
<html:form action="/saveAdiXmlSite">
	<html:hidden property="rmId"/>
	<table class="list">
		<tr><th>Name</th><th>URL</th></tr>
		<logic:present name="ADI_XML_SITES_LIST">
		<logic:iterate id="site" name="ADI_XML_SITES_LIST" type="com.sysavio.tstv.rcs.model.AdiXmlSite">
			<% String id = String.valueOf(site.getAdiXmlSiteId()); %>
			<tr>
				<td><html:text property='<%= "value(adiXmlSitesName_" + id + ")" %>'/></td>
				<td><html:text property='<%= "value(adiXmlSitesUrl_" + id + ")" %>' size="50"/></td>
			</tr>
		</logic:iterate>
		</logic:present>
	</table>
	<html:submit value="Save"/>
</html:form>
<p><html:link page="/showAdiXmlSites.do" paramId="rmId" paramName="rmId">Back to the sites</html:link></p>
