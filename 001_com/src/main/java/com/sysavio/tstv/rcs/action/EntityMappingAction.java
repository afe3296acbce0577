package com.sysavio.tstv.rcs.action;

import com.sysavio.tstv.rcs.form.RecordingRulesForm;
import com.sysavio.tstv.rcs.model.EntityMapping;
import com.sysavio.tstv.rcs.util.OptionItem;

import java.util.Collections;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringEscapeUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Dispatch Action for handling all entity mapping related operations
 *
 */
public class EntityMappingAction extends BaseDispatchAction {

    /**
     * Logger instance
     */
    private static final Log log = LogFactory.getLog(EntityMappingAction.class);


    /**
     * Get Entity Mapping as XML
     *
     * @return ActionForward
     * @throws Exception
     */
    public ActionForward getEntityMappingAsXml(ActionMapping mapping, ActionForm form, HttpServletRequest request,
                                               HttpServletResponse response) throws Exception {

        // The parameter is passed through as given, including null when it is absent.
        String entityMappingName = request.getParameter("entityMappingName");
        String entityMappingXml = getHelperFactory().getEntityMappingHelper().getEntityMappingAsXml(entityMappingName);

        // Build the XML and send as the response
        response.setContentType("text/xml");
        response.getWriter().print(entityMappingXml);

        // Null means the XML is already in the response and no forward is followed.
        return null;
    }

    /**
     * Gets Auto Approve EPG Field Entity Mappings as xml
     *
     * @param mapping the Action Mapping
     * @param form the Action Form
     * @param request the HttpServletRequest
     * @param response the HttpServletResponse
     * @return null, the XML is written to the response
     * @throws Exception
     */
    public ActionForward getAutoApproveEpgFieldEntityMappingsAsXml(ActionMapping mapping, ActionForm form,
    		HttpServletRequest request, HttpServletResponse response) throws Exception {

    	String entityMappingXml = getHelperFactory().getEntityMappingHelper().getAutoApproveEpgFieldEntityMappingsAsXml();
    	// Build the XML and send as the response
    	response.setContentType("text/xml");
    	response.getWriter().print(entityMappingXml);

    	return null;
    }

    /**
     * Gets Unique EPG Field Values as XML
     *
     * @param mapping the Action Mapping
     * @param form the Action Form
     * @param request the HttpServletRequest
     * @param response the HttpServletResponse
     * @return null, the XML is written to the response
     * @throws Exception
     */
    public ActionForward getAutoApproveEpgFieldValuesAsXml(ActionMapping mapping, ActionForm form,
    		HttpServletRequest request, HttpServletResponse response) throws Exception {

    	RecordingRulesForm rulesForm = (RecordingRulesForm)form;
		// A blank field ID skips all work, leaving the response body empty.
		String fieldId = rulesForm.getAutoApproveFieldId();
		EntityMapping entityMapping = null;
		List<OptionItem> options = null;

    	if(StringUtils.isNotBlank(fieldId)) {
    		// A non-numeric ID makes Long.parseLong throw NumberFormatException, which leaves this
    		// method uncaught.
    		entityMapping = getHelperFactory().getEntityMappingHelper().getEntityMapping(Long.parseLong(fieldId));

    		if (entityMapping != null) {
        		options = getHelperFactory().getEntityMappingHelper().getAutoApproveEPGFieldValues(entityMapping);
        		// When no mapping or no options are found, nothing is written and no content type
        		// is set.
        		if (options != null && !options.isEmpty()) {
        			// Sort the options
        			Collections.sort(options);

        			// Build the options
        			StringBuilder optionListXML = new StringBuilder();
        			optionListXML.append("<").append("options").append(">");
        			for(OptionItem vo : options) {
        				optionListXML.append("<").append("option").append(">");

        				// Values are XML-escaped because they go into element text.
        				optionListXML.append("<").append("value").append(">").append(StringEscapeUtils.escapeXml(vo.getId())).append("</").append("value").append(">");
        				optionListXML.append("<").append("text").append(">").append(StringEscapeUtils.escapeXml(vo.getId())).append("</").append("text").append(">");

        				optionListXML.append("</").append("option").append(">");
        			}
        			optionListXML.append("</").append("options").append(">");

        	    	// Build the XML and send as the response
        	    	response.setContentType("text/xml");
        	    	response.getWriter().print(optionListXML.toString());
        		}
    		}
    	}

    	// Null is returned on every path, whether or not XML was written.
    	return null;
    }

}
