<%-- Errors and messages of the request (Struts ActionErrors / ActionMessages), shown by the layouts --%>
<logic:messagesPresent>
	<div class="errors"><html:errors/></div>
</logic:messagesPresent>
<logic:messagesPresent message="true">
	<div class="messages">
		<html:messages id="msg" message="true"><div><bean:write name="msg"/></div></html:messages>
	</div>
</logic:messagesPresent>
