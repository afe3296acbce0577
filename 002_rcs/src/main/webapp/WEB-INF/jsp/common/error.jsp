<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- Page of the global exception handlers (struts-config global-exceptions); the layout shows the error key's text --%>
<logic:present name="<%= org.apache.struts.Globals.EXCEPTION_KEY %>" scope="request">
	<p>The request could not be completed:
		<bean:write name="<%= org.apache.struts.Globals.EXCEPTION_KEY %>" property="message" scope="request" ignore="true"/></p>
</logic:present>
<p><html:link page="/home.do">Home</html:link></p>
