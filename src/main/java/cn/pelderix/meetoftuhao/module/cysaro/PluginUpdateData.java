package cn.pelderix.meetoftuhao.module.cysaro;

/**
 * 直播插件的更新信息（检查更新接口 result 中的字段）
 */
public class PluginUpdateData {
    public String pfsize;
    public String pdes;
    public String pdate;
    public String pver;
    public String purl;
    public String pfname;
}
