/*
 * Gives each tracked user action a static method that passes one event name to
 * EventReporter.onEvent, which counts it in the locally stored tally. Most names are fixed
 * literals; the rest are built from an argument. The literals are the keys stored in the counts
 * map and written to its JSON, so changing one starts a new counter instead of continuing the old
 * one. No method here keeps state. Each call is one synchronized load, increment and save inside
 * EventReporter, followed by its submission check.
 */
package frame.analytics;

public class AnalyticsEvents {
    /**
     * A fixed-name event like this adds one to a single counter. EventReporter.enabled at call
     * time decides whether the count goes to the main map or the pending map.
     */
    public static void sendVideoGift() {
        EventReporter.onEvent("VideoSendGift");
    }

    public static void dateDetailReply() {
        EventReporter.onEvent("dateDetailReply");
    }

    /**
     * Dots in the id become underscores before it joins the name, so an id of "a.b.c" is counted
     * as "ADClick_a_b_c". replaceAll takes a regex, which is why the dot is escaped. A null id
     * throws NullPointerException before anything is recorded.
     */
    public static void adClick(String id) {
        EventReporter.onEvent("ADClick_" + id.replaceAll("\\.", "_"));
    }

    /**
     * Uses the same dot-to-underscore rewrite as adClick under the ADDownloadRequest_ prefix, so
     * one id gets its own request counter.
     */
    public static void adDownloadRequest(String id) {
        EventReporter.onEvent("ADDownloadRequest_" + id.replaceAll("\\.", "_"));
    }

    public static void initiateQA() {
        EventReporter.onEvent("initiateQA");
    }

    public static void mineBuyCoinSuccess() {
        EventReporter.onEvent("MineBuyCoinSuccess");
    }

    /**
     * The amount string is appended unchanged, so each distinct value becomes its own counter.
     * "30" gives "MineBuyCoinSuccess_Money_30", and a null amount gives
     * "MineBuyCoinSuccess_Money_null" through Java string concatenation.
     */
    public static void mineBuyCoinSuccessMoney(String money) {
        EventReporter.onEvent("MineBuyCoinSuccess_Money_" + money);
    }

    /**
     * Only 1, 3 and 4 have a case. Any other type, 2 included, falls through the switch and
     * records nothing.
     */
    public static void videoRechargeEvent(int type, String... parms) {
        switch (type) {
            case 1:
                EventReporter.onEvent("ShowRechargeDialogInVideo");
                break;
            case 3:
                EventReporter.onEvent("RechargeSuccessInVideo");
                break;
            case 4:
                EventReporter.onEvent("RechargeFailInVideo");
                break;
        }
    }

    public static void mineCreateCoinOrder() {
        EventReporter.onEvent("MineCreateCoinOrder");
    }

    public static void qaVideoShow() {
        EventReporter.onEvent("QAVideoShow");
    }

    public static void qaVideoPlusShow() {
        EventReporter.onEvent("QAVideoPlusShow");
    }

    public static void qaVideoRefuse() {
        EventReporter.onEvent("QAVideoRefuse");
    }

    public static void qaVideoPlusRefuse() {
        EventReporter.onEvent("QAVideoPlusRefuse");
    }

    public static void qaVideoEnterVip() {
        EventReporter.onEvent("QAVideoEnterVip");
    }

    public static void qaVideoPlusEnterVip() {
        EventReporter.onEvent("QAVideoPlusEnterVip");
    }

    public static void enterCity() {
        EventReporter.onEvent("enterCity");
    }

    /**
     * The counted key is the literal, not the method name: it has an onClick prefix and a Btn
     * suffix and spells WX in capitals.
     */
    public static void clickWxMiniProgramBanner() {
        EventReporter.onEvent("onClickWXMiniProgramBannerBtn");
    }

