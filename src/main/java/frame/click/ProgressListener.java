package frame.click;

/**
 * Callback that reports an integer progress value.
 */
public interface ProgressListener {

    /**
     * 回传进度
     * @param progress 进度
     */
    public void getProgress(int progress);

}
