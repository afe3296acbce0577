<%@ page contentType="text/html;charset=UTF-8" %>
<%@ include file="/WEB-INF/jsp/common/taglibs.jsp" %>
<%-- Trial use grid: the trial use fields of one page's session cache (TrialUseFieldAction: addTrialUseField,
	addTrialUseFieldAndSaveToConfig, removeTrialUseField, updateTrialUsePagination answer with it alone; the rights,
	recording rule and recording pages include it inside their form, which then sends the value(TrialUse..._id) rows).
	REQUEST_TRIAL_USE_CONFIG_LIST: PaginatedListAdapter of TrialUseFieldSummary (table trialUseConfigTable), a plain
	List after a validation error, absent when the cache is empty. The form is the one of the request's mapping. --%>
<%@ page import="java.util.List,org.apache.struts.Globals,org.apache.struts.action.ActionMapping,com.sysavio.displaytag.pagination.PaginatedListAdapter,com.sysavio.tstv.rcs.dto.TrialUseFieldSummary,com.sysavio.tstv.rcs.form.TrialUseBaseForm" %>
<%@ include file="/WEB-INF/jsp/config/trialUseOptions.jsp" %>
<rcs:pageLoader methodName="loadTrialUseDefinitionOptionItem"/>
<rcs:pageLoader methodName="loadGenericTrialUseFieldOptionItem"/>
<rcs:pageLoader methodName="loadDynamicTrialUseFieldOptionItem"/>
<%
	ActionMapping gridMapping = (ActionMapping) request.getAttribute(Globals.MAPPING_KEY);
	Object gridFormObject = null;
	if (gridMapping != null && gridMapping.getAttribute() != null) {
		gridFormObject = request.getAttribute(gridMapping.getAttribute());
		if (gridFormObject == null && request.getSession(false) != null) {
			gridFormObject = request.getSession(false).getAttribute(gridMapping.getAttribute());
		}
	}
	TrialUseBaseForm gridForm = gridFormObject instanceof TrialUseBaseForm ? (TrialUseBaseForm) gridFormObject : new TrialUseBaseForm();
	boolean gridDisabled = gridForm.isDisable();
	List<?> assetTypes = (List<?>) application.getAttribute("trialUseFieldAssetType");
	List<?> valueTypes = (List<?>) application.getAttribute("trialUseFieldType");
	List<?> definitionOptions = (List<?>) request.getAttribute("trialUseDefOptionList");
	List<?> dynamicOptions = (List<?>) request.getAttribute("trialUseDynamicOptionList");
	List<?> genericOptions = (List<?>) request.getAttribute("trialUseGenericOptionList");
	Object gridListAttr = request.getAttribute("REQUEST_TRIAL_USE_CONFIG_LIST");
	PaginatedListAdapter gridPage = gridListAttr instanceof PaginatedListAdapter ? (PaginatedListAdapter) gridListAttr : null;
	List<?> gridRows = gridPage != null ? gridPage.getList() : (List<?>) gridListAttr;
	String ctx = request.getContextPath();