    /**
     * Completes the AD set with adClick and adDownloadRequest. It uses the same escaped-dot
     * replacement and throws the same NullPointerException on a null id.
     */
    public static void adDownloadComplete(String id) {
        EventReporter.onEvent("ADDownloadComplete_" + id.replaceAll("\\.", "_"));
    }
    public static void agoraDownloadComplete() {
        EventReporter.onEvent("agoraDownloadComplete");
    }

    public static void agoraDownloadRequest() {
        EventReporter.onEvent("agoraDownloadRequest");
    }

    public static void agoraInstallComplete() {
        EventReporter.onEvent("agoraInstallComplete");
    }
    public static void agoraInstallStart() {
        EventReporter.onEvent("agoraInstallStart");
    }

    public static void agoraPreloadComplete() {
        EventReporter.onEvent("agoraPreloadComplete");
    }

    /**
     * The int is appended in decimal, so buyType 2 yields "appOpenWXMiniProgram_2". Each buy type
     * keeps a separate count, and a negative value keeps its minus sign.
     */
    public static void appOpenWxMiniProgram(int buyType) {
        EventReporter.onEvent("appOpenWXMiniProgram_" + buyType);
    }

    public static void audioTalkActiveCall() {
        EventReporter.onEvent("AudioTalkActiveCall");
    }

    public static void audioTalkActiveCallAnswer() {
        EventReporter.onEvent("AudioTalkActiveCallAnswer");
    }

    public static void audioTalkAutoCall() {
        EventReporter.onEvent("AudioTalkAutoCall");
    }

    public static void videoPluginLoadBegin() {
        EventReporter.onEvent("VideoPluginLoadBegin");
    }

    public static void audioTalkAutoCallAnswer() {
        EventReporter.onEvent("AudioTalkAutoCallAnswer");
    }

    public static void audioTalkAutoCallAnswerSuccess() {
        EventReporter.onEvent("AudioTalkAutoCallAnswerSuccess");
    }

    public static void audioTalkAutoCallRefuse() {
        EventReporter.onEvent("AudioTalkAutoCallRefuse");
    }

    public static void audioTalkCallBack() {
        EventReporter.onEvent("AudioTalkCallBack");
    }

    public static void audioTalkCallBackAnswer() {
        EventReporter.onEvent("AudioTalkCallBackAnswer");
    }

    public static void clickVideoMain() {
        EventReporter.onEvent("ClickVideoMain");
    }

    public static void clickWxMiniProgramDialog(int buyType) {
        EventReporter.onEvent("onClickWXMiniProgramDialogBtn_" + buyType);
    }

    public static void createDate() {
        EventReporter.onEvent("createDate");
    }

    /**
     * Passes the caller's name through untouched, with no prefix and no dot rewrite. A null or
     * empty id is not counted because onEvent skips it, but onEvent still runs its count and time
     * check and may start the submit service.
     */
    public static void trackEvent(String id) {
        EventReporter.onEvent(id);
    }

    public static void enterDate() {
        EventReporter.onEvent("enterDate");
    }

    public static void enterDateDetail() {
        EventReporter.onEvent("enterDateDetail");
    }

    public static void enterFind() {
        EventReporter.onEvent("enterFind");
    }

    public static void enterMailBox() {
        EventReporter.onEvent("enterMailBox");
    }

    public static void enterOthersHome() {
        EventReporter.onEvent("enterOthersHome");
    }

    public static void enterVip() {
        EventReporter.onEvent("enterVip");
    }

    public static void floatWindowClick() {
        EventReporter.onEvent("floatWindowClick");
    }

    public static void floatWindowClose() {
        EventReporter.onEvent("floatWindowClose");
    }

    /**
     * The literal starts with an upper-case I, unlike the lower-case enter names around it.
     * Counter keys are case-sensitive, so this spelling decides which counter goes up.
     */
    public static void interUserSpace() {
        EventReporter.onEvent("InterUserSpace");
    }

    public static void jzMailReceive() {
        EventReporter.onEvent("JZMailReceive");
    }

    public static void nonAdminMailSee() {
        EventReporter.onEvent("nonAdminMailSee");
    }

