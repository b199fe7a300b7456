/*
 * Callback interface that BBLiveManager forwards success, failure and progress events to.
 */
package cn.pelderix.meetoftuhao.module.base.utils;

public interface BBLiveListener {
    public abstract void onSuccess();

    public abstract void onFail();

    public abstract void updateProgress(int progress);
}