%>
<script>
function trialUsePost(path, extra) {
	var grid = document.getElementById('trialUseGrid');
	var inputs = grid.querySelectorAll('input, select');
	var body = [];
	for (var i = 0; i < inputs.length; i++) {
		if (inputs[i].name && !(inputs[i].type == 'checkbox' && !inputs[i].checked)) {
			body.push(encodeURIComponent(inputs[i].name) + '=' + encodeURIComponent(inputs[i].value));
		}
	}
	if (extra) { body.push(extra); }
	var req = new XMLHttpRequest();
	req.open('POST', '<%= ctx %>' + path, true);
	req.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	req.onreadystatechange = function() { if (req.readyState == 4) { grid.outerHTML = req.responseText.substring(req.responseText.indexOf('<div id="trialUseGrid"')); } };
	req.send(body.join('&'));
}
function trialUseRemove() {
	var ids = [];
	var c = document.querySelectorAll('#trialUseGrid input.trialUseSelect:checked');
	for (var i = 0; i < c.length; i++) { ids.push(c[i].value); }
	document.getElementById('trialUseFieldIdList').value = ids.join(',');
	trialUsePost('/removeTrialUseField.do');
}
function trialUseDefinitionPicked(id) {
	if (!id) { return; }
	var req = new XMLHttpRequest();
	req.open('GET', '<%= ctx %>/getTrialUseDefinitionAsXml.do?trialUseFieldId=' + encodeURIComponent(id), true);
	req.onreadystatechange = function() {
		if (req.readyState == 4 && req.responseXML) {
			var x = req.responseXML;
			function v(tag) { var n = x.getElementsByTagName(tag)[0]; return n && n.firstChild ? n.firstChild.nodeValue : ''; }
			var grid = document.getElementById('trialUseGrid');
			grid.querySelector('[name=trialUseFieldName]').value = v('TrialUseFieldName');
			grid.querySelector('[name=trialUseFieldDesc]').value = v('TrialUseFieldDesc');
			grid.querySelector('[name=assetType]').value = v('AssetType');
			grid.querySelector('[name=valueType]').value = v('ValueType');
			grid.querySelector('[name=trialUseValue]').value = v('Value');
		}
	};
	req.send(null);
}
</script>
<div id="trialUseGrid">
<% if (request.getServletPath().endsWith("trialUseGrid.jsp")) { %>
	<%@ include file="/WEB-INF/jsp/common/messages.jsp" %>
<% } %>
	<input type="hidden" name="trialUseCacheId" value="<%= text(gridForm.getTrialUseCacheId()) %>"/>
	<input type="hidden" name="trialUseFieldIdList" id="trialUseFieldIdList" value=""/>
	<table class="list">
		<tr><th></th><th>Name</th><th>Description</th><th>Asset</th><th>Value type</th><th>Value</th><th>Dynamic field</th><th>Generic field</th><th>Sort order</th></tr>
		<% if (gridRows != null) { for (Object o : gridRows) { TrialUseFieldSummary row = (TrialUseFieldSummary) o; String id = text(row.getTrialUseFieldId()); %>
		<tr>
			<td><input type="checkbox" class="trialUseSelect" value="<%= id %>" <%= gridDisabled ? "disabled=\"disabled\"" : "" %>/></td>
			<td><input type="text" name="value(TrialUsename_<%= id %>)" value="<%= text(row.getName()) %>"/></td>
			<td><input type="text" name="value(TrialUsedescription_<%= id %>)" value="<%= text(row.getDescription()) %>"/></td>
			<td><select name="value(TrialUseasset_<%= id %>)"><%= options(assetTypes, row.getAssetType()) %></select></td>
			<td><select name="value(TrialUsevalueType_<%= id %>)"><%= options(valueTypes, row.getValueType()) %></select></td>
			<td><input type="text" name="value(TrialUsevalue_<%= id %>)" value="<%= text(row.getValue()) %>"/></td>
			<td><select name="value(TrialUseentityMapping_<%= id %>)"><option value=""></option><%= options(dynamicOptions, row.getEntityMappingId()) %></select></td>
			<td><input type="text" name="value(TrialUsegenericMapping_<%= id %>)" value="<%= text(row.getGenericValue()) %>" list="genericMappings"/></td>
			<td><input type="text" name="value(TrialUsesortOrder_<%= id %>)" value="<%= text(row.getSortOrder()) %>" size="3"/></td>
		</tr>
		<% } } %>
	</table>
	<% if (gridPage != null && gridPage.getFullListSize() > gridPage.getObjectsPerPage()) { %>
		<p>Page <%= gridPage.getPageNumber() %>
		<% if (gridPage.getPageNumber() > 1) { %><a href="#" onclick="trialUsePost('/updateTrialUsePagination.do', 'searchid=trialUseConfigTable&amp;page=<%= gridPage.getPageNumber() - 1 %>');return false;">Previous</a><% } %>
		<% if (gridPage.getPageNumber() * gridPage.getObjectsPerPage() < gridPage.getFullListSize()) { %><a href="#" onclick="trialUsePost('/updateTrialUsePagination.do', 'searchid=trialUseConfigTable&amp;page=<%= gridPage.getPageNumber() + 1 %>');return false;">Next</a><% } %></p>
	<% } %>
	<%-- the generic mappings are chosen by name (PROGRAM.column or SCHEDULE.column), as on the trial use definitions page --%>
	<datalist id="genericMappings"><% if (genericOptions != null) { for (Object o : genericOptions) { %><option value="<%= text(((com.sysavio.tstv.rcs.util.OptionItem) o).getLabel()) %>"/><% } } %></datalist>
	<% if (!gridDisabled) { %>
	<button type="button" onclick="trialUseRemove()">Remove selected</button>
	<table>
		<tr><td>Predefined field</td><td><select name="trialUseFieldId" onchange="trialUseDefinitionPicked(this.value)"><option value=""></option><%= options(definitionOptions, gridForm.getTrialUseFieldId() == null ? "" : String.valueOf(gridForm.getTrialUseFieldId())) %></select></td></tr>
		<tr><td>Name</td><td><input type="text" name="trialUseFieldName" value="<%= text(gridForm.getTrialUseFieldName()) %>"/></td></tr>
		<tr><td>Description</td><td><input type="text" name="trialUseFieldDesc" value="<%= text(gridForm.getTrialUseFieldDesc()) %>"/></td></tr>
		<tr><td>Asset</td><td><select name="assetType"><%= options(assetTypes, String.valueOf(gridForm.getAssetType())) %></select></td></tr>
		<tr><td>Value type</td><td><select name="valueType"><%= options(valueTypes, String.valueOf(gridForm.getValueType())) %></select></td></tr>
		<tr><td>Value</td><td><input type="text" name="trialUseValue" value="<%= text(gridForm.getTrialUseValue()) %>"/></td></tr>
		<tr><td>Dynamic field</td><td><select name="entityMappingId"><option value=""></option><%= options(dynamicOptions, String.valueOf(gridForm.getEntityMappingId())) %></select></td></tr>
		<tr><td>Generic field</td><td><input type="text" name="genericValue" value="<%= text(gridForm.getGenericValue()) %>" list="genericMappings"/></td></tr>
	</table>
	<button type="button" onclick="trialUsePost('/addTrialUseField.do')">Add</button>
	<button type="button" onclick="trialUsePost('/addTrialUseFieldAndSaveToConfig.do')">Add and save as definition</button>
	<% } %>
</div>
