package com.sysavio.tstv.rcs.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;

import org.apache.commons.httpclient.methods.multipart.ByteArrayPartSource;
import org.apache.commons.httpclient.methods.multipart.FilePart;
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
		RcsWebClient browser = new RcsWebClient();
		browser.login("admin", "admin");
		String suffix = RightsFixtures.unique();
		String holderId = RightsFixtures.createCopyrightHolder(browser, "Contract Holder " + suffix);
		String title = "Contract " + suffix;
		// The edit page for contract id 0 is fetched first, as a browser would, before any create
		// post is sent for this holder.
		browser.get("/showContract.do", "selectedContractIdForEdit", "0", "selectedCopyrightHolderIdForList", holderId);

		// Dates are month-day-year: the start 12-31-2027 lies after the end 01-01-2026, so this
		// create must be refused.
		String refused = browser.post("/createContract.do", "contractModel.contractId", "0", "selectedCopyrightHolderIdForList", holderId,
				"contractModel.title", title, "selectedState", "1", "selectedCopyrightHolder", holderId,
				"effectiveAndExpiryDate.startDate", "12-31-2027", "effectiveAndExpiryDate.endDate", "01-01-2026");
		assertTrue(refused, refused.contains("The effective date must not be after the expiry date."));

		String fileName = "terms-" + suffix + ".txt";
		String content = "Terms of contract " + suffix;
		// The same fields as the create form, now with the dates in order, plus the file under the
		// part name contractDoc; sent as multipart because a document is attached.
		Part[] parts = { new StringPart("contractModel.contractId", "0"), new StringPart("selectedCopyrightHolderIdForList", holderId),
				new StringPart("contractModel.title", title), new StringPart("selectedState", "1"),
				new StringPart("selectedCopyrightHolder", holderId), new StringPart("effectiveAndExpiryDate.startDate", "01-01-2026"),
				new StringPart("effectiveAndExpiryDate.endDate", "12-31-2027"),
				new FilePart("contractDoc", new ByteArrayPartSource(fileName, content.getBytes(StandardCharsets.UTF_8))) };
		String edit = browser.upload("/uploadContractDoc.do", parts);
		// Before the contract is saved, the document is linked with id -1; &amp; is how the link's
		// ampersand appears in the page HTML.
		assertTrue(edit, edit.contains("contractDocId=-1&amp;contractDocFileName=" + fileName));
		assertTrue(edit, edit.contains("value=\"" + title + "\""));
		// The unsaved document, fetched through the servlet by -1 and its file name, must return
		// exactly the uploaded text.
		assertEquals(content, browser.get("/ContractFile", "contractDocId", "-1", "contractDocFileName", fileName));

		// This create post carries no file, so the checks below rely on the document uploaded
		// earlier being saved with the contract.
		String list = browser.post("/createContract.do", "contractModel.contractId", "0", "selectedCopyrightHolderIdForList", holderId,
				"contractModel.title", title, "selectedState", "1", "selectedCopyrightHolder", holderId,
				"effectiveAndExpiryDate.startDate", "01-01-2026", "effectiveAndExpiryDate.endDate", "12-31-2027");
		assertTrue(list, list.contains("Contract " + title + " was created."));
		// The title carries this run's suffix, so the lookup by title is meant to find only this
		// contract.
		String contractId = RightsFixtures.queryValue("SELECT CONTRACT_ID FROM CONTRACT WHERE TITLE = '" + title + "'");
		assertNotNull(contractId);

		edit = browser.get("/showContract.do", "selectedContractIdForEdit", contractId, "selectedCopyrightHolderIdForList", holderId);
		// When the link is found, the whole page is replaced by the captured digits, e.g.
		// "...contractDocId=42&amp;contractDocFileName=terms-x.txt..." gives "42"; otherwise the
		// page is left unchanged and the next check fails with it as its message.
		String docId = edit.replaceAll("(?s).*contractDocId=(\\d+)&amp;contractDocFileName=" + fileName + ".*", "$1");
		assertTrue(edit, docId.matches("\\d+"));
		assertEquals(content, browser.get("/ContractFile", "contractDocId", docId, "contractDocFileName", fileName));
	}
}
