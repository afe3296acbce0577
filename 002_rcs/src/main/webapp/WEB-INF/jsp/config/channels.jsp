<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- Channels (RM lineups) of an RM (ChannelsConfigAction.editChannels; posts saveChannels, deleteChannels).
	SESSION_CHANNELS_LIST: a PaginatedListAdapter of RMLineupSummary, or a plain List after a validation error, or absent. --%>
<%@ page import="java.util.List,com.sysavio.displaytag.pagination.PaginatedListAdapter,com.sysavio.tstv.rcs.dto.RMLineupSummary" %>
<bean:define id="rmId" name="channelsConfigForm" property="rmId"/>
<p>RM: <bean:write name="channelsConfigForm" property="rmName"/> (<bean:write name="channelsConfigForm" property="rmType"/>)</p>
<%
	Object channels = request.getAttribute("SESSION_CHANNELS_LIST");
	PaginatedListAdapter pagerList = channels instanceof PaginatedListAdapter ? (PaginatedListAdapter) channels : null;
	List<?> rows = pagerList != null ? pagerList.getList() : (List<?>) channels;
	String pagerTable = "channelTable";
	String pagerQuery = "/editChannels.do?rmId=" + rmId + "&";
	request.setAttribute("channelRows", rows);
%>
<logic:present name="channelRows">
<html:form action="/saveChannels">
	<html:hidden property="rmId"/>
	<table class="list">
		<tr><th>Delete</th><th>Call sign</th><th>Station</th><th>Channel number</th><th>Multicast IP</th><th>Multicast port</th><th>Offset</th>
			<th>SD min bitrate</th><th>SD max bitrate</th><th>HD min bitrate</th><th>HD max bitrate</th><th>Location</th></tr>
		<logic:iterate id="row" name="channelRows" type="com.sysavio.tstv.rcs.dto.RMLineupSummary">
			<% String sid = row.getStationId(); %>
			<tr>
				<td><input type="checkbox" class="channelSelect" value="<%= sid %>"/></td>
				<td><bean:write name="row" property="callSign"/></td>
				<td><bean:write name="row" property="stationName"/></td>
				<td><html:text property='<%= "value(channelNumber_" + sid + ")" %>' size="5"/></td>
				<td><html:text property='<%= "value(multicastip_" + sid + ")" %>' size="14"/></td>
				<td><html:text property='<%= "value(multicastport_" + sid + ")" %>' size="6"/></td>
				<td><html:text property='<%= "value(offset_" + sid + ")" %>' size="4"/></td>
				<td><html:text property='<%= "value(sdminbitrate_" + sid + ")" %>' size="6"/></td>
				<td><html:text property='<%= "value(sdmaxbitrate_" + sid + ")" %>' size="6"/></td>
				<td><html:text property='<%= "value(hdminbitrate_" + sid + ")" %>' size="6"/></td>
				<td><html:text property='<%= "value(hdmaxbitrate_" + sid + ")" %>' size="6"/></td>
				<td><html:select property='<%= "value(location_" + sid + ")" %>'><html:optionsCollection name="channelLocation" value="id" label="label"/></html:select></td>
			</tr>
		</logic:iterate>
	</table>
	<html:submit value="Save"/>
</html:form>
<%@ include file="/WEB-INF/jsp/config/pager.jsp" %>
<form action="<html:rewrite page="/deleteChannels.do"/>" method="post" onsubmit="var ids=[];var c=document.querySelectorAll('input.channelSelect:checked');for(var i=0;i<c.length;i++){ids.push(c[i].value);}this.channelIds.value=ids.join(',');">
	<input type="hidden" name="rmId" value="<%= rmId %>"/>
	<input type="hidden" name="channelIds" value=""/>
	<input type="submit" value="Delete selected"/>
</form>
</logic:present>
<logic:notEqual name="channelsConfigForm" property="disableChannelSelectButton" value="true">
	<p><html:link page="/searchChannels.do" paramId="rmId" paramName="rmId">Select channels</html:link></p>
</logic:notEqual>
<p><html:link page="/editRM.do" paramId="rmId" paramName="rmId">Back to the RM</html:link></p>
