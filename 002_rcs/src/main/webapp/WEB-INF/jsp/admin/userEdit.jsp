<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%--
	User (UserAction show, and create / update on failure). mode editUser posts to /updateUser.do
	(which stores the RMs and the all-RM flag), any other mode to /createUser.do. The RMs the user
	may use go in rmIdsCommaSeparated, joined from the RM check boxes on submit.
	The actions fill roleOptionList / approvedRmList / excludedRmList only on show: refilled here.
--%>
<%
	com.sysavio.tstv.rcs.form.UserForm userForm = (com.sysavio.tstv.rcs.form.UserForm) request.getAttribute("userForm");
	boolean editUser = userForm != null && "editUser".equals(userForm.getMode());
	if (userForm != null && request.getAttribute("approvedRmList") == null) {
		userForm.loadRmSelectionExclusionList(request);
	}
%>
<logic:notPresent name="roleOptionList">
	<rcs:pageLoader methodName="loadAllRoles"/>
</logic:notPresent>
<script type="text/javascript">
	function joinRms(form) {
		var ids = [];
		var boxes = form.elements["rmChoice"];
		if (boxes) {
			if (boxes.length === undefined) { boxes = [boxes]; }
			for (var i = 0; i < boxes.length; i++) {
				if (boxes[i].checked) { ids.push(boxes[i].value); }
			}
		}
		form.elements["rmIdsCommaSeparated"].value = ids.join(",");
		return true;
	}
</script>
<html:form action="<%= editUser ? \"/updateUser\" : \"/createUser\" %>" onsubmit="return joinRms(this);">
	<html:hidden property="mode"/>
	<% if (editUser) { %>
		<input type="hidden" name="userModel.id" value="<bean:write name="userForm" property="userModel.id"/>"/>
	<% } %>
	<html:hidden property="rmIdsCommaSeparated"/>
	<table>
		<tr>
			<td><label for="userName">User name</label></td>
			<td><% if (editUser) { %><bean:write name="userForm" property="userName"/><html:hidden property="userName"/><% } else { %><html:text property="userName" styleId="userName" maxlength="64"/><% } %></td>
		</tr>
		<% if (!editUser) { %>
		<tr>
			<td><label for="password">Password</label></td>
			<td><html:password property="password" styleId="password" redisplay="false"/></td>
		</tr>
		<% } %>
		<tr>
			<td><label for="firstName">First name</label></td>
			<td><html:text property="firstName" styleId="firstName" disabled="<%= editUser %>"/></td>
		</tr>
		<tr>
			<td><label for="lastName">Last name</label></td>
			<td><html:text property="lastName" styleId="lastName" disabled="<%= editUser %>"/></td>
		</tr>
		<tr>
			<td><label for="email">Email</label></td>
			<td><html:text property="email" styleId="email" disabled="<%= editUser %>"/></td>
		</tr>
		<tr>
			<td><label for="roleId">Role</label></td>
			<td>
				<html:select property="roleId" styleId="roleId" disabled="<%= editUser %>">
					<html:option value="0">-- Select --</html:option>
					<logic:present name="roleOptionList">
						<html:options collection="roleOptionList" property="id" labelProperty="name"/>
					</logic:present>
				</html:select>
			</td>
		</tr>
		<tr>
			<td>RMs</td>
			<td>
				<label><html:checkbox property="allRmAccess"/> All RMs</label><br/>
				<logic:iterate id="rm" name="approvedRmList" type="com.sysavio.tstv.rcs.dto.RmSummary">
					<label><input type="checkbox" name="rmChoice" value="<%= rm.getRmId() %>" checked="checked"/> <bean:write name="rm" property="name"/></label><br/>
				</logic:iterate>
				<logic:iterate id="rm" name="excludedRmList" type="com.sysavio.tstv.rcs.dto.RmSummary">
					<label><input type="checkbox" name="rmChoice" value="<%= rm.getRmId() %>"/> <bean:write name="rm" property="name"/></label><br/>
				</logic:iterate>
			</td>
		</tr>
	</table>
	<html:submit value="Save"/>
	<html:link page="/listUsers.do">Cancel</html:link>
</html:form>
