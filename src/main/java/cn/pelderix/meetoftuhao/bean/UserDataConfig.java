/*
 * Holds one serializable bundle of configuration values and per-day usage numbers. Each value is
 * read and written through a plain getter and setter with no checks, derived values or cross-field
 * logic. Some fields start from initializers: daily limits, prices, label texts copied from static
 * defaults, and a few ints set to 1 or 2. The rest start at 0, false or null. Boxed Double,
 * Integer and Boolean fields can be null, so callers that unbox them must check first. Nothing
 * here compares a counter with its limit or resets a counter, so that work is left to whoever
 * fills and reads the object.
 */
package cn.pelderix.meetoftuhao.bean;

import java.io.Serializable;
import java.util.List;

public class UserDataConfig implements Serializable {
    /**
     * Java serialization compares this value with the one in the stream, so it must stay fixed
     * while the field layout stays compatible. Deserializing a Serializable class does not run its
     * field initializers. A field missing from an older stream therefore comes back as 0, false or
     * null, not as the default set below.
     */
    private static final long serialVersionUID = 8877837504335872620L;
    private String agora_account;

    public Integer getAudio_talk_pay_timeunit() {
        return audio_talk_pay_timeunit;
    }

    public void setAudio_talk_pay_timeunit(Integer audio_talk_pay_timeunit) {
        this.audio_talk_pay_timeunit = audio_talk_pay_timeunit;
    }

    /**
     * Stays null until set. Unboxing the value from getAudio_talk_pay_timeunit while it is unset
     * throws NullPointerException, and the same holds for audio_talk_pay_fcoin.
     */
    private Integer audio_talk_pay_timeunit;

    public Double getAudio_talk_pay_fcoin() {
        return audio_talk_pay_fcoin;
    }

    public void setAudio_talk_pay_fcoin(Double audio_talk_pay_fcoin) {
        this.audio_talk_pay_fcoin = audio_talk_pay_fcoin;
    }

    private Double audio_talk_pay_fcoin;
    public String getAgora_account() {
        return agora_account;
    }

    public void setAgora_account(String agora_account) {
        this.agora_account = agora_account;
    }

    public String getYmCity() {
        return ymCity;
    }

    public void setYmCity(String ymCity) {
        this.ymCity = ymCity;
    }

    private String ymCity;

    public int getStartUpRecord() {
        return startUpRecord;
    }

    public void setStartUpRecord(int startUpRecord) {
        this.startUpRecord = startUpRecord;
    }

    /**
     * Primitive field, so it reads 0 until a setter or deserialization gives it a value.
     */
    private int startUpRecord;

    public boolean isVoiceNoVipServiceStrategy() {
        return voiceNoVipServiceStrategy;
    }

    public void setVoiceNoVipServiceStrategy(boolean voiceNoVipServiceStrategy) {
        this.voiceNoVipServiceStrategy = voiceNoVipServiceStrategy;
    }

    private boolean voiceNoVipServiceStrategy;

    public Double getAgreePrivilegePrice() {
        return agreePrivilegePrice;
    }

    public void setAgreePrivilegePrice(Double agreePrivilegePrice) {
        this.agreePrivilegePrice = agreePrivilegePrice;
    }

    public int getReplyLimitToday() {
        return replyLimitToday;
    }

    public void setReplyLimitToday(int replyLimitToday) {
        this.replyLimitToday = replyLimitToday;
    }

    public int getReplyNumToday() {
        return replyNumToday;
    }

    public void setReplyNumToday(int replyNumToday) {
        this.replyNumToday = replyNumToday;
    }

    public Double getReplyPrivilegePrice() {
        return replyPrivilegePrice;
    }

    public void setReplyPrivilegePrice(Double replyPrivilegePrice) {
        this.replyPrivilegePrice = replyPrivilegePrice;
    }

    public int getPublishLimitToday() {
        return publishLimitToday;
    }

    public void setPublishLimitToday(int publishLimitToday) {
        this.publishLimitToday = publishLimitToday;
    }

    public int getPublishedNumToday() {
        return publishedNumToday;
    }

    public void setPublishedNumToday(int publishedNumToday) {
        this.publishedNumToday = publishedNumToday;
    }

    public Double getPublishPrivilegePrice() {
        return publishPrivilegePrice;
    }

