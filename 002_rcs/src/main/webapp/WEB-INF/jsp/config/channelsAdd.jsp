<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- New channels of an RM (ChannelsConfigAction.addSelectedChannels; posts addChannels).
	SESSION_CHANNELS_LIST: plain List of RMLineupSummary (stations picked, channel number from the lineup). --%>
<%@ page import="com.sysavio.tstv.rcs.form.ChannelsConfigForm" %>
<bean:define id="rmId" name="channelsConfigForm" property="rmId"/>
<bean:define id="channelForm" name="channelsConfigForm" type="com.sysavio.tstv.rcs.form.ChannelsConfigForm"/>
<logic:present name="SESSION_CHANNELS_LIST">
<html:form action="/addChannels">
	<html:hidden property="rmId"/>
	<table class="list">
		<tr><th>Call sign</th><th>Station</th><th>Channel number</th><th>Multicast IP</th><th>Multicast port</th><th>Offset</th>
			<th>SD min bitrate</th><th>SD max bitrate</th><th>HD min bitrate</th><th>HD max bitrate</th><th>Location</th></tr>
		<logic:iterate id="row" name="SESSION_CHANNELS_LIST" type="com.sysavio.tstv.rcs.dto.RMLineupSummary">
			<% String sid = row.getStationId();
				Object number = channelForm.getValue("channelNumber_" + sid); %>
			<tr>
				<td><bean:write name="row" property="callSign"/></td>
				<td><bean:write name="row" property="stationName"/></td>
				<td><input type="text" name="value(channelNumber_<%= sid %>)" size="5" value="<%= number != null ? number : (row.getChannelNumber() == null ? "" : row.getChannelNumber()) %>"/></td>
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
	<html:submit value="Add"/>
</html:form>
</logic:present>
<p><html:link page="/editChannels.do" paramId="rmId" paramName="rmId">Back to the channels</html:link></p>
