/*
 * Builds one TLS socket factory from a JKS keystore file that serves as both the source of this
 * side's keys and the set of trusted certificates. Commons HttpClient then calls the createSocket
 * methods, which all hand the work to that factory. The constructor is the only setup step;
 * afterwards the object holds no state that changes.
 */
package com.sysavio.tstv.rcsrminterface.model.util;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

import org.apache.commons.httpclient.ConnectTimeoutException;
import org.apache.commons.httpclient.params.HttpConnectionParams;
import org.apache.commons.httpclient.protocol.SecureProtocolSocketFactory;

/**
 * SSL sockets for RCS-RM communication over https: keys and trusted
 * certificates come from one JKS keystore.
 */
public class TSTVSSLSocketFactory implements SecureProtocolSocketFactory {

	private final SSLSocketFactory sslSocketFactory;

	/**
	 * @param keystorePath path of the JKS keystore
	 * @param keystorePass its password (already decoded)
	 */
	public TSTVSSLSocketFactory(String keystorePath, String keystorePass) throws Exception {
		// A null password is passed unchanged to both the keystore load and the key manager.
		char[] password = keystorePass == null ? null : keystorePass.toCharArray();
		KeyStore keyStore = KeyStore.getInstance("JKS");
		InputStream in = new FileInputStream(keystorePath);
		try {
			keyStore.load(in, password);
		} finally {
			// Closing in finally releases the file even when loading fails on a wrong password or
			// a corrupt file.
			in.close();
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		// The same password unlocks the private key entries, so each key must share the store
		// password.
		kmf.init(keyStore, password);
		TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
		// Trust anchors are the certificate entries of this same keystore; a peer whose chain
		// leads to none of them fails the handshake.
		tmf.init(keyStore);
		SSLContext context = SSLContext.getInstance("TLS");
		// A null SecureRandom lets the platform pick its default source.
		context.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
		sslSocketFactory = context.getSocketFactory();
	}

	public SSLSocketFactory getSSLSocketFactory() {
		return sslSocketFactory;
	}

	public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
		return sslSocketFactory.createSocket(host, port);
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort)
			throws IOException, UnknownHostException {
		return sslSocketFactory.createSocket(host, port, localAddress, localPort);
	}

	public Socket createSocket(String host, int port, InetAddress localAddress, int localPort,
			HttpConnectionParams params) throws IOException, UnknownHostException, ConnectTimeoutException {
		// Missing params and a zero timeout both go to the variant that connects inside the
		// factory call, with no limit.
		int timeout = params == null ? 0 : params.getConnectionTimeout();
		if (timeout == 0) {
			return createSocket(host, port, localAddress, localPort);
		}
		// The socket is created unconnected so that bind and a time-limited connect can be done as
		// separate steps.
		Socket socket = sslSocketFactory.createSocket();
		socket.bind(new InetSocketAddress(localAddress, localPort));
		socket.connect(new InetSocketAddress(host, port), timeout);
		return socket;
	}

	public Socket createSocket(Socket socket, String host, int port, boolean autoClose)
			throws IOException, UnknownHostException {
		// Layers TLS over an already connected socket; autoClose decides whether closing the TLS
		// socket also closes that one.
		return sslSocketFactory.createSocket(socket, host, port, autoClose);
	}
}
