<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- Layout of pop-up windows (pickers): title, the request's errors and messages, body; no menu --%>
<!DOCTYPE html>
<html>
<head>
	<meta charset="UTF-8">
	<title>RCS - <tiles:getAsString name="title"/></title>
	<%@ include file="/WEB-INF/jsp/layout/style.jsp" %>
</head>
<body>
	<div id="content">
		<h1><tiles:getAsString name="title"/></h1>
		<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
		<tiles:insert attribute="body"/>
	</div>
</body>
</html>
