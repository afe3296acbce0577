<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- RTCs of an RM (RTCConfigAction.showRtc, editRtc; posts addRtc, saveRtc, deleteRtc) --%>
<bean:define id="rmId" name="rtcConfigForm" property="rmId"/>
<bean:define id="rtcForm" name="rtcConfigForm" type="com.sysavio.tstv.rcs.form.RTCConfigForm"/>
<%-- L2V, CMI and CMI-ABR RMs have RTCs with domain, user id and password --%>
<% boolean l2v = "L2V".equalsIgnoreCase(rtcForm.getRmType()) || "CMI".equalsIgnoreCase(rtcForm.getRmType()) || "CMI-ABR".equalsIgnoreCase(rtcForm.getRmType()); %>
<logic:present name="RTC_CONFIG_LIST">
<html:form action="/saveRtc">
	<html:hidden property="rmId"/>
	<input type="hidden" name="linkedRmType" value="<bean:write name="rtcConfigForm" property="rmType"/>"/>
	<table class="list">
		<tr><th>Delete</th><th>Name</th><th>IP address</th><th>Port</th><th>Service name</th><th>Requested state</th><th>Operational state</th>
			<% if (l2v) { %><th>Domain</th><th>User id</th><th>Password</th><% } %></tr>
		<logic:iterate id="rtc" name="RTC_CONFIG_LIST" type="com.sysavio.tstv.rcs.model.Rtc">
			<% String id = String.valueOf(rtc.getRtcId()); %>
			<tr>
				<td><input type="checkbox" class="rtcSelect" value="r<%= id %>"/></td>
				<td><html:text property='<%= "value(rtcname_" + id + ")" %>'/></td>
				<td><html:text property='<%= "value(rtcipaddress_" + id + ")" %>'/></td>
				<td><html:text property='<%= "value(rtcport_" + id + ")" %>' size="6"/></td>
				<td><html:text property='<%= "value(rtcservicename_" + id + ")" %>'/></td>
				<td><html:select property='<%= "value(requestedstate_" + id + ")" %>'><html:optionsCollection name="requestedState" value="id" label="label"/></html:select></td>
				<td><bean:write name="rtc" property="operationalState"/></td>
				<% if (l2v) { %>
					<td><html:text property='<%= "value(domain_" + id + ")" %>'/></td>
					<td><html:text property='<%= "value(userId_" + id + ")" %>'/></td>
					<td><html:password property='<%= "value(password_" + id + ")" %>'/></td>
				<% } %>
			</tr>
		</logic:iterate>
	</table>
	<html:submit value="Save"/>
</html:form>
<form action="<html:rewrite page="/deleteRtc.do"/>" method="post" onsubmit="var ids=[];var c=document.querySelectorAll('input.rtcSelect:checked');for(var i=0;i<c.length;i++){ids.push(c[i].value);}this.rtcIds.value=ids.join(',');">
	<input type="hidden" name="rmId" value="<%= rmId %>"/>
	<input type="hidden" name="rtcIds" value=""/>
	<input type="submit" value="Delete selected"/>
</form>
</logic:present>

<logic:notEqual name="rtcConfigForm" property="disableAddButton" value="true">
<h2>Add RTC</h2>
<html:form action="/addRtc">
	<html:hidden property="rmId"/>
	<input type="hidden" name="linkedRmType" value="<bean:write name="rtcConfigForm" property="rmType"/>"/>
	<table>
		<tr><td>Name</td><td><html:text property="name"/></td></tr>
		<tr><td>IP address</td><td><html:text property="ipAddress"/></td></tr>
		<tr><td>Port</td><td><html:text property="port"/></td></tr>
		<tr><td>Service name</td><td><html:text property="serviceName"/></td></tr>
		<tr><td>Requested state</td><td><select name="rtcAddRequestedState"><logic:iterate id="state" name="requestedState"><option value="<bean:write name="state" property="id"/>"><bean:write name="state" property="label"/></option></logic:iterate></select></td></tr>
		<% if (l2v) { %>
			<tr><td>User id</td><td><html:text property="userId"/></td></tr>
			<tr><td>Password</td><td><html:password property="password"/></td></tr>
			<tr><td>Re-enter password</td><td><html:password property="rePassword"/></td></tr>
			<tr><td>Domain</td><td><html:text property="domain"/></td></tr>
		<% } %>
	</table>
	<html:submit value="Add"/>
</html:form>
</logic:notEqual>
<p><html:link page="/editRM.do" paramId="rmId" paramName="rmId">Back to the RM</html:link></p>
