/*
 * File part whose content type falls back to application/octet-stream when the given type is null
 * or empty.
 */
package frame.http.model;

import android.text.TextUtils;

import java.io.File;
import java.io.FileNotFoundException;

import org.apache.commons.httpclient.methods.multipart.FilePart;

public class ContentTypedFilePart extends FilePart {

	String contentType = "application/octet-stream";

	public ContentTypedFilePart(String partName, File file, String contentType)
			throws FileNotFoundException {
		super(partName, file);
		// Here contentType is the parameter, which hides the field. The field is set on the next
		// line, and getContentType returns that field.
		if (TextUtils.isEmpty(contentType)) {
			contentType = "application/octet-stream";
		}
		this.contentType = contentType;
		setContentType(contentType);
	}

	@Override
	public String getContentType() {
		return contentType;
	}

}
