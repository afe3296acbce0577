/*
 * JSP tag that inverts the role check: its body is included only when the session holds none of
 * the comma-separated permissions in the role attribute, or when role is null. It never consults
 * rmlist, which has no setter here, and doEndTag always lets the rest of the page run.
 */
package com.sysavio.tstv.rcs.tags;

import com.sysavio.tstv.rcs.authorization.RCSCredentialsManager;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspException;
import javax.servlet.jsp.tagext.TagSupport;

/**
 * Custom tag to determine whether or not to allow execution of html within the tag markers
 *
 */
public class NotAuthorizedTag extends TagSupport {

    // define attribute variables
    protected String role = null;
    protected String rmlist = null;    
    public void setRole(String role) throws JspException {
        this.role = role;
    }

    public int doStartTag() throws JspException {
        if (!isAuthorized((HttpServletRequest) pageContext.getRequest(),role)) {
            return EVAL_BODY_INCLUDE;
        }
        return SKIP_BODY;
    }
    public boolean isAuthorized(HttpServletRequest request, String pageModuleName) {
		boolean inRole=false;	
		if (pageModuleName!=null) {
			pageModuleName = pageModuleName.replace(" ", "");  // Remove any extraneous spaces
			// Spaces are stripped and the list is split on commas, and the loop stops at the first
			// granted permission, making the result true so the body is skipped.
			String[] modulePerms = pageModuleName.split(",");
			RCSCredentialsManager rcsCredentialsMgr = new RCSCredentialsManager(request.getSession());
			for (String modulePerm : modulePerms) {
				if (rcsCredentialsMgr.isAuthorized(modulePerm)) {
					inRole = true;
					break;
				} else if (inRole) {
					break;
				}
			}				
		}
		return inRole;
	}
    public int doEndTag() throws JspException {
        return (EVAL_PAGE);
    }	
}
