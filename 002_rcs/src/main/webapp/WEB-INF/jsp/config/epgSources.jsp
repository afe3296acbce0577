<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- EPG sources (EpgProviderConfigAction.showEpgProvider; posts addEpgProvider, deleteEPGSource); the list comes
	from the pageLoader tag (EPG_PROVIDER_CONFIG_LIST); the XMLTV export box when showEpgProvider set exportXMLTVForm. --%>
<rcs:pageLoader methodName="loadEpgSourceList"/>
<html:form action="/deleteEPGSource">
	<table class="list">
		<tr><th></th><th>Name</th><th>Path</th><th>Read frequency (HH:MM)</th></tr>
		<logic:present name="EPG_PROVIDER_CONFIG_LIST">
		<logic:iterate id="epg" name="EPG_PROVIDER_CONFIG_LIST">
			<tr>
				<td><html:multibox property="selectedEPGSourceIDs"><bean:write name="epg" property="epgProviderId"/></html:multibox></td>
				<td><bean:write name="epg" property="name"/></td>
				<td><bean:write name="epg" property="path"/></td>
				<td><bean:write name="epg" property="epgReadFrequencyUI"/></td>
			</tr>
		</logic:iterate>
		</logic:present>
	</table>
	<html:submit value="Delete selected"/>
</html:form>
<h2>Add EPG source</h2>
<html:form action="/addEpgProvider">
	<table>
		<tr><td>Name</td><td><html:text property="name"/></td></tr>
		<tr><td>Path</td><td><html:text property="path" size="50"/></td></tr>
		<tr><td>Read frequency (HH:MM)</td><td><html:text property="epgReadFrequency" size="5"/></td></tr>
	</table>
	<html:submit value="Add"/>
</html:form>
<logic:present name="exportXMLTVForm">
<h2>Export XMLTV</h2>
<form action="<html:rewrite page="/exportXMLTV.do"/>" method="post">
	Directory <input type="text" name="directoryPath" size="50" value="<bean:write name="exportXMLTVForm" property="directoryPath" ignore="true"/>"/>
	<logic:equal name="exportXMLTVForm" property="disableExportButton" value="true"><input type="submit" value="Export" disabled="disabled"/></logic:equal>
	<logic:notEqual name="exportXMLTVForm" property="disableExportButton" value="true"><input type="submit" value="Export"/></logic:notEqual>
</form>
</logic:present>
