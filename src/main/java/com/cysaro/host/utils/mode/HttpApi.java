package com.cysaro.host.utils.mode;

public class HttpApi implements BasicHttpApi {

    /**
     * LOGIN_URL, MEET_LOGIN_URL and CHECK_UPDATE are the only paths under "noss/"; all the others
     * sit under "spectator/" or "common/".
     */
    public static final String LOGIN_URL = "noss/login.do";

    public static final String MEET_LOGIN_URL = "noss/meetLogin.do";

    /**
     * Differs from GET_USER_INFO, which points to a separate personal info path.
     */
    public static final String GetUserInfo = "spectator/rongYun/getUserInfos.do";

    public static final String SEARCH_ANCHORS = "spectator/plaza/searchAnchors.do";

    public static final String GET_HOT_ANCHORS = "spectator/plaza/getHotAnchors.do";

    public static final String GET_FOLLOW_ANCHORS = "spectator/plaza/getFollowAnchors.do";

    public static final String GET_NEWEST_ANCHORS = "spectator/plaza/getNewestAnchors.do";
    //是否关注
    public static final String FOLLOW_OR_NOT = "spectator/plaza/followOrCancel.do";

    public static final String GET_LIVE_OUT_OR_BAN = "spectator/room/getOutOrBan.do";

    public static final String GetListByContribution = "spectator/room/getListByContribution.do";

    public static final String GetAllOfContribution = "spectator/getAllOfContribution.do";

    public static final String GetGiftList = "spectator/room/getGifts.do";

    public static final String SEND_GIFT = "spectator/room/sendGifts.do";

    public static final String GET_PAY_OPTION = "spectator/getPayOptions.do";

    public static final String CREATE_ORDER = "spectator/createPayOrder.do";

    public static final String GET_USER_INFO = "spectator/mine/personalInfor/viewPersonalInfo.do";

    public static final String UPDATE_USER_INFO = "spectator/updateSpectatorInfo.do";

    //更新专辑
    public static final String UPDATE_ALBUM = "common/updateSpectatorAlbum.do";
    //删除专辑
    public static final String DELETE_ALBUM = "spectator/mine/personalInfor/deleteSpectatorAlbum.do";

    public static final String UPLOAD_THUMB = "common/modifySpectatorAvatar.do";

    /**
     * Has the same path as FOLLOW_OR_NOT, so both names reach one endpoint.
     */
    public static final String DO_FOLLOW = "spectator/plaza/followOrCancel.do";

    public static final String LIVE_HEART_BEAT = "spectator/room/spectatorHeartbeat.do";

    public static final String GET_NEWEST_ANCHOR = "spectator/chat/getNewestAnchorsById.do";
    //钻石余额查询
    public static final String GET_LATEST_DIAMONDS = "spectator/mine/getLatestDiamonds.do";

    public static final String CHECK_UPDATE = "noss/checkUpdate.do";

    public static final String GET_FOLLOW_STATUS = "spectator/getAnchorInfo.do";

    public static final String SEND_CONNECT_URL = "spectator/video/connect/sendConnect.do";

    public static final String CLOSE_CONNECT_URL = "spectator/video/connect/closeConnect.do";

    /**
     * Unlike the other paths, this one starts with a slash, and setUrl appends it unchanged after
     * its own slash.
     */
    public static final String CALLING_PUSH = "/spectator/video/sendGeTuiNotifyToUser.do";

    public static final String GET_ANCHOR_STATE_URL = "spectator/video/getAnchorStatus.do";
}
