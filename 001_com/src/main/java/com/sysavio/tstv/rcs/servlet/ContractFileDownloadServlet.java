package com.sysavio.tstv.rcs.servlet;

import com.sysavio.tstv.rcs.dao.ContractDocumentDao;
import com.sysavio.tstv.rcs.model.ContractDocument;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Purpose : Servlet class to return contract document file
 */
public class ContractFileDownloadServlet extends FileDownloadServlet {
	private static final Log log = LogFactory
			.getLog(ContractFileDownloadServlet.class);

	private ContractDocumentDao getContractDocumentDao() {
		return (ContractDocumentDao) getDAO(ContractDocumentDao.class);
	}

	/**
	 * Serve the request, writing the contract document to the response.
	 * Falls back to the temporary file named by the request when no stored
	 * document is found.
	 * 
	 * @param request
	 *            HttpServletRequest
	 * @param response
	 *            HttpServletResponse
	 * @throws ServletException
	 *             If an input or output error occurs
	 * @throws IOException
	 *             If an input or output error occurs
	 */
	@Override
	protected void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		log.debug("Service method - start");

		String docIdString = request.getParameter("contractDocId");
		String fileName = request.getParameter("contractDocFileName");
		if (docIdString != null) {
			// contractDocId must be an integer string. Anything else throws NumberFormatException
			// out of service.
			long contractDocumentId = Integer.parseInt(docIdString);
			ContractDocument document = getContractDocumentDao().findById(
					contractDocumentId);
			// With no stored document, the temp file named by contractDocFileName is served. That
			// call answers 204 when the parameter is absent.
			if (document == null) {
				super.writeFile(response, fileName);
			} else {
				super.writeFile(response, document);
			}
		} else {
			// Without contractDocId the file name is ignored and no body is sent.
			response.setStatus(HttpServletResponse.SC_NO_CONTENT);
		}

		log.debug("Service method - end");
	}
}
