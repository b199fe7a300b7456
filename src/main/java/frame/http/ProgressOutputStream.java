/*
 * Output stream wrapper that forwards each write to the wrapped stream and then gives the listener
 * the running total of bytes written.
 */
package frame.http;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 自定义输出流，返回写字节的进度
 */
public class ProgressOutputStream extends FilterOutputStream {
	private final ProgressListener listener;
	private long bytesWritten;

	public ProgressOutputStream(OutputStream out, ProgressListener listener) {
		super(out);
		this.listener = listener;
		this.bytesWritten = 0;
	}

	@Override
	public void write(int oneByte) throws IOException {
		out.write(oneByte);
		bytesWritten++;
		listener.onProgress(bytesWritten);
	}

	@Override
	public void write(byte[] buffer, int offset, int length) throws IOException {
		// The array form is overridden as well because FilterOutputStream's default would call
		// write(int) once per byte. Here a 4096-byte chunk produces one callback carrying the new
		// total.
		out.write(buffer, offset, length);
		bytesWritten += length;
		listener.onProgress(bytesWritten);
	}
}
