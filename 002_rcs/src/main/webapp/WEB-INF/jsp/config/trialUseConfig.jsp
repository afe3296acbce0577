<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- Trial use field definitions (TrialUseFieldsConfigAction: show, add, update, delete).
	REQUEST_TRIAL_USE_CONFIG_LIST: PaginatedListAdapter of TrialUseFieldSummary, a plain List after a validation error. --%>
<%@ page import="java.util.List,com.sysavio.displaytag.pagination.PaginatedListAdapter,com.sysavio.tstv.rcs.dto.TrialUseFieldSummary,com.sysavio.tstv.rcs.form.TrialUseFieldsConfigForm" %>
<%@ include file="/WEB-INF/jsp/config/trialUseOptions.jsp" %>
<rcs:pageLoader methodName="loadGenericTrialUseFieldOptionItem"/>
<rcs:pageLoader methodName="loadDynamicTrialUseFieldOptionItem"/>
<bean:define id="tuForm" name="trialUseFieldsConfigForm" type="com.sysavio.tstv.rcs.form.TrialUseFieldsConfigForm"/>
<%
	List<?> assetTypes = (List<?>) application.getAttribute("trialUseFieldAssetType");
	List<?> valueTypes = (List<?>) application.getAttribute("trialUseFieldType");
	List<?> dynamicOptions = (List<?>) request.getAttribute("trialUseDynamicOptionList");
	List<?> genericOptions = (List<?>) request.getAttribute("trialUseGenericOptionList");
	Object listAttr = request.getAttribute("REQUEST_TRIAL_USE_CONFIG_LIST");
	PaginatedListAdapter pagerList = listAttr instanceof PaginatedListAdapter ? (PaginatedListAdapter) listAttr : null;
	List<?> rows = pagerList != null ? pagerList.getList() : (List<?>) listAttr;
	String pagerTable = "trialUseConfigTable";
	String pagerQuery = "/showTrialUseDefinition.do?";
%>
<% if (rows != null && !rows.isEmpty()) { %>
<html:form action="/updateTrialUseDefinition">
	<table class="list">
		<tr><th>Delete</th><th>Name</th><th>Description</th><th>Asset</th><th>Value type</th><th>Value</th><th>Dynamic field</th><th>Generic field</th></tr>
		<% for (Object o : rows) { TrialUseFieldSummary row = (TrialUseFieldSummary) o; String id = row.getTrialUseFieldId(); %>
		<tr>
			<td><input type="checkbox" class="trialUseSelect" value="<%= text(id) %>"/></td>
			<td><input type="text" name="value(TrialUsename_<%= text(id) %>)" value="<%= text(row.getName()) %>"/></td>
			<td><input type="text" name="value(TrialUsedescription_<%= text(id) %>)" value="<%= text(row.getDescription()) %>"/></td>
			<td><select name="value(TrialUseasset_<%= text(id) %>)"><%= options(assetTypes, row.getAssetType()) %></select></td>
			<td><select name="value(TrialUsevalueType_<%= text(id) %>)"><%= options(valueTypes, row.getValueType()) %></select></td>
			<td><input type="text" name="value(TrialUsevalue_<%= text(id) %>)" value="<%= text(row.getValue()) %>"/></td>
			<td><select name="value(TrialUseentityMapping_<%= text(id) %>)"><option value=""></option><%= options(dynamicOptions, row.getEntityMappingId()) %></select></td>
			<td><input type="text" name="value(TrialUsegenericMapping_<%= text(id) %>)" value="<%= text(row.getGenericValue()) %>" list="genericMappings"/></td>
		</tr>
		<% } %>
	</table>
	<html:submit value="Update"/>
</html:form>
<%@ include file="/WEB-INF/jsp/config/pager.jsp" %>
<form action="<html:rewrite page="/deleteTrialUseDefinition.do"/>" method="post" onsubmit="var ids=[];var c=document.querySelectorAll('input.trialUseSelect:checked');for(var i=0;i<c.length;i++){ids.push(c[i].value);}this.trialUseFieldIdList.value=ids.join(',');">
	<input type="hidden" name="trialUseFieldIdList" value=""/>
	<input type="submit" value="Delete selected"/>
</form>
<% } %>
<h2>Add trial use field</h2>
<html:form action="/addTrialUseDefinition">
	<table>
		<tr><td>Name</td><td><html:text property="trialUseFieldName"/></td></tr>
		<tr><td>Description</td><td><html:text property="trialUseFieldDesc"/></td></tr>
		<tr><td>Asset</td><td><select name="assetType"><%= options(assetTypes, String.valueOf(tuForm.getAssetType())) %></select></td></tr>
		<tr><td>Value type</td><td><select name="valueType"><%= options(valueTypes, String.valueOf(tuForm.getValueType())) %></select></td></tr>
		<tr><td>Value</td><td><html:text property="trialUseValue"/></td></tr>
		<tr><td>Dynamic field</td><td><select name="entityMappingId"><option value=""></option><%= options(dynamicOptions, String.valueOf(tuForm.getEntityMappingId())) %></select></td></tr>
		<tr><td>Generic field</td><td><input type="text" name="genericValue" value="<%= text(tuForm.getGenericValue()) %>" list="genericMappings"/></td></tr>
	</table>
	<%-- the generic mappings are chosen by name (PROGRAM.column or SCHEDULE.column); a new name makes a new mapping --%>
	<datalist id="genericMappings"><% if (genericOptions != null) { for (Object o : genericOptions) { %><option value="<%= text(((com.sysavio.tstv.rcs.util.OptionItem) o).getLabel()) %>"/><% } } %></datalist>
	<html:submit value="Add"/>
</html:form>
