<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- Page layout of every RCS screen: header, menu, title, the request's errors and messages, body --%>
<!DOCTYPE html>
<html>
<head>
	<meta charset="UTF-8">
	<title>RCS - <tiles:getAsString name="title"/></title>
	<%@ include file="/WEB-INF/jsp/layout/style.jsp" %>
</head>
<body>
	<div id="header">
		<span class="product">RCS - Recording Control System</span>
		<span class="user"><%= request.getRemoteUser() == null ? "" : org.apache.commons.lang.StringEscapeUtils.escapeHtml(request.getRemoteUser()) %>
			| <html:link page="/logout.do">Logout</html:link></span>
	</div>
	<tiles:insert attribute="menu"/>
	<div id="content">
		<h1><tiles:getAsString name="title"/></h1>
		<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
		<tiles:insert attribute="body"/>
	</div>
</body>
</html>
