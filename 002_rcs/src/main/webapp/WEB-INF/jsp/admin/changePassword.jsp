<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- Change Password (ChangePasswordAction show / change): the logged in user's new password, twice --%>
<html:form action="/changePassword">
	<table>
		<tr>
			<td><label for="password">New password</label></td>
			<td><html:password property="password" styleId="password" redisplay="false"/></td>
		</tr>
		<tr>
			<td><label for="reEnterPassword">Re-enter password</label></td>
			<td><html:password property="reEnterPassword" styleId="reEnterPassword" redisplay="false"/></td>
		</tr>
		<tr>
			<td></td>
			<td><html:submit value="Change Password"/></td>
		</tr>
	</table>
</html:form>