    public void setPublishPrivilegePrice(Double publishPrivilegePrice) {
        this.publishPrivilegePrice = publishPrivilegePrice;
    }

    /**
     * This block holds daily limits next to daily counts. With the defaults, 0 of 3 publishes and
     * 0 of 100 replies are used. No method here compares a count with its limit, and the setters
     * store any int, including negatives and counts above the limit.
     */
    private int publishLimitToday = 3;

    private int publishedNumToday = 0;

    /**
     * Boxed prices start non-null at 100.0 here, 10.0 for replies and 100.0 for agree. Their
     * setters still accept null, after which unboxing fails.
     */
    private Double publishPrivilegePrice = 100.0;

    private int replyLimitToday = 100;

    private int replyNumToday = 0;

    private Double replyPrivilegePrice = 10.0;

    private Double agreePrivilegePrice=100.0;

    public int getFreeToChatLimitToday() {
        return freeToChatLimitToday;
    }

    public void setFreeToChatLimitToday(int freeToChatLimitToday) {
        this.freeToChatLimitToday = freeToChatLimitToday;
    }

    public int getFreeToChatNumToday() {
        return freeToChatNumToday;
    }

    public void setFreeToChatNumToday(int freeToChatNumToday) {
        this.freeToChatNumToday = freeToChatNumToday;
    }

    public int getFreeToAgreeLimitToday() {
        return freeToAgreeLimitToday;
    }

    public void setFreeToAgreeLimitToday(int freeToAgreeLimitToday) {
        this.freeToAgreeLimitToday = freeToAgreeLimitToday;
    }

    public int getFreeToAgreeNumToday() {
        return freeToAgreeNumToday;
    }

    public void setFreeToAgreeNumToday(int freeToAgreeNumToday) {
        this.freeToAgreeNumToday = freeToAgreeNumToday;
    }

    public int getHandWriteFreeToChatNum() {
        return handWriteFreeToChatNum;
    }

    public void setHandWriteFreeToChatNum(int handWriteFreeToChatNum) {
        this.handWriteFreeToChatNum  = handWriteFreeToChatNum;
    }

    public int getHandWriteFreeToChatLimit() {
        return handWriteFreeToChatLimit;
    }

    public void setHandWriteFreeToChatLimit(int handWriteFreeToChatLimit) {
        this.handWriteFreeToChatLimit = handWriteFreeToChatLimit;
    }

    /**
     * The free-chat, free-agree and hand-write quotas all default to 0, so their limit equals
     * their count until someone sets a larger limit.
     */
    private int freeToChatLimitToday = 0;

    private int freeToChatNumToday = 0;

    private int freeToAgreeLimitToday = 0;

    private int freeToAgreeNumToday = 0;

    private int handWriteFreeToChatNum = 0;

    private int handWriteFreeToChatLimit = 0;

    /**
     * These defaults are static and non-final, so they are not serialized. They initialize in
     * textual order when the class loads, which means each alias below must stay after
     * DEFAULT_HELLO_VIP_TEXT or it would read null.
     */
    private static String DEFAULT_HELLO_GIFT_TEXT = "等待回复或立即送礼";

    private static String DEFAULT_HELLO_VIP_TEXT ="立即畅聊";

    private static String DEFAULT_REPLY_DATE_TEXT ="和TA约会";

    private static String DEFAULT_AGREE_DATE_TEXT = "同意约会并索要联系方式";

    /**
     * Copies the value DEFAULT_HELLO_VIP_TEXT has at class initialization. Reassigning
     * DEFAULT_HELLO_VIP_TEXT later does not change this field or DEFAULT_PLACE_VIP_TEXT.
     */
    private static String DEFAULT_DATE_VIP_TEXT =DEFAULT_HELLO_VIP_TEXT;

    private static String DEFAULT_WANT_TO_GO_TEXT = "先聊聊看";

    private static String DEFAULT_WANT_TO_GO_MESSAGE_TEXT = "我想去";

    private static String DEFAULT_PLACE_VIP_TEXT = DEFAULT_HELLO_VIP_TEXT;

    /**
     * Starts at 1. The setter stores any int with no range check.
     */
    private int helloGiftSwitch = 1;

    /**
     * Each new instance copies the current static default into its own field. A setter call on one
     * instance changes neither the static default nor any other instance.
     */
    private String helloGiftText = DEFAULT_HELLO_GIFT_TEXT;

