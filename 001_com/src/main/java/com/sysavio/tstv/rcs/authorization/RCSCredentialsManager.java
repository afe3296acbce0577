package com.sysavio.tstv.rcs.authorization;

import com.sysavio.neptune.authorization.service.IAuthorizationService;
import com.sysavio.neptune.util.InjectionUtil;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Wraps authorization service checks for one HTTP session. The session is only stored here and is
 * not used by the checks.
 */
public class RCSCredentialsManager {

    private static final Log logger        = LogFactory.getLog(RCSCredentialsManager.class);
    // Get the service
    private IAuthorizationService authorizationService = (IAuthorizationService) InjectionUtil.injectInstance(
        "cms/AuthorizationService/local", IAuthorizationService.class);

    private HttpSession           httpSession;

    /**
     * Returns the relative path used within the URL
     */
    public String getRelativePath() {
        return "service/loginService";
    }

    /**
     * Returns the class of the service implementation (in this case that of this class)
     */
    public Class<?> getServiceImplementation() {
        return getClass();
    }

    /**
     * Constructor for the CredentialsManager.
     *
     * @param httpSession
     *            a {@link HttpSession} object
     */
    public RCSCredentialsManager(HttpSession httpSession) {
        setHttpSession(httpSession);
    }

    /**
     * Any exception from the service is logged and reported as false. Callers therefore see "not
     * authorized" rather than an error.
     */
    public boolean isAuthorized(String modulePermission) {
        boolean inRole = false;
        try {
            inRole = authorizationService.isAuthorized(modulePermission);
            logger.error("inRole inRole inRole inRole inRole:" + inRole);
        }
        catch (Exception e) {
            logger.info("ERROR CHECKING ISAUTHORIZED '" + modulePermission + "'");
        }
        return inRole;
    }

    /**
     * Returns a fresh list on every call, filled from the service's current roles.
     */
    private List<String> getRoles() throws Exception {
        // Get the roles
        List<String> roles = new ArrayList<String>();
        // Get the roles from the authorization service
        roles.addAll(authorizationService.getAuthorizedRoles());
        return roles;
    }

    /**
     * True as soon as either the create or the modify permission is granted. The checks stop at
     * the first permission that matches.
     */
    public boolean isConfigAuthorized(HttpServletRequest request) {
        String[] modulePerms = {"ConfigurationManagement_Create","ConfigurationManagement_Modify"};
        for (String modulePerm : modulePerms) {
            if (isAuthorized(modulePerm)) {
                return true;
            }
        }
        return false;
    }

    /**
     * <p>
     * Getter for the field <code>httpSession</code>.
     * </p>
     *
     * @return a {@link HttpSession} object
     */
    public HttpSession getHttpSession() {
        return httpSession;
    }

    /**
     * <p>
     * Setter for the field <code>httpSession</code>.
     * </p>
     *
     * @param httpSession
     *            a {@link HttpSession} object
     */
    public void setHttpSession(HttpSession httpSession) {
        this.httpSession = httpSession;
    }

}
