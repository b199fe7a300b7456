/*
 * Process-wide holder for one BBLiveListener, created lazily on first getInstance call. The
 * onFail, onSuccess and onUpdateProgress calls relay to whichever listener was set last, and are
 * dropped when none is set.
 */
package cn.pelderix.meetoftuhao.module.base.utils;

public class BBLiveManager {
    private  static BBLiveManager bbLiveManager;

    private BBLiveListener listener;
    /**
     * Creates the single instance on first call and returns the same object afterwards.
     */
    public static BBLiveManager getInstance() {
        if (bbLiveManager == null) {
            bbLiveManager = new BBLiveManager();
        }
        return bbLiveManager;
    }


    public void onFail (){
        if (listener!=null)listener.onFail();
    }

    public void onSuccess(){
        if (listener!=null)listener.onSuccess();
    }

    public void onUpdateProgress(int progress){
        if (listener!=null)listener.updateProgress(progress);
    }

    /**
     * Replaces any earlier listener; passing null silences all later events.
     */
    public void setListener(BBLiveListener listener) {
        this.listener = listener;
    }
}
