package com.sysavio.tstv.rcs.action;

import com.sysavio.tstv.rcs.authorization.RCSCredentialsManager;
import com.sysavio.tstv.rcs.helper.RCSHelperFactory;
import com.sysavio.tstv.rcs.model.LoginAttempts;
import com.sysavio.tstv.rcs.user.UserArmPlugIn;
import com.sysavio.tstv.rcs.user.UserServiceImpl;
import com.sysavio.tstv.rcs.user.ui.UiUser;

import java.io.IOException;
import java.security.Principal;
import java.util.Iterator;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.CharUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.struts.Globals;
import org.apache.struts.action.Action;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;
import org.apache.struts.action.ActionMessage;
import org.apache.struts.tiles.TilesRequestProcessor;

/**
 * RCSRequestProcessor.java : The ControllerServlet uses this class internally
 * to process requests
 */
public class RCSRequestProcessor extends TilesRequestProcessor {

	/**
	 * Override to handle role processing. Struts doesn't do the same thing as
	 * the container role processing. Specifically, it will never process the
	 * current mapping if none of the roles are available
	 */
	protected boolean processRoles(HttpServletRequest request, HttpServletResponse response, ActionMapping mapping)
			throws ServletException {
		String url = request.getRequestURI();
		String query = request.getQueryString();
		if (query != null) {
			url = url + "?" + query;
		}

		log.debug("url = " + url);
		// Only these exact paths skip the login and permission checks. A query string changes the
		// compared URL, so "/RCS/login.do?x=1" does not match.
		if (url.equals("/RCS/login.do") || url.equals("/RCS/index.jsp")) {
			log.debug("url is login, access denied or help path");
			return true;
		}
		Principal principal = request.getUserPrincipal();

		log.error("User is not logged inprincipal principal :" + principal);
		if (principal == null) {
			log.warn("User is not logged in");
			// Returning false makes Struts stop processing this request.
			return false;
		}

		RCSCredentialsManager rcsCredentialsMgr = new RCSCredentialsManager(request.getSession());
		UiUser user = null;
		LoginAttempts loginAttempts = null;
		UserServiceImpl iUserService = new UserServiceImpl();

		try {
			user = iUserService.getUser(principal.toString());
			// If getUser returns null, this throws, and the outer catch only logs it. ARMs are
			// then not set, and the permission check below still runs.
			request.getSession().setAttribute("userid", String.valueOf(user.getId()));
			request.getSession().setAttribute("username", principal.toString());

			boolean configNotAuthorized = false;

			// if system not ready and config not authorized
			if (!RCSHelperFactory.getHelperFactory().getConfigSettingHelper().isRCSOnline()
					&& !rcsCredentialsMgr.isConfigAuthorized(request)) {
				configNotAuthorized = true;
				// User is not in config role must log off to ensure the system
				// is in the correct operational state to automatically log back
				// in
				request.getSession().removeAttribute("username");

				org.apache.struts.action.ActionErrors actionErrors = new org.apache.struts.action.ActionErrors();

				org.apache.struts.action.ActionMessage message = new org.apache.struts.action.ActionMessage(
						"rcs.error.operationalStateOffline");
				actionErrors.add(org.apache.struts.action.ActionErrors.GLOBAL_MESSAGE, message);
				// The error list is kept in request scope, so it survives the session being
				// invalidated and reaches the login page through the forward.
				request.getSession().invalidate();
				request.setAttribute(Globals.ERROR_KEY, actionErrors);
				try {
					request.getRequestDispatcher("/index.jsp").forward(request, response);
				} catch (Exception e) {
					log.error("Unable to show the login page", e);
				}
				// The response has already been forwarded, so Struts must not process the mapping.
				return false;
			}
			log.error("!configNotAuthorized!configNotAuthorized !configNotAuthorized:" + !configNotAuthorized);
			if (!configNotAuthorized) {

				UserArmPlugIn.setARMs(user.getId(), user.getRmSummaryList());

				log.info("Login successful for user: ''" + principal.toString() + "'");
			}
		} catch (Exception ue) {
			log.error("Unable to get user object for '" + principal.toString() + "'");
		}

		// The mapping's roles value is read as a comma-separated list of module permissions
		// checked against the session ARMs, not as container roles.
		String pageModuleName = mapping.getRoles(); // Tomcat role processing

		// If there are roles specified, then check against them
		if (StringUtils.isNotBlank(pageModuleName)) {
			return isAuthorized(request, pageModuleName);
		}

		// If no role information is specified, then you are allowed by default
		return true;
	}

	public boolean isAuthorized(HttpServletRequest request, String pageModuleName) {

		boolean inRole = false;
		if (pageModuleName != null) {
			// Spaces are removed so that "a, b" yields "b" rather than " b".
			pageModuleName = pageModuleName.replace(" ", "");
			String[] modulePerms = pageModuleName.split(",");

			// rcsCredentialsMgr will extract the logged in users ARM permissions
			// that are stored in the session at logon
			RCSCredentialsManager rcsCredentialsMgr = new RCSCredentialsManager(request.getSession());
			// The user is authorized if any one listed permission is granted.
			for (String modulePerm : modulePerms) {
				if (rcsCredentialsMgr.isAuthorized(modulePerm)) {
					
					inRole = true;
					break;
				} else {
					if (inRole) {
						// user is authorized for at least one so stop
						break;
					}
				}
			}
		}
		return inRole;
	}

