<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%--
	XMLTV Export (ExportXMLTVAction show / change): asks for an export of the guide data as XMLTV into
	a directory; the request (a row of EXPORT_GATEWAY) is posted to /exportXMLTV.do.
--%>
<html:form action="/exportXMLTV">
	Destination directory <html:text property="directoryPath" size="60"/>
	<rcs:authorized role="XMLTVManagement_Create,XMLTVManagement_Modify">
		<html:submit value="Export"/>
	</rcs:authorized>
</html:form>
