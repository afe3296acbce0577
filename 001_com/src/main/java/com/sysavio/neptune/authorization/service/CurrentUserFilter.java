package com.sysavio.neptune.authorization.service;

import java.io.IOException;
import java.security.Principal;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;

/**
 * Makes the request's principal the calling user of the {@link AuthorizationService}
 * for the time of the request. Map it before every filter that checks permissions.
 */
public class CurrentUserFilter implements Filter {

	public void init(FilterConfig filterConfig) throws ServletException {
	}

	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
			throws IOException, ServletException {
		Principal principal = ((HttpServletRequest) request).getUserPrincipal();
		AuthorizationService.setCurrentUser(principal == null ? null : principal.getName());
		try {
			chain.doFilter(request, response);
		} finally {
			AuthorizationService.setCurrentUser(null);
		}
	}

	public void destroy() {
	}
}
