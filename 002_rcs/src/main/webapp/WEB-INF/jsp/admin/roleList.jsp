<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%@ taglib uri="http://displaytag.sf.net" prefix="display" %>
<%-- Roles (RoleAction list): roleListForm, one RoleForm a row; delete posts selectedRoles = <roleId>:<name> --%>
<html:form action="/deleteRoles">
	<p><bean:write name="listCount" ignore="true"/> roles</p>
	<display:table name="roleListForm" id="row" requestURI="listRoles.do" class="list">
		<display:column title="">
			<input type="checkbox" name="selectedRoles" value="<bean:write name="row" property="roleId"/>:<bean:write name="row" property="name"/>"/>
		</display:column>
		<display:column title="Name">
			<html:link page="/showRole.do" paramId="roleModel.id" paramName="row" paramProperty="roleId"><bean:write name="row" property="name"/></html:link>
		</display:column>
		<display:column title="Description"><bean:write name="row" property="description" ignore="true"/></display:column>
		<display:column title="Users"><bean:write name="row" property="userCount" ignore="true"/></display:column>
		<display:column title="Permissions"><bean:write name="row" property="permissionCount"/></display:column>
	</display:table>
	<rcs:authorized role="UserManagement_Create">
		<html:link page="/showRole.do">New Role</html:link>
	</rcs:authorized>
	<rcs:authorized role="UserManagement_Modify">
		<html:submit value="Delete Selected" onclick="return confirm('Delete the selected roles?');"/>
	</rcs:authorized>
</html:form>
