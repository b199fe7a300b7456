package frame.http;

/**
 * Receives a running byte count, not a per-write delta.
 */
public interface ProgressListener {

    /**
     * 已写出的字节数更改时调用
     * 
     * @param bytesWritten
     *            已写出的字节总数
     */
    void onProgress(long bytesWritten);
}
