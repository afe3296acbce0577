package com.sysavio.tstv.rcs.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.net.ftp.FTP;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPReply;

/**
 * Pushes files to an FTP server.
 */
public class FtpUtil {

	private static final Log log = LogFactory.getLog(FtpUtil.class);

	private static final int DEFAULT_FTP_PORT = 21;

	private FtpUtil() {
	}

	/**
	 * Uploads the file (binary, passive mode) into the remote folder under its own name.
	 * 
	 * @param file the file to upload
	 * @param host the FTP server
	 * @param port the FTP port, 21 when blank
	 * @param userId the FTP user
	 * @param password the FTP password
	 * @param remoteFolder the folder to store the file in, the login folder when blank
	 * @throws IOException if the connection, the login or the transfer fails
	 */
	public static void upload(File file, String host, String port, String userId,
			String password, String remoteFolder) throws IOException {
		FTPClient ftp = new FTPClient();
		try {
			int portNumber = (port == null || port.trim().length() == 0) ? DEFAULT_FTP_PORT
					: Integer.parseInt(port.trim());
			ftp.connect(host, portNumber);
			if (!FTPReply.isPositiveCompletion(ftp.getReplyCode())) {
				throw new IOException("FTP server " + host + ":" + portNumber + " refused connection: "
						+ ftp.getReplyString());
			}
			if (!ftp.login(userId, password)) {
				throw new IOException("FTP login failed for user " + userId + ": " + ftp.getReplyString());
			}
			ftp.setFileType(FTP.BINARY_FILE_TYPE);
			ftp.enterLocalPassiveMode();
			if (remoteFolder != null && remoteFolder.trim().length() > 0
					&& !ftp.changeWorkingDirectory(remoteFolder.trim())) {
				throw new IOException("FTP folder " + remoteFolder + " not found: " + ftp.getReplyString());
			}
			InputStream in = new FileInputStream(file);
			try {
				if (!ftp.storeFile(file.getName(), in)) {
					throw new IOException("FTP upload of " + file.getName() + " failed: " + ftp.getReplyString());
				}
			} finally {
				in.close();
			}
			log.info("Uploaded " + file.getName() + " to " + host + ":" + portNumber);
			ftp.logout();
		} finally {
			if (ftp.isConnected()) {
				try {
					ftp.disconnect();
				} catch (IOException e) {
					log.warn("Error while disconnecting from FTP server " + host, e);
				}
			}
		}
	}
}
