/*
 * Multipart string part that always sends its value as UTF-8.
 */
package frame.http;

import org.apache.commons.httpclient.methods.multipart.StringPart;

/**
 * 修改字符集为UTF-8
 * 
 * */
class CharsetStringPart extends StringPart {

	final HttpRequester owner;

	public CharsetStringPart(HttpRequester owner, String name,
			String value) {
		super(name, value);
		this.owner = owner;
		// Set after the superclass constructor, overriding its default charset.
		setCharSet("UTF-8");
	}

}
