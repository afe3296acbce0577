package com.sysavio.tstv.rcs.action;

import com.sysavio.tstv.rcs.form.ErrorCodeOptionItemVO;
import com.sysavio.tstv.rcs.helper.ErrorCodeHelper;
import com.sysavio.tstv.rcs.helper.IErrorCodeHelper;

import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

/**
 * Struts Action class for Error Codes. 
 * 
 * 
 */
public class ErrorCodeAction extends BaseDispatchAction {

    /**
     * Debug Logger.
     */
    private static final Log Log = LogFactory.getLog(ErrorCodeAction.class);

    /**
     * Get a list of all the Error Code option items.
     * @param mapping the action mapping
     * @param form the action form
     * @param request the servlet request
     * @param response the servlet response
     * @return null, since we're not forwarding to another page
     * @throws Exception if anything goes wrong
     */
    public ActionForward getErrorCodeOptionItemsList(ActionMapping mapping, ActionForm form,
            HttpServletRequest request, HttpServletResponse response) throws Exception {

        // The helper is created fresh on every request and not kept between calls.
        IErrorCodeHelper ectHelper = new ErrorCodeHelper();
        List<ErrorCodeOptionItemVO> options = ectHelper.getErrorCodeOptionItemsList();

        // build up the list.
        StringBuilder optionListXML = new StringBuilder();
        // Produces <errorcodes><errorcode><id>..</id><name>..</name></errorcode>...</errorcodes>.
        // An empty option list yields just "<errorcodes></errorcodes>".
        optionListXML.append("<").append("errorcodes").append(">");

        for (ErrorCodeOptionItemVO vo : options) {
            optionListXML.append("<").append("errorcode").append(">");
            optionListXML.append("<").append("id").append(">").append(vo.getId()).append("</").append(
                    "id").append(">");
            optionListXML.append("<").append("name").append(">").append(vo.getName()).append("</")
                    .append("name").append(">");
            optionListXML.append("</").append("errorcode").append(">");
        }

        optionListXML.append("</").append("errorcodes").append(">");

        // Set before getWriter() so the header is in place before any body is written.
        response.setContentType("text/xml");
        response.getWriter().print(optionListXML.toString());

        // Returning null tells Struts the response is complete and no forward is needed.
        return null;

    }

}
