<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%--
	Login page: the container's FORM login page (web.xml login-config) posting j_security_check.
	Shown with ?error=true after a refused login, and by forward from /login.do (LoginAction failure)
	and RCSOperationalStateFilter (RCS offline) with their errors.
	A logged in user who asks for it directly (e.g. the context root after a login that had no saved
	page) goes on to /login.do, which records the login and opens the home page.
--%>
<%
	String forwardedFrom = (String) request.getAttribute("javax.servlet.forward.servlet_path");
	boolean fromAction = forwardedFrom != null && forwardedFrom.endsWith(".do");
	boolean hasErrors = request.getAttribute(org.apache.struts.Globals.ERROR_KEY) != null;
	if (request.getUserPrincipal() != null && !fromAction && !hasErrors) {
		response.sendRedirect(request.getContextPath() + "/login.do");
		return;
	}
%>
<!DOCTYPE html>
<html>
<head>
	<meta charset="UTF-8">
	<title>RCS - Login</title>
	<%@ include file="/WEB-INF/jsp/layout/style.jsp" %>
	<script type="text/javascript">
		function checkLogin(form) {
			if (form.j_username.value.replace(/^\s+|\s+$/g, "") == "") {
				alert("Please enter a user name.");
				form.j_username.focus();
				return false;
			}
			return true;
		}
	</script>
</head>
<body>
	<div id="header"><span class="product">RCS - Recording Control System</span></div>
	<div id="content">
		<h1>Login</h1>
		<logic:equal parameter="error" value="true">
			<div class="errors">Invalid user name or password.</div>
		</logic:equal>
		<% if ("/login.do".equals(forwardedFrom)) { %>
			<div class="errors">Login failed.</div>
		<% } %>
		<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
		<form method="post" action="<%= request.getContextPath() %>/j_security_check" onsubmit="return checkLogin(this);">
			<table>
				<tr>
					<td><label for="j_username">User name</label></td>
					<td><input type="text" id="j_username" name="j_username" autofocus="autofocus"/></td>
				</tr>
				<tr>
					<td><label for="j_password">Password</label></td>
					<td><input type="password" id="j_password" name="j_password"/></td>
				</tr>
				<tr>
					<td></td>
					<td><input type="submit" value="Login"/></td>
				</tr>
			</table>
		</form>
	</div>
</body>
</html>
