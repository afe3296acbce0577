package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.methods.GetMethod;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;
import org.junit.Test;

import com.sysavio.tstv.rcs.RcsWebClient;

/**
 * Contracts of a copyright holder with their documents through ContractAction as Struts joins it and the
 * /ContractFile servlet: an expiry before the effective date refused, a document uploaded and downloaded back
 * before and after the contract is saved with it.
 */
public class ContractIT {

	@Test
	public void createsContractWithUploadedDocument() throws Exception {
		HttpClient client = new HttpClient();
		login(client);
		String suffix = RightsFixtures.unique();
		String holderId = createHolder(client, "Contract Holder " + suffix);
		String title = "Contract " + suffix;
		get(client, "/showContract.do?selectedContractIdForEdit=0&selectedCopyrightHolderIdForList=" + holderId);

		String refused = post(client, "/createContract.do", "contractModel.contractId", "0", "selectedCopyrightHolderIdForList", holderId,
				"contractModel.title", title, "selectedState", "1", "selectedCopyrightHolder", holderId,
				"effectiveAndExpiryDate.startDate", "12-31-2027", "effectiveAndExpiryDate.endDate", "01-01-2026");
		assertTrue(refused, refused.contains("The effective date must not be after the expiry date."));

		String fileName = "terms-" + suffix + ".txt";
		String content = "Terms of contract " + suffix;
		PostMethod upload = new PostMethod(RcsWebClient.BASE_URL + "/uploadContractDoc.do");
		Part[] parts = { new StringPart("contractModel.contractId", "0"), new StringPart("selectedCopyrightHolderIdForList", holderId),
				new StringPart("contractModel.title", title), new StringPart("selectedState", "1"),
				new StringPart("selectedCopyrightHolder", holderId), new StringPart("effectiveAndExpiryDate.startDate", "01-01-2026"),
				new StringPart("effectiveAndExpiryDate.endDate", "12-31-2027"),
				new FilePart("contractDoc", new ByteArrayPartSource(fileName, content.getBytes(StandardCharsets.UTF_8))) };
		upload.setRequestEntity(new MultipartRequestEntity(parts, upload.getParams()));
		String edit = execute(client, upload);
		assertTrue(edit, edit.contains("contractDocId=-1&amp;contractDocFileName=" + fileName));
		assertTrue(edit, edit.contains("value=\"" + title + "\""));
		assertEquals(content, get(client, "/ContractFile?contractDocId=-1&contractDocFileName=" + fileName));

		String list = post(client, "/createContract.do", "contractModel.contractId", "0", "selectedCopyrightHolderIdForList", holderId,
				"contractModel.title", title, "selectedState", "1", "selectedCopyrightHolder", holderId,
				"effectiveAndExpiryDate.startDate", "01-01-2026", "effectiveAndExpiryDate.endDate", "12-31-2027");
		assertTrue(list, list.contains("Contract " + title + " was created."));
		String contractId = RightsFixtures.queryValue("SELECT CONTRACT_ID FROM CONTRACT WHERE TITLE = '" + title + "'");
		assertNotNull(contractId);

		edit = get(client, "/showContract.do?selectedContractIdForEdit=" + contractId + "&selectedCopyrightHolderIdForList=" + holderId);
		String docId = edit.replaceAll("(?s).*contractDocId=(\\d+)&amp;contractDocFileName=" + fileName + ".*", "$1");
		assertTrue(edit, docId.matches("\\d+"));
		assertEquals(content, get(client, "/ContractFile?contractDocId=" + docId + "&contractDocFileName=" + fileName));
	}

	private static void login(HttpClient client) throws IOException {
		get(client, "/login.do");
		post(client, "/j_security_check", "j_username", "admin", "j_password", "admin");
	}

	private static String createHolder(HttpClient client, String name) throws Exception {
		post(client, "/createCopyrightHolder.do", "copyrightHolderModel.copyrightHolderId", "0", "contactId", "0",
				"copyrightHolderModel.name", name);
		return RightsFixtures.queryValue("SELECT COPYRIGHT_HOLDER_ID FROM COPYRIGHT_HOLDER WHERE NAME = '" + name + "'");
	}

	private static String get(HttpClient client, String path) throws IOException {
		return execute(client, new GetMethod(RcsWebClient.BASE_URL + path));
	}

	private static String post(HttpClient client, String path, String... params) throws IOException {
		PostMethod method = new PostMethod(RcsWebClient.BASE_URL + path);
		for (int i = 0; i < params.length; i += 2) {
			method.addParameter(params[i], params[i + 1]);
		}
		return execute(client, method);
	}

	/** Executes the request, following redirects as a browser does, and returns the body */
	private static String execute(HttpClient client, org.apache.commons.httpclient.HttpMethod method) throws IOException {
		try {
			int status = client.executeMethod(method);
			if (status == 302 || status == 303) {
				String location = method.getResponseHeader("Location").getValue();
				return execute(client, new GetMethod(location.startsWith("http") ? location
						: RcsWebClient.BASE_URL.substring(0, RcsWebClient.BASE_URL.indexOf("/RCS")) + location));
			}
			return new String(method.getResponseBody(), StandardCharsets.UTF_8);
		} finally {
			method.releaseConnection();
		}
	}
}