    private String helloVipText = DEFAULT_HELLO_VIP_TEXT;

    private String replyDateText = DEFAULT_REPLY_DATE_TEXT;

    private String agreeDateText = DEFAULT_AGREE_DATE_TEXT;

    private String dateVipText =  DEFAULT_DATE_VIP_TEXT;

    private String placeVipText =  DEFAULT_PLACE_VIP_TEXT;

    /**
     * The two field spellings differ (wantToGotext, wanToGoMessageText), and their accessors
     * repeat those spellings exactly.
     */
    private String wantToGotext = DEFAULT_WANT_TO_GO_TEXT;

    private String wanToGoMessageText = DEFAULT_WANT_TO_GO_MESSAGE_TEXT;

    public int getMini_banner_config() {
        return mini_banner_config;
    }

    public void setMini_banner_config(int mini_banner_config) {
        this.mini_banner_config = mini_banner_config;
    }

    public int getMini_regist_config() {
        return mini_regist_config;
    }

    public void setMini_regist_config(int mini_regist_config) {
        this.mini_regist_config = mini_regist_config;
    }

    public List<Integer> getMini_time_interval_list() {
        return mini_time_interval_list;
    }

    /**
     * Stores the caller's list reference as is, and the getter hands back that same list, so
     * changes made through either side show in the other. The field starts null.
     */
    public void setMini_time_interval_list(List<Integer> mini_time_interval_list) {
        this.mini_time_interval_list = mini_time_interval_list;
    }

    /**
     * Plain ints with no initializer, so they read 0 until set.
     */
    private int mini_banner_config;
    private int mini_regist_config;
    private List<Integer> mini_time_interval_list;
    public int getBeforevip_intercept_vip_setting() {
        return beforevip_intercept_vip_setting;
    }

    public void setBeforevip_intercept_vip_setting(int beforevip_intercept_vip_setting) {
        this.beforevip_intercept_vip_setting = beforevip_intercept_vip_setting;
    }

    private int beforevip_intercept_vip_setting;

    public int getPresent_is_close() {
        return present_is_close;
    }

    public void setPresent_is_close(int present_is_close) {
        this.present_is_close = present_is_close;
    }

    private int present_is_close;

    public String getWanToGoMessageText() {
        return wanToGoMessageText;
    }

    public void setWanToGoMessageText(String wanToGoMessageText) {
        this.wanToGoMessageText = wanToGoMessageText;
    }

    public String getWantToGotext() {
        return wantToGotext;
    }

    public void setWantToGotext(String wantToGotext) {
        this.wantToGotext = wantToGotext;
    }

    public int getHelloGiftSwitch() {
        return helloGiftSwitch;
    }

    public void setHelloGiftSwitch(int helloGiftSwitch) {
        this.helloGiftSwitch = helloGiftSwitch;
    }

    public String getHelloGiftText() {
        return helloGiftText;
    }

    public void setHelloGiftText(String helloGiftText) {
        this.helloGiftText = helloGiftText;
    }

    public String getHelloVipText() {
        return helloVipText;
    }

    public void setHelloVipText(String helloVipText) {
        this.helloVipText = helloVipText;
    }

    public String getReplyDateText() {
        return replyDateText;
    }

    public void setReplyDateText(String replyDateText) {
        this.replyDateText = replyDateText;
    }

    public String getAgreeDateText() {
        return agreeDateText;
    }

    public void setAgreeDateText(String agreeDateText) {
        this.agreeDateText = agreeDateText;
    }

    public String getDateVipText() {
        return dateVipText;
    }

    public void setDateVipText(String dateVipText) {
        this.dateVipText = dateVipText;
    }

    public String getPlaceVipText() {
        return placeVipText;
    }

    public void setPlaceVipText(String placeVipText) {
        this.placeVipText = placeVipText;
    }

    /**
     * Starts with a non-null default string. The setter can replace it with any value, including
     * null.
     */
    private String audio_talk_plugin_url = "http://plugin-download.example";       // 音频聊天插件下载链接
    public int getBeforevip_buyfcoin_setting() {
        return beforevip_buyfcoin_setting;
    }

    public void setBeforevip_buyfcoin_setting(int beforevip_buyfcoin_setting) {
        this.beforevip_buyfcoin_setting = beforevip_buyfcoin_setting;
    }

    private int beforevip_buyfcoin_setting;

