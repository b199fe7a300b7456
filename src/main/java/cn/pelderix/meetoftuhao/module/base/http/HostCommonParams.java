package cn.pelderix.meetoftuhao.module.base.http;

import com.cysaro.host.utils.mode.CommonParams;

/**
 * Request parameters for the live host's API, as the app builds them: the CommonParams of the
 * host library (session, platform, version, channel and VIP flag are added by setUrl).
 */
public class HostCommonParams extends CommonParams {
}
