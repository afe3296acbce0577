<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%@ taglib uri="http://displaytag.sf.net" prefix="display" %>
<%-- Users (UserAction list): userListForm, one UserForm a row; delete posts selectedUsers = <userId>:<userName> --%>
<html:form action="/deleteUsers">
	<p><bean:write name="listCount" ignore="true"/> users</p>
	<display:table name="userListForm" id="row" requestURI="listUsers.do" class="list">
		<display:column title="">
			<input type="checkbox" name="selectedUsers" value="<bean:write name="row" property="userModel.id"/>:<bean:write name="row" property="userName"/>"/>
		</display:column>
		<display:column title="User Name">
			<html:link page="/showUser.do" paramId="userModel.id" paramName="row" paramProperty="userModel.id"><bean:write name="row" property="userName"/></html:link>
		</display:column>
		<display:column title="First Name"><bean:write name="row" property="firstName" ignore="true"/></display:column>
		<display:column title="Last Name"><bean:write name="row" property="lastName" ignore="true"/></display:column>
		<display:column title="Email"><bean:write name="row" property="email" ignore="true"/></display:column>
		<display:column title="Role"><bean:write name="row" property="roleName" ignore="true"/></display:column>
	</display:table>
	<rcs:authorized role="UserManagement_Create">
		<html:link page="/showUser.do">New User</html:link>
	</rcs:authorized>
	<rcs:authorized role="UserManagement_Modify">
		<html:submit value="Delete Selected" onclick="return confirm('Delete the selected users?');"/>
	</rcs:authorized>
</html:form>
