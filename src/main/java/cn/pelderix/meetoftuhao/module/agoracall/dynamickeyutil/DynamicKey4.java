package cn.pelderix.meetoftuhao.module.agoracall.dynamickeyutil;

/**
 * 生成声网媒体频道的动态 Key（第 4 版）：以 App 证书对 服务类型+AppID+时间戳+随机数+频道+用户+过期时间 做 HMAC-SHA1 签名。
 */
public class DynamicKey4 {

    private static final String VERSION = "004";
    private static final String MEDIA_CHANNEL_SERVICE = "APP";

    public static String generateMediaChannelKey(String appID, String appCertificate, String channelName, int unixTs, int randomInt, long uid, int expiredTs) throws Exception {
        String ts = String.format("%010d", unixTs & 0xFFFFFFFFL);
        String random = String.format("%08x", randomInt);
        String uidStr = String.format("%010d", uid & 0xFFFFFFFFL);
        String expired = String.format("%010d", expiredTs & 0xFFFFFFFFL);
        String content = MEDIA_CHANNEL_SERVICE + appID + ts + random + channelName + uidStr + expired;
        String signature = DynamicKeyUtil.bytesToHex(DynamicKeyUtil.encodeHMAC(appCertificate, content.getBytes()));
        return VERSION + signature + appID + ts + random + expired;
    }
}
