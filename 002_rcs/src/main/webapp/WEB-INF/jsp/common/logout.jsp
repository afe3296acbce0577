<%@ page contentType="text/html;charset=UTF-8" session="true" %>
<%-- Logout (/logout.do): drops the user's accessible RM cache entry, ends the session, back to the login page --%>
<%
	String userId = (String) session.getAttribute("userid");
	if (userId != null) {
		com.sysavio.tstv.rcs.user.UserArmPlugIn.deleteUser(Long.valueOf(userId));
	}
	session.invalidate();
	response.sendRedirect(request.getContextPath() + "/index.jsp");
%>