	/**
	 * Override method when the action is processed
	 * 
	 * Checks that the browser is Firefox 4 or later or Internet Explorer 7 or
	 * later. If it is not, then add an error to the struts page to display a
	 * warning message to pop up when the user hits the JSP page
	 * 
	 */
	@Override
	protected ActionForward processActionPerform(HttpServletRequest request, HttpServletResponse response,
			Action action, ActionForm form, ActionMapping mapping) throws IOException, ServletException {
		// The action runs first. The browser check below only adds a message to the request and
		// never changes the returned forward.
		ActionForward forward = super.processActionPerform(request, response, action, form, mapping);

		String userAgent = request.getHeader("user-agent");
		if (userAgent == null) {
			addUnsupportedBrowserError(request);
		} else {
			// Check for Firefox < 4
			if (userAgent.indexOf("Firefox") != -1) {
				// Example: "Firefox/3.6.13" gives "3", which is below 4 and adds the warning. A
				// version with no dot after it makes substring throw, and the catch adds the
				// warning.
				int startIndex = userAgent.indexOf("Firefox/") + "Firefox/".length();
				int endIndex = userAgent.indexOf(".", startIndex);
				String valString = userAgent.substring(startIndex, endIndex);
				try {
					int value = Integer.parseInt(valString);
					if (value < 4) {
						addUnsupportedBrowserError(request);
					}
					return forward;
				} catch (Exception e) {
					addUnsupportedBrowserError(request);
					return forward;
				}
			}
			// Check for Internet Explorer < 7
			else if (userAgent.indexOf("MSIE") != -1) {
				String versionText = userAgent.substring(userAgent.indexOf("MSIE") + "MSIE".length());

				// Remove anything past the semicolon
				// E.g. MSIE 6.0; etc.
				versionText = versionText.substring(0, versionText.indexOf(";")).trim();
				if (StringUtils.isNotBlank(versionText)) {
					char[] versionArray = versionText.toCharArray();
					StringBuilder versionBuilder = new StringBuilder();
					boolean dotFound = false;

					// Digits and the first dot are kept, and parsing stops at any other character.
					// "6.3.9" becomes "6.3", ".1.6.1" becomes ".1" (0.1), and "7.0b" becomes
					// "7.0".
					for (int index = 0; index < versionArray.length; index++) {
						// Save all numbers in the version
						if (CharUtils.isAsciiNumeric(versionArray[index])) {
							versionBuilder.append(versionArray[index]);
						}
						// Only allow 1 dot in the version
						// E.g. Microsoft Internet Explorer MSIE .1.6.1
						// E.g. Microsoft Internet Explorer MSIE 6.3.9
						else if (versionArray[index] == '.' && !dotFound) {
							versionBuilder.append(versionArray[index]);
							dotFound = true;
						}
						// If it's any other character, then this is the end of
						// the version string
						else {
							break;
						}
					}

					// Parse the built version
					versionText = versionBuilder.toString();
					try {
						double version = Double.parseDouble(versionText);
						if (version < 7.0) {
							addUnsupportedBrowserError(request);
						}
						return forward;
					} catch (NumberFormatException ex) {
						addUnsupportedBrowserError(request);
						return forward;
					}
				} else {
					addUnsupportedBrowserError(request);
				}
			} else {
				// Any agent that is neither Firefox nor MSIE gets the warning.
				addUnsupportedBrowserError(request);
			}
		}
		return forward;
	}

	/**
	 * Set an error in the request scope
	 * 
	 * @param request
	 */
	private void addUnsupportedBrowserError(HttpServletRequest request) {
		ActionMessage message = new ActionMessage("rcs.error.unsupportedBrowser");
		org.apache.struts.action.ActionMessages actionErrors = (org.apache.struts.action.ActionMessages) request
				.getAttribute(org.apache.struts.Globals.ERROR_KEY);

		// Adding the message to the List
		if (actionErrors != null) {
			// This keeps at most one unsupported-browser message in an existing list, alongside
			// any messages already set for the request.
			boolean messageFound = false;

			Iterator actionMessageIterator = actionErrors.get();
			while (actionMessageIterator.hasNext()) {
				Object obj = actionMessageIterator.next();
				if (!(obj instanceof ActionMessage)) {
					continue;
				} else {
					ActionMessage errorMessage = (ActionMessage) obj;
					if (errorMessage.getKey().equals("rcs.error.unsupportedBrowser")) {
						messageFound = true;
						break;
					}
				}
			}
			if (!messageFound) {
				actionErrors.add(ActionErrors.GLOBAL_MESSAGE, message);
			}
		} else {
			// A new list is stored only when the request has none, so earlier errors are never
			// replaced.
			actionErrors = new ActionErrors();
			actionErrors.add(ActionErrors.GLOBAL_MESSAGE, message);
			request.setAttribute(Globals.ERROR_KEY, actionErrors);
		}
	}
}
