<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- Add an RM (RMConfigAction.addRM shows it, saveRM saves it) --%>
<html:form action="/saveRM">
	<%@ include file="/WEB-INF/jsp/config/rmFields.jsp" %>
	<html:submit value="Save"/>
</html:form>
<p><html:link page="/showRcsConfig.do">Back</html:link></p>
