<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- Channel picker of an RM (SelectChannelsAction.searchChannels): stations of its headend not yet in its lineup;
	the picked station ids go as selectedIds to ChannelsConfigAction.addSelectedChannels. --%>
<%@ page import="com.sysavio.displaytag.pagination.PaginatedListAdapter" %>
<bean:define id="rmId" name="selectChannelsForm" property="rmId" type="java.lang.String"/>
<p>RM: <bean:write name="selectChannelsForm" property="rmName"/>; headend location: <bean:write name="selectChannelsForm" property="headendLocation"/>;
	MSO: <bean:write name="selectChannelsForm" property="msoName"/>; zip code: <bean:write name="selectChannelsForm" property="zipCode"/></p>
<html:form action="/searchChannels">
	<html:hidden property="rmId"/>
	<html:text property="searchText"/> <html:submit value="Search"/>
</html:form>
<logic:present name="CHANNEL_CONFIG_LIST">
<form action="<html:rewrite page="/addSelectedChannels.do"/>" method="post" onsubmit="var ids=[];var c=document.querySelectorAll('input.stationSelect:checked');for(var i=0;i<c.length;i++){ids.push(c[i].value);}this.selectedIds.value=ids.join(',');">
	<input type="hidden" name="rmId" value="<%= rmId %>"/>
	<input type="hidden" name="selectedIds" value=""/>
	<table class="list">
		<tr><th></th><th>Call sign</th><th>Station</th><th>Affiliation</th><th>Channel</th></tr>
		<logic:iterate id="row" name="CHANNEL_CONFIG_LIST" property="list">
			<tr>
				<td><input type="checkbox" class="stationSelect" value="<bean:write name="row" property="stationId"/>"/></td>
				<td><bean:write name="row" property="callSign"/></td>
				<td><bean:write name="row" property="stationName"/></td>
				<td><bean:write name="row" property="affiliation"/></td>
				<td><bean:write name="row" property="channelNumber"/></td>
			</tr>
		</logic:iterate>
	</table>
	<input type="submit" value="Add selected"/>
</form>
<%
	PaginatedListAdapter pagerList = (PaginatedListAdapter) request.getAttribute("CHANNEL_CONFIG_LIST");
	String pagerTable = "channelTable";
	String pagerQuery = "/searchChannels.do?rmId=" + rmId + "&";
%>
<%@ include file="/WEB-INF/jsp/config/pager.jsp" %>
</logic:present>
