<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- Edit an RM (RMConfigAction.editRM, saveRM, updateRM, deleteRM) --%>
<bean:define id="rmId" name="rmConfigForm" property="rmId"/>
<p>Version: <bean:write name="rmConfigForm" property="version"/>;
	operational state: <bean:define id="operState" name="rmConfigForm" property="operState" type="java.lang.Integer"/><logic:iterate id="state" name="operationalState"><logic:equal name="state" property="id" value="<%= String.valueOf(operState) %>"><bean:write name="state" property="label"/></logic:equal></logic:iterate></p>
<p><html:link page="/editRtc.do" paramId="rmId" paramName="rmId">RTCs</html:link>
	| <html:link page="/showChannels.do" paramId="rmId" paramName="rmId">Channels</html:link>
	| <html:link page="/showAdiXmlSites.do" paramId="rmId" paramName="rmId">ADI XML sites</html:link></p>
<html:form action="/updateRM">
	<%@ include file="/WEB-INF/jsp/config/rmFields.jsp" %>
	<html:hidden property="forceDelete"/>
	<html:submit value="Update"/>
</html:form>
<html:form action="/deleteRM">
	<html:hidden property="rmId"/>
	<html:hidden property="rmName"/>
	<html:hidden property="rmIP"/>
	<html:hidden property="rmPort"/>
	<html:hidden property="headendId"/>
	<html:hidden property="backOfficeIP"/>
	<html:hidden property="backOfficePort"/>
	<html:hidden property="exportAttempts"/>
	<html:hidden property="exportAttemptsInterval"/>
	<html:hidden property="packageUrl"/>
	<html:hidden property="rmType"/>
	<html:hidden property="reqState"/>
	<html:hidden property="operState"/>
	<html:hidden property="preprovisioningInterval"/>
	<html:hidden property="startBlackout"/>
	<html:hidden property="stopBlackout"/>
	<html:hidden property="forceDelete"/>
	<logic:equal name="rmConfigForm" property="forceDelete" value="true"><html:submit value="Force delete"/></logic:equal>
	<logic:notEqual name="rmConfigForm" property="forceDelete" value="true"><html:submit value="Delete"/></logic:notEqual>
</html:form>
<p><html:link page="/showRcsConfig.do">Back</html:link></p>
