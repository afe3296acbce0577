package com.sysavio.tstv.rcs.filter;

import java.io.IOException;
import java.util.Collections;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Gives the request a parameter map that takes writes, as RightsRulesParentAction expects when it
 * puts the picked channels, programs and series into <code>request.getParameterMap()</code> before
 * forwarding back to the page (the container's own map is read-only). Mapped on the
 * /returnAfter*.do forwards. A value put there may be a String, a String[] or any object (read
 * as its String value).
 */
public class MutableParameterMapFilter implements Filter {

	@Override
	public void init(FilterConfig config) throws ServletException {
		/* do nothing */
	}

	@Override
	public void destroy() {
		/* do nothing */
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {
		chain.doFilter(new MutableParameterRequest((HttpServletRequest) request), response);
	}

	/**
	 * Request whose parameters are read from a copy of the original parameter map.
	 */
	private static class MutableParameterRequest extends HttpServletRequestWrapper {

		private final Map parameters;

		MutableParameterRequest(HttpServletRequest request) {
			super(request);
			parameters = new HashMap(request.getParameterMap());
		}

		@Override
		public Map getParameterMap() {
			return parameters;
		}

		@Override
		public Enumeration getParameterNames() {
			return Collections.enumeration(parameters.keySet());
		}

		@Override
		public String[] getParameterValues(String name) {
			Object value = parameters.get(name);
			if (value == null || value instanceof String[]) {
				return (String[]) value;
			}
			return new String[] { String.valueOf(value) };
		}

		@Override
		public String getParameter(String name) {
			String[] values = getParameterValues(name);
			return (values == null || values.length == 0) ? null : values[0];
		}
	}
}
