/*
 * Single-method callback handed an int status when a refresh is requested.
 */
package cn.pelderix.meetoftuhao.custom;

public interface OnRefreshPointListener {

    void refresh(int status);
}
