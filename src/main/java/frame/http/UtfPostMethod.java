/*
 * POST method that always decodes response text as UTF-8, whatever charset the response headers
 * declare.
 */
package frame.http;

import org.apache.commons.httpclient.methods.PostMethod;

class UtfPostMethod extends PostMethod {
	final HttpRequester client;
	public UtfPostMethod(HttpRequester httpRequester, String url) {
		super(url);
		this.client = httpRequester;
	}
	@Override
	public String getResponseCharSet() {
		return "utf-8";
	}
}
