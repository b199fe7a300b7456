/*
 * Application entry point that sets up the RePlugin host with custom callbacks and config. On
 * creation it stores the singleton, builds the image and file cache paths from the external files
 * directory, and initialises Fresco with the pipeline config from FrescoHelper.
 */
package frame.base;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.RePluginApplication;
import com.qihoo360.replugin.RePluginCallbacks;
import com.qihoo360.replugin.RePluginConfig;

import frame.image.FrescoHelper;

public class FrameApplication extends RePluginApplication {

    private static FrameApplication instance;
    public static FrameApplication getInstance(){
        return instance;
    }
    public static  String IMAGE_CACHE;
    public static  String FILE_CACHE;

    @Override
    protected RePluginCallbacks createCallbacks() {
        return new PluginCallbacks(this,this);
    }

    @Override
    protected RePluginConfig createConfig() {
        final RePluginConfig config=new RePluginConfig();
        // A class missing from a plugin is loaded from the host instead; plugin signatures are
        // checked against the certificate fingerprints added below.
        config.setUseHostClassIfNotFound(true);
        config.setVerifySign(true);
        config.setEventCallbacks(new PluginEventListener(this,this));
        RePlugin.addCertSignature("69A5A72D91CBBBCF2CECDB62FA3A8EEF");
        RePlugin.addCertSignature("DAD95FB26FE885B96D26F6477A671353");
        return config;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // instance and both cache paths are assigned only here, so they stay null until onCreate
        // runs.
        instance = FrameApplication.this;
        //图片缓存目录 和 文件缓存目录
        IMAGE_CACHE=getExternalFilesDir(null) + "/imageCache";
        // FILE_CACHE ends with a slash and IMAGE_CACHE does not, so callers have to join file
        // names to them differently.
        FILE_CACHE=getExternalFilesDir(null)+"/fileCache/";
        Fresco.initialize(this, FrescoHelper.getPipelineConfig(this));
    }

}
