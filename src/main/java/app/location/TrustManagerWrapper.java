/*
 * Adapts an X509TrustManager to CertificateVerifier, delegating the server-chain check to it.
 */
package app.location;

import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.List;

import javax.net.ssl.X509TrustManager;

final class TrustManagerWrapper implements CertificateVerifier {
	private final X509TrustManager trustManager;

	public TrustManagerWrapper(X509TrustManager trustManager) {
		this.trustManager = trustManager;
	}

	@Override
	public final List checkServerTrusted(X509Certificate[] chain, String authType,
			String fqdn) throws CertificateException {
		// Runtime failures from the delegate are rethrown as CertificateException, so callers only
		// handle the checked type; success returns an empty list.
		try {
			trustManager.checkServerTrusted(chain, authType);
		} catch (RuntimeException e) {
			throw new CertificateException("Verify the certification failed");
		}
		return Collections.emptyList();
	}
}
