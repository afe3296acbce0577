package stubs.ftp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.PropertiesUserManagerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;

/**
 * STAND-IN for the FTP site that the EPG files are pushed to
 * (quartzjob/EpgDataDownloadJob through util/FtpUtil, Config.properties
 * EPG_FTP_HOST, EPG_FTP_PORT, EPG_FTP_USER_ID, EPG_FTP_PASSWORD, EPG_FTP_FOLDER).
 * Starts Apache FtpServer on this machine with one user allowed to write:
 * port from system property <code>ftp.stub.port</code> (default 21), user and
 * password from <code>ftp.stub.user</code> / <code>ftp.stub.password</code>
 * (default rcs / rcs, the decoded values of Config.properties), home directory
 * from <code>ftp.stub.home</code> (default data/ftp, created if missing).
 * Apache FtpServer's own command line gives no user without a Spring
 * configuration, hence this launcher.
 */
public class EpgFtpServer {

	public static void main(String[] args) throws Exception {
		int port = Integer.parseInt(System.getProperty("ftp.stub.port", "21"));
		String userName = System.getProperty("ftp.stub.user", "rcs");
		String password = System.getProperty("ftp.stub.password", "rcs");
		File home = new File(System.getProperty("ftp.stub.home", "data/ftp")).getAbsoluteFile();
		if (!home.isDirectory() && !home.mkdirs()) {
			throw new IllegalStateException("Cannot create FTP home directory " + home);
		}

		FtpServerFactory serverFactory = new FtpServerFactory();
		ListenerFactory listenerFactory = new ListenerFactory();
		listenerFactory.setPort(port);
		serverFactory.addListener("default", listenerFactory.createListener());

		BaseUser user = new BaseUser();
		user.setName(userName);
		user.setPassword(password);
		user.setHomeDirectory(home.getPath());
		List<Authority> authorities = new ArrayList<Authority>();
		authorities.add(new WritePermission());
		user.setAuthorities(authorities);
		serverFactory.setUserManager(new PropertiesUserManagerFactory().createUserManager());
		serverFactory.getUserManager().save(user);

		final FtpServer server = serverFactory.createServer();
		server.start();
		System.out.println("[FTP stand-in] listening on port " + port + ", user " + userName + ", home " + home);
		Runtime.getRuntime().addShutdownHook(new Thread() {
			public void run() {
				server.stop();
			}
		});
	}
}
