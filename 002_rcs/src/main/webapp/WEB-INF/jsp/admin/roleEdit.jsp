<%@ page contentType="text/html;charset=UTF-8" %>
<%@ page import="java.util.Collection" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%--
	Role (RoleAction show, and create / update on failure): name, description and the permissions of
	each module (session moduleListForm); request rolePermissions holds the ids to check.
	A new role (roleId 0) is posted to /createRole.do, a stored one to /updateRole.do.
--%>
<%
	Collection<?> rolePermissions = (Collection<?>) request.getAttribute("rolePermissions");
	com.sysavio.tstv.rcs.form.RoleForm roleForm = (com.sysavio.tstv.rcs.form.RoleForm) request.getAttribute("roleForm");
	String roleAction = roleForm != null && roleForm.getRoleId() != 0 ? "/updateRole" : "/createRole";
%>
<html:form action="<%= roleAction %>">
	<html:hidden property="roleId"/>
	<logic:notEqual name="roleForm" property="roleId" value="0">
		<input type="hidden" name="roleModel.id" value="<bean:write name="roleForm" property="roleId"/>"/>
	</logic:notEqual>
	<table>
		<tr>
			<td><label for="name">Name</label></td>
			<td><html:text property="name" styleId="name" maxlength="64"/></td>
		</tr>
		<tr>
			<td><label for="description">Description</label></td>
			<td><html:text property="description" styleId="description" size="60" maxlength="255"/></td>
		</tr>
	</table>
	<h2>Permissions</h2>
	<table class="list">
		<logic:present name="moduleListForm" scope="session">
			<logic:iterate id="module" name="moduleListForm" scope="session" type="com.sysavio.tstv.rcs.role.ui.UiModule">
				<tr>
					<th><bean:write name="module" property="name"/></th>
					<td>
						<logic:iterate id="permission" name="module" property="permissions" type="com.sysavio.tstv.rcs.role.ui.UiPermission">
							<label><input type="checkbox" name="permissionIds" value="<%= permission.getId() %>"
								<%= rolePermissions != null && rolePermissions.contains(permission.getId()) ? "checked=\"checked\"" : "" %>/>
								<bean:write name="permission" property="name"/></label>
						</logic:iterate>
					</td>
				</tr>
			</logic:iterate>
		</logic:present>
	</table>
	<html:submit value="Save"/>
	<html:link page="/listRoles.do">Cancel</html:link>
</html:form>