    public int getBeforevip_buyfcoin_window() {
        return beforevip_buyfcoin_window;
    }

    public void setBeforevip_buyfcoin_window(int beforevip_buyfcoin_window) {
        this.beforevip_buyfcoin_window = beforevip_buyfcoin_window;
    }

    private int beforevip_buyfcoin_window;

    public String getAudio_talk_plugin_url() {
        return audio_talk_plugin_url;
    }

    public void setAudio_talk_plugin_url(String audio_talk_plugin_url) {
        this.audio_talk_plugin_url = audio_talk_plugin_url;
    }

    public int getBeforevip_myfcoin_buy() {
        return beforevip_myfcoin_buy;
    }

    public void setBeforevip_myfcoin_buy(int beforevip_myfcoin_buy) {
        this.beforevip_myfcoin_buy = beforevip_myfcoin_buy;
    }

    /**
     * Defaults to 1, unlike the other beforevip_ int fields, which start at 0.
     */
    private int beforevip_myfcoin_buy = 1;
    public String getA_sth_tele() {
        return a_sth_tele;
    }

    public void setA_sth_tele(String a_sth_tele) {
        this.a_sth_tele = a_sth_tele;
    }

    public int getA_sth_cg() {
        return a_sth_cg;
    }

    public void setA_sth_cg(int a_sth_cg) {
        this.a_sth_cg = a_sth_cg;
    }

    public String getS_sth_tele() {
        return s_sth_tele;
    }

    public void setS_sth_tele(String s_sth_tele) {
        this.s_sth_tele = s_sth_tele;
    }

    public int getS_sth_cg() {
        return s_sth_cg;
    }

    public void setS_sth_cg(int s_sth_cg) {
        this.s_sth_cg = s_sth_cg;
    }

    public int getBookstore_redeemcode_switch() {
       return bookstore_redeemcode_switch;
    }

   public void setBookstore_redeemcode_switch(int bookstore_redeemcode_switch) { this.bookstore_redeemcode_switch = bookstore_redeemcode_switch;  }

   private int bookstore_redeemcode_switch;

   /**
    * Both tele fields share the same default string, while the cg fields differ, with a_sth_cg at
    * 1 and s_sth_cg at 2.
    */
   private String a_sth_tele = "4000000000";
   private int a_sth_cg = 1;
   private String s_sth_tele = "4000000000";
   private int s_sth_cg = 2;
   /**
    * Uses a get prefix because the field is a Boolean wrapper. It returns null until set, so
    * callers see three states, not two.
    */
   public Boolean getTalk_config() {
       return talk_config;
   }

   public void setTalk_config(Boolean talk_config) {
       this.talk_config = talk_config;
   }

   private Boolean talk_config;
    public boolean isHideVipServiceEntrance() {
        return hideVipServiceEntrance;
    }

    public void setHideVipServiceEntrance(boolean hideVipServiceEntrance) {
        this.hideVipServiceEntrance = hideVipServiceEntrance;
    }

    /**
     * Primitive boolean flags like this one default to false until set.
     */
    private boolean hideVipServiceEntrance;
    public boolean isContentAudit() {
        return contentAudit;
    }

    public void setContentAudit(boolean contentAudit) {
        this.contentAudit = contentAudit;
    }

    private boolean contentAudit;
    public boolean isMiniapps_diversion_config() {
        return miniapps_diversion_config;
    }
    public void setMiniapps_diversion_config(boolean miniapps_diversion_config) {
        this.miniapps_diversion_config = miniapps_diversion_config;
    }

    private boolean miniapps_diversion_config;
    public boolean isVipOpenH5DateList() {
        return vipOpenH5DateList;
    }

    public void setVipOpenH5DateList(boolean vipOpenH5DateList) {
        this.vipOpenH5DateList = vipOpenH5DateList;
    }

    private boolean vipOpenH5DateList;

    public boolean isNewplanRecallStrategy() {return newplanRecallStrategy; }

    public void setNewplanRecallStrategy(boolean newplanRecallStrategy) { this.newplanRecallStrategy = newplanRecallStrategy; }

    private boolean newplanRecallStrategy;

    public boolean isOpenNewStrategy() {
        return openNewStrategy;
    }

    public void setOpenNewStrategy(boolean openNewStrategy) {
        this.openNewStrategy = openNewStrategy;
    }

    private boolean openNewStrategy;
}
