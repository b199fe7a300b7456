package app.location;

import java.io.IOException;
import java.net.Socket;
import java.net.UnknownHostException;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;

import org.apache.http.conn.ssl.SSLSocketFactory;

/**
 * SSL socket factory whose trust manager is bound to a fixed host.
 * Layered sockets are always created for that host, whatever host is passed in.
 */
public final class TrustSocketFactory extends SSLSocketFactory {
	/** the TLS socket context */
	private javax.net.ssl.SSLContext sslContext = javax.net.ssl.SSLContext.getInstance("TLS");
	/** the host name to accept */
	private String host = ""; 
	/**
	 * Creates a new instance for a specific host.
	 * @param truststore the key store passed to the base factory
	 * @param host the host name handed to the trust manager
	 */
	public TrustSocketFactory(final KeyStore truststore, final String host)
			throws NoSuchAlgorithmException, KeyManagementException,
			KeyStoreException, UnrecoverableKeyException {
		// The overridden createSocket methods use sslContext, not the base factory built from
		// truststore.
		super(truststore);
		this.host = host;
		// init the context object
		javax.net.ssl.TrustManager tm = new HostTrustManager(this.host);
		// Only the host-bound trust manager is installed; null key managers send no client
		// certificate, and a null SecureRandom uses the default source.
		sslContext.init(null, new javax.net.ssl.TrustManager[] { tm }, null);
	}

	@Override
	public final Socket createSocket() throws IOException {
		// Returns an unconnected socket; the caller connects it.
		return sslContext.getSocketFactory().createSocket();
	}

	/**
	 * Creates a layered socket for the configured host; the given host name is ignored.
	 */
	@Override
	public final Socket createSocket(Socket socket, String _host, int port,
			boolean autoClose) throws IOException, UnknownHostException {
		// Port and autoClose pass through unchanged; only the host name is replaced.
		return sslContext.getSocketFactory().createSocket(socket, host, port,
				autoClose);
	}
}
