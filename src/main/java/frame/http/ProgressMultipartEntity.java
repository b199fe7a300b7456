/*
 * Multipart request entity that reports upload progress. It wraps the stream given to writeRequest
 * in a ProgressOutputStream, so every byte the parent class writes for the parts goes through the
 * listener's running count.
 */
package frame.http;

import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.params.HttpMethodParams;

/**
 * 自定义apache多块传输请求实体，写输出流的时候可以得到进度
 * 
 */
public class ProgressMultipartEntity extends MultipartRequestEntity {

	private ProgressListener progressListener;

	public ProgressMultipartEntity(Part[] parts, HttpMethodParams params,
			ProgressListener progressListener) {
		super(parts, params);
		this.progressListener = progressListener;
	}

	@Override
	public void writeRequest(OutputStream out) throws IOException {
		super.writeRequest(new ProgressOutputStream(out, progressListener));
	}
}
