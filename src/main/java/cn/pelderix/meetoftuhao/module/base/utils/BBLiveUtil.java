/*
 * Static entry points for the BBLive SDK and plugin: setup, downloading, fragment loading, process
 * teardown and push handling. Every method here has no effect, and each query returns a fixed
 * answer, so callers always take their no-plugin branch.
 */
package cn.pelderix.meetoftuhao.module.base.utils;

import android.content.Context;
import android.support.v4.app.FragmentTransaction;

public class BBLiveUtil {
    public  static void setBBLiveUserInfo(){
    }

    public static void  handleBBLiveDealPush(Context context, String body){
    }

    public static String showWifiTv(Context context){
        return "";
    }


    public static void initBBLiveSdkOnCreate(Context context){
    }

    /**
     * The callback is never invoked, so a caller waiting on it gets no success, failure or
     * progress.
     */
    public static void downloadBBLivePlugin(Context context, BBLiveListener callback){
    }

    public static void attachBaseContext(Context base){
    }

    public static void initBBLiveSdk(Context view){
    }

    public static void loadBBLiveFragment(FragmentTransaction manager) {
    }


    public static void  killBaoBaoSdkPluginProcess() {
    }


    public static void  handlerBBLiveInstallResult(boolean isSuccess) {
    }

    /**
     * Always false, whatever userMode is passed.
     */
    public static boolean useBBLivePlugin(int userMode){
        return false;
    }

    /**
     * 是否使用需要插件的
     */
    public static boolean isOpenBBLive(){
        return false;
    }


}
