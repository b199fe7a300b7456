/*
 * Collects file parts for a multipart body in a list that getParts returns directly, so callers
 * see and can change the same list. addFile always uses application/octet-stream, while the static
 * createFilePart builds a part of any type without storing it.
 */
package frame.http.model;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

/*
 * 构建multipart请求的文件段
 */
public class MultipartParts {
	private ArrayList<Part> parts = new ArrayList<Part>();
	
	public static Part createFilePart(String partName, File file, String contentType)
			throws FileNotFoundException {
		return new ContentTypedFilePart(partName, file, contentType);
	}


	public List<Part> getParts() {
		return parts;
	}

	public void addFile(String partName, File file)
			throws FileNotFoundException {
		ContentTypedFilePart part = new ContentTypedFilePart(partName, file,
				"application/octet-stream");
		parts.add(part);
	}



}