    public static void openWxMiniProgramDialog(int buyType) {
        EventReporter.onEvent("openWXMiniProgramDialog_" + buyType);
    }

    public static void qaVideoPlusReceive() {
        EventReporter.onEvent("QAVideoPlusReceive");
    }

    public static void qaVideoReceive() {
        EventReporter.onEvent("QAVideoReceive");
    }

    public static void receiveRelation() {
        EventReporter.onEvent("receiveRelation");
    }

    public static void sendRelation() {
        EventReporter.onEvent("sendRelation");
    }

    public static void videoPluginDownloadBegin() {
        EventReporter.onEvent("VideoPluginDownloadBegin");
    }

    public static void videoPluginLoadSuccess() {
        EventReporter.onEvent("VideoPluginLoadSuccess");
    }

    public static void videoPluginDownloadSuccess() {
        EventReporter.onEvent("VideoPluginDownloadSuccess");
    }

    public static void videoPluginInstallSuccess() {
        EventReporter.onEvent("VideoPluginInstallSuccess");
    }

    public static void videoPluginLoadFail() {
        EventReporter.onEvent("VideoPluginLoadFail");
    }

    public static void openNotificationSuccess() {
        EventReporter.onEvent("OpenNotificationSuccess");
    }

    public static void openNotification() {
        EventReporter.onEvent("OpenNotification");
    }

    public static void videoPluginInstallBegin() {
        EventReporter.onEvent("VideoPluginInstallBegin");
    }

    public static void videoPluginInstallFail() {
        EventReporter.onEvent("VideoPluginInstallFail");
    }

    public static void qaMailAnswer() {
        EventReporter.onEvent("QAMailAnswer");
    }

    public static void mailSee() {
        EventReporter.onEvent("mailSee");
    }

    public static void qaMailSee() {
        EventReporter.onEvent("QAMailSee");
    }

    public static void jzMailSee() {
        EventReporter.onEvent("JZMailSee");
    }

    public static void dateMailSee() {
        EventReporter.onEvent("dateMailSee");
    }

    public static void dateMailReply() {
        EventReporter.onEvent("dateMailReply");
    }

    public static void audioTalkMatchSuccessed() {
        EventReporter.onEvent("AudioTalkMatchSuccessed");
    }

    public static void audioTalkMatchFailed() {
        EventReporter.onEvent("AudioTalkMatchFailed");
    }

    public static void mailEnterVip() {
        EventReporter.onEvent("mailEnterVip");
    }

    public static void qaMailEnterVip() {
        EventReporter.onEvent("QAMailEnterVip");
    }

    public static void jzMailEnterVip() {
        EventReporter.onEvent("JZMailEnterVip");
    }

    public static void dateMailEnterVip() {
        EventReporter.onEvent("dateMailEnterVip");
    }

    public static void audioTalkEnterCoinBlock() {
        EventReporter.onEvent("AudioTalkEnterCoinBlock");
    }

    /**
     * Uses the same buyType suffix scheme as the open, click and dialog WX mini program events, so
     * counts for one buy type line up across them.
     */
    public static void wxMiniProgramReturnApp(int buyType) {
        EventReporter.onEvent("WXMiniProgramReturnApp_" + buyType);
    }

    public static void audioTalkBuyCoinSuccess() {
        EventReporter.onEvent("AudioTalkBuyCoinSuccess");
    }

    /**
     * Mirrors mineBuyCoinSuccessMoney under the AudioTalk prefix. The raw amount string is
     * appended, giving one counter per distinct amount.
     */
    public static void audioTalkBuyCoinSuccessMoney(String money) {
        EventReporter.onEvent("AudioTalkBuyCoinSuccess_Money_" + money);
    }

    public static void enterPay() {
        EventReporter.onEvent("enterPay");
    }

    public static void audioTalkCreateCoinOrder() {
        EventReporter.onEvent("AudioTalkCreateCoinOrder");
    }
}
