/*
 * Shared download logic for servlets. It writes either a stored document's Blob or a file from the
 * configured temporary directory to the response as an attachment. Both paths pick a content type
 * from the file extension, set no-cache headers and a quoted file name, stream the body in 4 KB
 * chunks, and close both streams. The file-name path refuses names that resolve outside the
 * temporary directory.
 */
package com.sysavio.tstv.rcs.servlet;

import com.sysavio.tstv.rcs.listener.ConfigReader;
import com.sysavio.tstv.rcs.model.ContractDocument;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.SQLException;
import java.util.HashMap;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public abstract class FileDownloadServlet extends AbstractRCSServlet {
	private static final Log LOG = LogFactory
			.getLog(FileDownloadServlet.class);

	/**
	 * Maps lowercase extensions to MIME types. Lookup is case-sensitive, so "PDF" falls back to
	 * application/octet-stream.
	 */
	private static final HashMap<String, String> CONTENT_TYPE_ARRAY;
	static {
		CONTENT_TYPE_ARRAY = new HashMap<String, String>();
		CONTENT_TYPE_ARRAY.put("txt", "text/plain");
		CONTENT_TYPE_ARRAY.put("doc", "application/msword");
		CONTENT_TYPE_ARRAY.put("xls", "application/vnd.ms-excel");
		CONTENT_TYPE_ARRAY.put("pdf", "application/pdf");
		CONTENT_TYPE_ARRAY.put("ppt", "application/ppt");
	}

	/**
	 * This method write the contract file.
	 * 
	 * @param response
	 *            HttpServletResponse
	 * @param contractDocument
	 *            the document whose file is written
	 * @throws ServletException
	 *             If an input or output error occurs
	 * @throws IOException
	 *             If an input or output error occurs
	 */
	protected void writeFile(HttpServletResponse response,
			ContractDocument contractDocument) throws ServletException,
			IOException {

		String fileName = contractDocument.getContractFileName();
		Blob content = contractDocument.getContractFile();

		// Headers are set before the output stream is obtained, because they must precede the
		// body.
		response.setContentType(getContentType(fileName));
		response.setHeader("Pragma", "public");
		response.setHeader("Cache-Control", "max-age=0");
		response.setHeader("Content-Disposition", "attachment; filename=\""
				+ quoteFileName(fileName) + "\";");
		try {
			// The Blob length is narrowed to int. If reading the length fails, the stack trace is
			// printed and no length header is sent.
			response.setContentLength((int) content.length());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		byte[] bbuf = new byte[4096];
		int length = 0;
		ServletOutputStream outs = null;
		InputStream in = null;
		try {
			outs = response.getOutputStream();
			in = content.getBinaryStream();
			// The null check ends the copy at once if the Blob yields no stream.
			while (in != null && (length = in.read(bbuf)) != -1) {
				outs.write(bbuf, 0, length);
			}

			outs.flush();
		} catch (SQLException ex) {
		} finally {
			// Both streams are closed in the finally block, so they are released even when the
			// copy throws.
			if (in != null) {
				in.close();
			}
			if (outs != null) {
				outs.close();
			}
		}
		response.setStatus(HttpServletResponse.SC_OK);
	}

	protected void writeFile(HttpServletResponse response, String fileName)
			throws ServletException, IOException {
		// With no name there is nothing to send, so the response is 204 No Content.
		if (fileName == null) {
			response.setStatus(HttpServletResponse.SC_NO_CONTENT);
			return;
		}
		String tempDir = ConfigReader.getConfigProperty("CONTRACT_DOC_TEMP_DIR");
		// Example: with the temp dir /data/tmp, the name ../etc/x resolves to /data/etc/x, which
		// lacks the /data/tmp/ prefix. Appending the separator also rejects siblings such as
		// /data/tmp2/x.
		File file = new File(tempDir + "/" + fileName);
		// only serve files that lie inside the temporary directory
		boolean insideTempDir = file.getCanonicalPath().startsWith(
				new File(tempDir).getCanonicalPath() + File.separator);
		// A missing path, a directory, or a path outside the temp dir all get 404.
		if (file.exists() && file.isFile() && insideTempDir) {
			response.setContentType(getContentType(fileName));
			response.setHeader("Pragma", "public");
			response.setHeader("Cache-Control", "max-age=0");
			response.setHeader("Content-Disposition",
					"attachment; filename=\"" + quoteFileName(fileName) + "\";");
			response.setContentLength((int) file.length());

			byte[] bbuf = new byte[4096];
			int length = 0;
			ServletOutputStream outs = null;
			InputStream in = null;
			try {
				outs = response.getOutputStream();
				in = new FileInputStream(file);
				while (in != null && (length = in.read(bbuf)) != -1) {
					outs.write(bbuf, 0, length);
				}

				outs.flush();
			} catch (IOException ex) {
				response.setStatus(HttpServletResponse.SC_NOT_FOUND);
			} finally {
				if (in != null) {
					in.close();
				}
				if (outs != null) {
					outs.close();
				}
			}
			response.setStatus(HttpServletResponse.SC_OK);
		} else {
			response.setStatus(HttpServletResponse.SC_NOT_FOUND);
		}
	}

	/**
	 * Keeps a name within the quoted filename parameter. Control characters below 0x20 and DEL are
	 * dropped, and quotes and backslashes get a leading backslash, so a"b\c becomes a\"b\\c. A
	 * null name gives an empty string.
	 */
	private static String quoteFileName(String fileName) {
		if (fileName == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(fileName.length());
		for (int i = 0; i < fileName.length(); i++) {
			char c = fileName.charAt(i);
			if (c < 0x20 || c == 0x7f) {
				continue;
			}
			if (c == '"' || c == '\\') {
				sb.append('\\');
			}
			sb.append(c);
		}
		return sb.toString();
	}

	/**
	 * Takes the text after the last dot, so report.v2.pdf gives pdf. A name with no dot gives
	 * lastIndexOf -1, so the whole name is looked up and usually falls back to octet-stream. The
	 * name must be non-null.
	 */
	private String getContentType(String contractFileName) {
		String fileType = contractFileName.substring(contractFileName
				.lastIndexOf(".") + 1, contractFileName.length());
		String contentType = (String) CONTENT_TYPE_ARRAY.get(fileType);
		if (contentType == null) {
			contentType = "application/octet-stream";
		}
		return contentType;
	}
}
