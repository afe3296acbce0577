package com.sysavio.tstv.rcs;

import java.io.IOException;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpMethod;
import org.apache.commons.httpclient.NameValuePair;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.HeadMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;

/**
 * A browser for the web tests (*IT): keeps the session cookie, follows the redirects of the
 * container's form login, and talks to the application that `mvn verify` started under Jetty
 * (system property rcs.it.url).
 */
public class RcsWebClient {

	/** Base URL of the running application, e.g. http://localhost:8089/RCS */
	public static final String BASE_URL = System.getProperty("rcs.it.url", "http://localhost:8080/RCS");

	/**
	 * One client for the life of this browser keeps the session cookie across calls; a new
	 * RcsWebClient starts logged out.
	 */
	private final HttpClient client = new HttpClient();

	/** Status of the last response */
	private int status;

	/**
	 * Logs in through the login page as a user does: asks for the home page, posts the form
	 * to j_security_check and follows where the container sends the browser.
	 *
	 * @return the page shown after the login
	 */
	public String login(String userName, String password) throws IOException {
		get("/login.do");
		// The GET before it gives the container's form login a session to attach the posted
		// credentials to.
		String page = post("/j_security_check", "j_username", userName, "j_password", password);
		return page;
	}

	/**
	 * GET of a path under the application, with the parameters given as name, value pairs.
	 */
	public String get(String path, String... params) throws IOException {
		GetMethod method = new GetMethod(BASE_URL + path);
		method.setQueryString(pairs(params));
		return execute(method);
	}

	/**
	 * POST of a form to a path under the application, with the fields given as name, value pairs.
	 */
	public String post(String path, String... params) throws IOException {
		PostMethod method = new PostMethod(BASE_URL + path);
		method.setRequestBody(pairs(params));
		return execute(method);
	}

	/**
	 * POST of a multipart form (file uploads) to a path under the application.
	 */
	public String upload(String path, Part... parts) throws IOException {
		PostMethod method = new PostMethod(BASE_URL + path);
		method.setRequestEntity(new MultipartRequestEntity(parts, method.getParams()));
		return execute(method);
	}

	/**
	 * @return the HTTP status of the last response
	 */
	public int getStatus() {
		return status;
	}

	private String execute(HttpMethod method) throws IOException {
		try {
			// After redirects, status holds the code of the last response in the chain.
			status = client.executeMethod(method);
			if (status == 302 || status == 303) {
				String location = method.getResponseHeader("Location").getValue();
				// The connection is released before the redirect is sent on the same client.
				method.releaseConnection();
				GetMethod redirect = new GetMethod(location.startsWith("http") ? location
						: BASE_URL.substring(0, BASE_URL.indexOf("/RCS")) + location);
				return execute(redirect);
			}
			String page = method.getResponseBodyAsString();
			method.releaseConnection();
			// Called only for a final page, after its body is read, so the caller sees the
			// database as the request left it.
			awaitCommit();
			return page;
		} finally {
			method.releaseConnection();
		}
	}

	/**
	 * OpenHibernateSessionInViewFilter commits after the page has been sent. Jetty handles the
	 * requests of one connection in turn, so a second request on the same connection returns
	 * only once that commit is done: the test then reads the database as the request left it.
	 */
	private void awaitCommit() throws IOException {
		// The HEAD's status is ignored; only its return matters.
		HeadMethod head = new HeadMethod(BASE_URL + "/index.jsp");
		try {
			client.executeMethod(head);
		} finally {
			head.releaseConnection();
		}
	}

	private static NameValuePair[] pairs(String... params) {
		// A trailing name without a value is dropped: ("a", "1", "b") gives the single pair a=1.
		NameValuePair[] pairs = new NameValuePair[params.length / 2];
		for (int i = 0; i < pairs.length; i++) {
			pairs[i] = new NameValuePair(params[2 * i], params[2 * i + 1]);
		}
		return pairs;
	}
}
