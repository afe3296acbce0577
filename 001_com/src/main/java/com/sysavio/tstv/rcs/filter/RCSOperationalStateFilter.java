package com.sysavio.tstv.rcs.filter;

import com.sysavio.tstv.rcs.authorization.RCSCredentialsManager;
import com.sysavio.tstv.rcs.exceptions.RCSOfflineException;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.util.CommonUtils;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.Globals;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMessage;

/**
 * Filter which scans for attempts to access RCS resources or Struts actions during offline state.
 * Rejected requests are forwarded to the index page with an offline error message. <br>
 * The following are the offline state filter targets, users will only be exposed to those listed 
 * links:
 * <ul>
 * <li>RCS Configuration (home)</li>
 * <li>RCS Configuration (view)</li>
 * <li>RCS Configuration (set)</li>
 * <li>About</li>
 * <li>Logout</li>
 * </ul>
 */
public class RCSOperationalStateFilter implements Filter
{
    private static final Log LOG = LogFactory.getLog(OpenHibernateSessionInViewFilter.class);

    // Requests to these paths are answered with 403 while offline
    private static final String[] PATH_TO_BE_FORBIDDEN = { "/Status", "/ContractFile" };

    // All menu action requests listed below shall be remain accessible to user but reside under restrictions
    private static final String[] RESOURCE_PATH_ALLOWED_IN_OFFLINE = { 
        "/home.do", "/showRcsConfig.do", "/editRcs.do", "/rcsConfig.do", "/about.do", "/logout.do" };

    @Override
    public void init(FilterConfig config) throws ServletException
    {
        /* do nothing */
    }

    @Override
    public void destroy()
    {
        /* do nothing */
    }

    @Override
    public void doFilter(final ServletRequest p_request, final ServletResponse p_response, final FilterChain p_chain)
            throws IOException, ServletException
    {
        // While RCS is online every request passes untouched. The checks below apply only offline.
        if (RCSHelperFactory.getHelperFactory().getConfigSettingHelper().isRCSOnline())
        {
            p_chain.doFilter(p_request, p_response);
            return;
        }
        HttpServletRequest httpRequest = (HttpServletRequest) p_request;
        HttpServletResponse httpResponse = (HttpServletResponse) p_response;
        // Rules match the servlet path only, so query strings and path info never change which
        // rule applies.
        String resourcePath = httpRequest.getServletPath();
        //
        // Should offline operation for the corresponding resource path occur, 
        // it shall always result in a 403 forbidden error
        //
        if (ArrayUtils.contains(PATH_TO_BE_FORBIDDEN, resourcePath))
        {
            // These paths get a plain 403 instead of a forward, even for authorized users.
            httpResponse.sendError(HttpServletResponse.SC_FORBIDDEN, CommonUtils.getMessage("rcs.error.operationalStateOffline"));
            return;
        }
        //
        // Allow login page
        //
        else if (resourcePath.equals("/login.do") || resourcePath.equals("/index.jsp"))
        {
            // Login entry points pass with no user or privilege check, so users can still sign in
            // while offline.
            p_chain.doFilter(p_request, p_response);
            return;
        }
        else if ( resourcePath.endsWith(".do") || resourcePath.endsWith(".jsp")) 
        {
            // Only .do and .jsp requests reach the privilege check. Any other path, such as static
            // content, passes at the final else.
            HttpServletRequest httpServletRequest = null;
            String user = null;

            try {
                httpServletRequest = (HttpServletRequest)p_request;
                if (httpServletRequest == null)
                    return;
                
                // Unauthenticated requests skip the privilege check and are always sent to the
                // index page.
                user = (httpServletRequest.getUserPrincipal() != null) ? httpServletRequest.getUserPrincipal().toString() : null;

                if (user != null)
                {
                    // Enforcing authorization policy. Even when RCS is off-line
                    // user with CreateRcsConfig or ModifyRcsConfig privileges
                    // should be only allowed to perform maintenance operations.
                    if (isConfigAuthorized(httpRequest))
                    {
                        // Passing requires both a configuration privilege and a listed path. An
                        // authorized user asking for any other action is also rejected.
                        if (ArrayUtils.contains(RESOURCE_PATH_ALLOWED_IN_OFFLINE, resourcePath))
                        {
                            p_chain.doFilter(p_request, p_response);
                            return;
                        }
                    }
                }
                // Forward user towards an exception for its request to be rejected.
                addErrorMessage(httpRequest);
                // The relative path resolves against the current request path. The exception
                // thrown next is caught below and only printed, so the request ends with the
                // forwarded index page and the chain is never called.
                p_request.getRequestDispatcher("index.jsp").forward(p_request, p_response);
                throw new RCSOfflineException();
            }
            catch(Throwable t)
            {
                t.printStackTrace();
            }
        }
        else
        {
            p_chain.doFilter(p_request, p_response);
        }
    }

    //
    // private methods
    //
    private void addErrorMessage(HttpServletRequest p_httpRequest)
    {
        // Reuses any ActionErrors already on the request, so earlier messages are kept and the
        // offline message is appended.
        ActionMessage message = new ActionMessage("rcs.error.operationalStateOffline");
        ActionErrors actionErrors = (ActionErrors) p_httpRequest.getAttribute(Globals.ERROR_KEY);
        if (actionErrors != null)
            actionErrors.add(ActionErrors.GLOBAL_MESSAGE, message);
        else
        {
            actionErrors = new ActionErrors();
            actionErrors.add(ActionErrors.GLOBAL_MESSAGE, message);
            p_httpRequest.setAttribute(Globals.ERROR_KEY, actionErrors);
        }
    }
    /**
     * Enforce authorization checking to determine if the authenticated user may manage the
     * configuration. Authorization checking is by modules.
     * 
     * @param p_request              Http request of the current login.
     * @return                       <code>true</code> if any of the modules is authorized, otherwise
     *                               <code>false</code>.
     */
    private boolean isConfigAuthorized(final HttpServletRequest p_request)
    {
        // All the modules to be checked.
        final String[] modulePerms = { "ConfigurationManagement_Create", "ConfigurationManagement_Modify" };
        // Credentials manager to process authorization checking
        final RCSCredentialsManager rcsCredentialsMgr = new RCSCredentialsManager(p_request.getSession());

        // Either privilege alone is enough, and the loop stops at the first match. A new
        // credentials manager is built from the session on every call.
        for (String modulePerm : modulePerms)
            if (rcsCredentialsMgr.isAuthorized(modulePerm))
                return true;

        return false;
    }
}
