/*
 * Drives a home feed screen: a header holding a notice, a topic line, a large top card and an
 * auto-advancing ad banner, above a single-column list of dynamics that supports pull-to-refresh
 * and paging. Data comes from the homeDynamic request: successInThreadHC parses and caches a
 * refresh response off the UI thread, then successHC rebuilds the header and list from the shared
 * home field. Taps on list items, banner pages and date themes reach mHandler as messages, which
 * also carries the banner's five-second advance loop. Likes and comments update the local Dynamic
 * objects first and then send the request. Banner ads can open screens, open or download another
 * app, or download a video plugin whose progress comes back through the BBLiveListener callbacks.
 */
package cn.pelderix.meetoftuhao.module.base.frament;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.Ad;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Dynamic;
import cn.pelderix.meetoftuhao.bean.DynamicComment;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.Home;
import cn.pelderix.meetoftuhao.bean.HomeDynamicList;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.bean.Topic;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.fragment.BaseFragment;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.activity.EmbedHtmlActivity;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.adapter.AdPagerAdapter;
import cn.pelderix.meetoftuhao.module.base.adapter.StaggeredAdapter;
import cn.pelderix.meetoftuhao.module.base.utils.BBLiveListener;
import cn.pelderix.meetoftuhao.module.base.utils.BBLiveUtil;
import cn.pelderix.meetoftuhao.module.base.view.internal.HomeListView;
import cn.pelderix.meetoftuhao.module.base.view.internal.PLA_AbsListView;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeDetailActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DateThemeListActivity;
import cn.pelderix.meetoftuhao.module.date.activity.DetailTestActivitiy;
import cn.pelderix.meetoftuhao.module.date.activity.SingleThemeActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicDetailActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicActivity;
import cn.pelderix.meetoftuhao.module.dynamic.activity.DynamicTopicListActivity;
import cn.pelderix.meetoftuhao.module.dynamic.bean.MultiPictureBean;
import cn.pelderix.meetoftuhao.module.mall.activity.MallDetailActivity;
import cn.pelderix.meetoftuhao.module.mall.bean.JumpMall;
import cn.pelderix.meetoftuhao.module.pay.activity.RechargeVoiceActivity;
import cn.pelderix.meetoftuhao.module.pay.activity.VipActivity;
import cn.pelderix.meetoftuhao.module.pay.view.PayPromptDialog;
import cn.pelderix.meetoftuhao.module.setting.FeedBackActivity;
import cn.pelderix.meetoftuhao.net.NetUtil;
import cn.pelderix.meetoftuhao.utils.APKUtils;
import cn.pelderix.meetoftuhao.utils.FastBlur;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MessageUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import frame.analytics.AnalyticsEvents;
import frame.cache.CacheStore;
import frame.cache.Logger;
import frame.cache.SharedPrefs;
import frame.http.model.JsonResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class FindFragment extends BaseFragment implements BBLiveListener {

    /**
     * Implemented by the host activity; onAttach requires it, and the fragment calls it with 1
     * after a successful refresh and -3 before opening a pinned topic.
     */
    public interface OnRefreshProgressListener{
        void onRefresh(int num);
    }
    /**
     * Bundle key that newInstance writes and onCreateView reads back into mCurrentIndex.
     */
    private static final String FRAGMENT_INDEX = "fragment_index";
    private View view;
    /**
     * Holds the "newhome_all" cache entry; loadDate reads it and successInThreadHC writes it with
     * the static put.
     */
    private CacheStore<Home> cache;
    /**
     * Home payload shared by the header, body, banner and click handlers; loadDate replaces it
     * with the cached copy, which may be null, and each successful refresh replaces it again.
     */
    private Home home=new Home();
    private HomeListView listView;
    /**
     * Stays -1 unless the fragment was created with arguments, as newInstance does.
     */
    private int mCurrentIndex=-1;
    private LinearLayout commentLy;
    private LinearLayout dynamicsAboveLy;
    private EditText editText;
    private TextView nullTx;
    private RelativeLayout dateThemeRl;
    private RelativeLayout topDynamicRl;
    private SimpleDraweeView topDynamicImg;

    private Button sendBtn;
    private TextView noticeTx;
    private LinearLayout noticeLy;
    private ImageView backToTopImg;
    private LinearLayout dynamicMore;
    /**
     * Banner pager that mHandler advances every 5000 ms while isInfiniteLoop is true.
     */
    private ViewPager viewPager1;   //广告
    private ViewPager viewPager2;
    private LinearLayout adLy;
    /**
     * Set to true in onCreateView just before loadDate, which returns early without requesting
     * data while it is false.
     */
    private boolean isPrepared;
    private LinearLayout themeLy;
    private LinearLayout themeLy2;
    private List<Topic> topics = new ArrayList<>();
    /**
     * Topics left after afterLoadBody removes the first topic when that topic became the image
     * card.
     */
    private List<Topic> fourTopics;
    private View headerView;
    /**
     * Index into dynamicList of the item being commented on; message 510 sets it and the send
     * button and scrollList read it.
     */
    private int position1;
    private LinearLayout activityEntryLy;
    private TextView todayTopicTv;
    /**
     * Dynamic that the latest greet or like acted on; messages 704 and 705 and the 118 response
     * all read it, so it must be set first by 703 or 705.
     */
    private Dynamic dynamic1;
    private RelativeLayout adProgressBarRl;
    private SimpleDraweeView adProgressBarSv;
    private ProgressBar adProgressBar;
    private TextView adProgressBarTv;
    /**
     * Greeting info parsed from the 118 response; message 704 returns early while it is null.
     */
    private Greet greet;
    private ConcurrentHashMap<String, Object> relationMap;

    /**
     * Looks up the banner and download-overlay views in the header and gives them a 720:540 shape;
     * for example, a screen width of 1080 gives a height of 540 * 1080 / 720 = 810 px. It must run
     * before afterLoadBanner or the auto-advance message, because both use viewPager1 and adLy,
     * and everything starts hidden until there is data.
     */
    private void initArea() {
        viewPager1= (ViewPager) headerView.findViewById(R.id.yh_newhome_ad_rl);
        adLy= (LinearLayout) headerView.findViewById(R.id.yh_newhome_aads_ly);
        adProgressBarRl = (RelativeLayout) headerView.findViewById(R.id.yh_newhome_ad_click_view);
        adProgressBarSv = (SimpleDraweeView) headerView.findViewById(R.id.yh_newhome_ad_click_view_sv);
        adProgressBar = (ProgressBar) headerView.findViewById(R.id.yh_newhome_ad_click_view_progress);
        adProgressBarTv = (TextView) headerView.findViewById(R.id.yh_newhome_ad_click_view_progress_tv);

        int h = 540 * MyApplication.phoneInfo.screenW / 720;
        ViewGroup.LayoutParams lp = adProgressBarRl.getLayoutParams();
        ViewGroup.LayoutParams params2 = adProgressBarSv.getLayoutParams();
        params2.height = h;
        lp.height= h;
        ViewGroup.LayoutParams lp2 = viewPager1.getLayoutParams();
        lp2.height= h;
        adProgressBarRl.setVisibility(View.GONE);
        viewPager1.setVisibility(View.GONE);
        adLy.setVisibility(View.GONE);
    }

    /**
     * Keeps the indicator dots in step with the banner and, when the pages are padded for looping,
     * jumps from a padding page to the real page it copies.
     */
    class MyPageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * Page index to settle on once scrolling stops; it differs from the selected page only on
         * the two padding pages.
         */
        private int mPosition;
        /**
         * Page count including the two padding pages, for example 5 for three real ads.
         */
        private int adSize;
        private List<ImageView> dotList;

        public MyPageChangeListener(int adSize,List<ImageView> dotList) {
            this.adSize=adSize;
            this.dotList=dotList;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        /**
         * With looping, position 0 maps to page adSize-2 and page adSize-1 maps to page 1, and the
         * dot index is one less than the real page. With three ads (adSize 5), page 0 maps to page
         * 3 and dot 2, page 4 maps to page 1 and dot 0, and page 2 lights dot 1. Without looping
         * the page and the dot index match.
         */
        @Override
        public void onPageSelected(int position) {
            int p = position;
            if (isInfiniteLoop) {
                if (position < 1) {
                    position = adSize - 2;
                } else if (position > adSize - 2) {
                    position = 1;
                }
                p = position;
                position = position - 1;
            }
            mPosition = p;
            dotList.get(position).setImageResource(R.drawable.home_dot_focused);
            for (int i = 0; i < dotList.size(); i++) {
                if (i !=position) {
                    dotList.get(i).setImageResource(R.drawable.home_dot_normal);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // State 0 is the idle state; snapping without animation at that point hides the jump
            // from a padding copy to the matching real page.
            switch (state) {
                case 0:
                    viewPager1.setCurrentItem(mPosition, false);
                    break;
            }
        }
    }

    /**
     * Replaces the dots in adLy with one 7dp square per real ad, with the first one focused, and
     * returns them in order so index i matches real ad i.
     */
    private List<ImageView> initPoint(int size,LinearLayout adLy) {
        List<ImageView> dotList = new ArrayList<>();
        adLy.removeAllViews();
        int width = MyApplication.phoneInfo.getDensityInt(7);
        for(int i=0;i<size;i++){
            ImageView view = new ImageView(getActivity());
            if(i==0){
                view.setImageResource(R.drawable.home_dot_focused);
            }else{
                view.setImageResource( R.drawable.home_dot_normal);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(8,0,8,0);
            params.width=width;
            params.height=width;
            view.setLayoutParams(params);
            adLy.addView(view);
            dotList.add(view);
        }
        return dotList;
    }

    /**
     * Runs on the main thread. HomeActivity, the list adapter and the ad pager adapter receive
     * this handler and post their events to it. The what codes select the action: banner advance,
     * comment entry, comment submit, open detail, greet, like, ad click or date-theme click.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {

            switch(msg.what){
                // Advances one page and reschedules itself, so exactly one chain should be
                // pending; afterLoadBanner and onResume remove this message before sending it, and
                // onStop removes it.
                case msgWhat:
                    viewPager1.setCurrentItem(viewPager1.getCurrentItem() + 1);
                    sendEmptyMessageDelayed(msgWhat, 5000);
                    break;
                // arg1 is the index of the item to comment on and arg2 is a height that scrollList
                // uses. The "-1" tag switches the send button into commenting on that dynamic.
                case 510: {     //点击评论
                    commentLy.setVisibility(View.VISIBLE);
                    editText.setFocusable(true);
                    editText.requestFocus();
                    editText.setHint("输入评论的内容");
                    editText.setTag("-1");
                    showKeyBoard();
                    position1=msg.arg1;
                    vh=msg.arg2;
                    List<Dynamic> dynamics= (List<Dynamic>) msg.obj;
                    Dynamic dynamic= dynamics.get(position1);
                    scrollList();
                    break;
                }
                // Shows one of two messages depending on whether the configuration hides the VIP
                // service entrance.
                case 513:
                    showToast(MyApplication.dataConfig.isHideVipServiceEntrance()
                            ? "评论功能暂未开放"
                            : "评论目前仅开放给会员使用");
                    break;
                // Posts the comment for the dynamic at arg1. It then inserts a local copy at the
                // top of that dynamic's comments and raises its count without waiting for the
                // reply. mDynamic is kept so the 111 reply can fill in the new comment id.
                case 603:   //评论
                    int p=msg.arg1;
                    mDynamic = (Dynamic) msg.obj;
                    YhHttpInterface.dynamicComment(dynamicList.getDynamics().get(p).getDynamicId(), mDynamic.getComment(), null).send(getThis(), 111);
                    DynamicComment comment = new DynamicComment();
                    comment.setContent(mDynamic.getComment());
                    comment.setName(MyApplication.user.getName());
                    comment.setUserId(MyApplication.user.getUserId() + "");
                    ArrayList<DynamicComment> comments = dynamicList.getDynamics().get(p).getComments();
                    if (null == comments) {
                        comments = new ArrayList<>();
                    }
                    comments.add(0, comment);
                    dynamicList.getDynamics().get(p).setComments(comments);
                    dynamicList.getDynamics().get(p).setCommentNo(dynamicList.getDynamics().get(p).getCommentNo()+1);
                    adapter.notifyDataSetChanged();
                    closeSoftInput();
                    editText.setText("");
                    break;

                // Visitors without a login go to the login flow. Otherwise msg.obj holds the
                // index, which is stored in position so onActivityResult can find the same
                // dynamic. The detail screen receives a one-element list whose only picture is
                // this dynamic's main image.
                case 701:
                    if (MyApplication.user == null) {
                        Jump.jumpForLoginToBack(getActivity(), HomeActivity.class, "goBackOnlyFinish", true);
                    }else {
                        position = (int) msg.obj;
                        Dynamic dynamic = dynamicList.getDynamics().get(position);
                        dynamic.setViewNo(dynamic.getViewNo() + 1);
                        ArrayList<MultiPictureBean> imgFileList = new ArrayList<>();
                        MultiPictureBean multiPictureBean = new MultiPictureBean();
                        multiPictureBean.setImgUrl(dynamic.getImg());
                        multiPictureBean.setImgSmallUrl(dynamic.getImg2());
                        imgFileList.add(multiPictureBean);
                        dynamic.setImgFileList(imgFileList);

                        List<Dynamic> dynamicList = new ArrayList<>();
                        dynamicList.add(dynamic);
                        Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                        intent.putExtra("dynamic", (Serializable) dynamicList);
                        intent.putExtra("p", position);
                        intent.putExtra("from_other", true);
                        startActivityForResult(intent, REQUEST_CODE);
                    }
                    break;

                // Opens the detail screen from a dynamic id alone, in a one-element list at index
                // 0 and without waiting for a result. The pinned-topic click uses this path for
                // topics of type 2.
                case 702:
                    if (MyApplication.user == null) {
                        Jump.jumpForLoginToBack(getActivity(), HomeActivity.class, "goBackOnlyFinish", true);
                    }else {
                        long dynamicId= (long) msg.obj;
                        Dynamic dynamic=new Dynamic();
                        dynamic.setDynamicId(dynamicId);

                        Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                        List<Dynamic> dynamicList = new ArrayList<>();
                        dynamicList.add(dynamic);
                        intent.putExtra("dynamic", (Serializable) dynamicList);
                        intent.putExtra("p", 0);
                        startActivity(intent);
                    }
                    break;
                // msg.obj is an index into dynamicList; the greeting request's 118 reply continues
                // this flow.
                case 703:
                    dynamic1 =dynamicList.getDynamics().get((Integer) msg.obj);
                    requestSayHelloInfo();
                    break;
                // Runs after the greeting is sent. It creates or updates the cached relation entry
                // for the other user, filling in "3" for a missing online type and "2" for a
                // missing next step or sex. It then reads the last two private messages and
                // removes the conversation when it holds at most one.
                case 704:
                    User user=dynamic1.getUser();
                    if(user==null || greet==null){
                        return;
                    }
                    Integer currentStep=greet.getCurrentStep();
                    Integer nextStep=greet.getNextStep();
                    relationMap = MessageUtil.getRelationMap(user.getUserId().longValue() + "");
                    if (null == relationMap) {      //缓存中没有关系数据时新建
                        relationMap = new ConcurrentHashMap<>();
                        relationMap.put("other_user_online", user.getOnlineType() == null ? "3" : user.getOnlineType() + "");
                        relationMap.put("contact_state", "0");
                        relationMap.put("next_step", nextStep == null ? "2" : nextStep + "");
                        relationMap.put("is_active", true);
                        relationMap.put("other_user_sex", user.getSex() == null ? "2" : user.getSex() + "");
                        MessageUtil.putCache(user.getUserId().longValue()+"", relationMap);
                    } else {
                        MessageUtil.updateRelationMap(user.getUserId().longValue()+"", null,
                                nextStep == null ? "2" : nextStep + "", true,
                                user.getOnlineType() == null ? "3" : user.getOnlineType() + "", user.getSex() == null ? "2" : user.getSex() + "",
                                null, null, null);
                    }
                    MessageUtil.updateRelationMap(user.getUserId().longValue()+"",1);
                    RongIM.getInstance().getLatestMessages(Conversation.ConversationType.PRIVATE, user.getUserId().longValue()+"", 2, new RongIMClient.ResultCallback<List<io.rong.imlib.model.Message>>() {
                        @Override
                        public void onSuccess(List<io.rong.imlib.model.Message> messages) {
                            if(messages==null || messages.size()<=1){
                                RongIM.getInstance().removeConversation(Conversation.ConversationType.PRIVATE,
                                       user.getUserId().longValue() + "", null);
                            }
                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode e) {

                        }
                    });
                    break;
                // Toggles the like on msg.obj right away. Unliking lowers the count and removes
                // the current user from the like list. Liking raises the count and appends the
                // current user, creating the list if it is missing.
                case 705:
                    final int itemPosition=msg.arg1;
                    dynamic1 =(Dynamic) msg.obj;
                    if(dynamic1.getIsZan()){
                        dynamic1.setIsZan(false);
                        dynamic1.setZanNo(dynamic1.getZanNo()-1);
                        for(int i=0;i<dynamic1.getZanlList().size();i++){
                            if(dynamic1.getZanlList().get(i).getUserId().longValue()==MyApplication.getUserId_2().longValue()){
                                dynamic1.getZanlList().remove(i);
                            }
                        }
                    }else{
                        dynamic1.setIsZan(true);
                        dynamic1.setZanNo(dynamic1.getZanNo()+1);
                        User user1 = new User();
                        user1.setUserId(MyApplication.getUserId_2());
                        user1.setName(MyApplication.user.getName());
                        ArrayList<User> zanlList=dynamic1.getZanlList();
                        if(zanlList==null){
                            zanlList=new ArrayList<>();
                        }
                        zanlList.add(user1);
                        dynamic1.setZanlList(zanlList);
                    }

                    adapter.notifyDataSetChanged();

                    // The request goes out 100 ms later and reads dynamic1 only when it runs: 0 is
                    // sent when the dynamic is now liked and 1 when it is not. The 113 reply is
                    // not handled in this class.
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if(dynamic1.getIsZan()) {
                                YhHttpInterface.dynamicZan(dynamic1.getDynamicId(), 0).send(getThis(), 113);
                            }else{
                                YhHttpInterface.dynamicZan(dynamic1.getDynamicId(),1).send(getThis(), 113);
                            }
                        }
                    },100);
                    break;
                // Ad clicks from the banner adapter, sorted by ad type. Most types treat tag as an
                // id or URL; types 14 and 18 also read tag2, and type 18 reads tag3.
                case 33:
                    Ad ad= (Ad) msg.obj;
                    Logger.log("广告类型",""+ ad.getType());
                    switch (ad.getType()) {
                        // tag must be numeric here, since Long.valueOf throws on anything else;
                        // the id is stored under "appointmentID" for the screen being opened.
                        case 2:
                            SharedPrefs.putLong("appointmentID", Long.valueOf(ad.getTag()));
                            SharedPrefs.putString("pageTag", "Home");
                            jumpClearTop(DetailTestActivitiy.class);
                            break;
                        case 3: //商品
                            MyApplication.setJumpMall(new JumpMall(3, "", Long.valueOf(ad.getTag())));
                            Jump.jump(getActivity(), MallDetailActivity.class);
                            break;
                        case 6: //网页
                            jump(EmbedHtmlActivity.class, "html", ad.getTag());
                            break;
                        case 7: //第三方应用
                            // Any failure to parse the tag or to start the view intent, such as no
                            // app handling the URI, is swallowed and nothing opens.
                            try{
                                Uri uri = Uri.parse(ad.getTag());
                                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                            }catch(Exception e){
                                //打开错误
                            }
                            break;
                        case 8: //意见反馈
                            jump(FeedBackActivity.class);
                            break;
                        case 9: //主题约会列表页
                            jumpBefore(DateThemeListActivity.class);
                            break;
                        case 10://约会单页面
                            if(!TextUtils.isEmpty(ad.getTag())){
                                Jump.jumpBefore(getActivity(), SingleThemeActivity.class,"theme_id", ad.getTag());
                            }
                            break;
                        case 11:
                            if(!TextUtils.isEmpty(ad.getTag())){
                                Jump.jumpBefore(getActivity(), DateThemeDetailActivity.class,"theme_id", ad.getTag());
                            }
                            break;
                        // Both types open the detail screen with only the id parsed from tag, the
                        // same way message 702 does.
                        case 12://动态
                        case 13:
                            if (MyApplication.user == null) {
                                Jump.jumpForLoginToBack(getActivity(), HomeActivity.class, "goBackOnlyFinish", true);
                            }else {
                                Dynamic dynamic = new Dynamic();
                                dynamic.setDynamicId(Long.parseLong(ad.getTag()));

                                Intent intent = new Intent(getActivity(), DynamicDetailActivity.class);
                                List<Dynamic> dynamicList = new ArrayList<Dynamic>();
                                dynamicList.add(dynamic);
                                intent.putExtra("dynamic", (Serializable) dynamicList);
                                intent.putExtra("p", 0);
                                startActivity(intent);

                            }
                            break;
                        case 14://话题
                            // Uses the same SharedPrefs keys that the pinned-topic click writes
                            // before opening DynamicTopicActivity.
                            SharedPrefs.putLong("newhome_topicsId", Long.parseLong(ad.getTag()));
                            SharedPrefs.putString("newhome_topic_content", ad.getTag2());
                            jump(DynamicTopicActivity.class);
                            break;
                        case 16: //语音
                            jumpBefore(RechargeVoiceActivity.class);
                            break;

                        // When tag3 selects the video plugin, a dialog offers to download it, but
                        // only while online. Otherwise tag2 is used as a package name and tag as
                        // its download URL.
                        case 18:
                            //收集广告点击数
                            AnalyticsEvents.adClick(ad.getTag2());
                            if (BBLiveUtil.useBBLivePlugin(ad.getTag3())){
                                //使用了bb live的广告
                                if (NetUtil.checkNetworkState(getActivity())){
                                    showDownloadBBLivePluginDialog(ad.getImg_url());
                                }else {
                                    showToast("请检查网络连接，稍后再试");
                                }
                            }else {
                                downBaoBaoAPP(ad.getTag2(), ad.getTag());
                            }

                            break;
                    }
                    break;
                // Type 1 needs a login and picks the single-theme screen when the theme has nodes.
                // Type 2 always opens the theme detail without a login check.
                case 34:
                    DateTheme dateTheme= (DateTheme) msg.obj;
                    Logger.log("",dateTheme.getImg_url());
                    switch (dateTheme.getThemeType()){
                        case 1:
                            if (MyApplication.user == null) {
                                Jump.jumpForLoginToBack(getActivity(), HomeActivity.class, "goBackOnlyFinish", true);
                            }else {
                                if (dateTheme.getHas_nodes()) {
                                    Jump.jumpBefore(getActivity(), SingleThemeActivity.class,
                                            "theme_id", dateTheme.getTheme_id() + "");
                                } else {
                                    Jump.jumpBefore(getActivity(), DateThemeDetailActivity.class,
                                            "theme_id", dateTheme.getTheme_id() + "");
                                }
                            }
                            break;
                        case 2:
                            Jump.jumpBefore(getActivity(), DateThemeDetailActivity.class,
                                    "theme_id", dateTheme.getTheme_id() + "");

                            break;
                    }
                    break;
            }
        }
    };
    /**
     * Handles clicks for the back-to-top button, the "all pinned" link, the large top card and the
     * notice bar.
     */
    View.OnClickListener clickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()){
                case R.id.yh_newhome_back_top_iv: //返回至顶端
                    // The jump happens only when Tool.isMillisecond(500) returns true. The fling
                    // is stopped first so an ongoing scroll does not move the list again after it.
                    if (Tool.isMillisecond(500)) {
                        Tool.stopListFling(listView);
                        listView.setSelectionFromTop(0, 0);
                    }
                    break;
                case R.id.yh_home_header_dynamic_sift_more_ll: // 全部置顶
                    jump(DynamicTopicListActivity.class);
                    break;
                case R.id.yh_home_header_top_dynamic_rl: // 首页大置顶
                    // Needs a first topic that has an image, the same condition under which
                    // afterLoadBody shows and wires this card.
                    if (home.getTopics().size() <= 0 || (TextUtils.isEmpty(home.getTopics().get(0).getTopicImg()))) {
                        return;
                    }
                    if(1==home.getTopics().get(0).getType()){
                        mCallback.onRefresh(-3);
                        SharedPrefs.putLong("newhome_topicsId", home.getTopics().get(0).getTopicID());
                        SharedPrefs.putString("newhome_topic_content", home.getTopics().get(0).getTopicContent());
                        Logger.log("置顶话题", home.getTopics().get(0).getTopicContent()+"");
                        jump(DynamicTopicActivity.class);
                    }else if(2==home.getTopics().get(0).getType()){
                        mHandler.obtainMessage(702,home.getTopics().get(0).getTopicID()).sendToTarget();
                    }
                    break;
                case R.id.yh_home_header_notice_ll: // 公告
                    // With no notice, this opens the VIP screen unless content audit is on. A type
                    // 1 notice opens its tag as a page, a type 2 notice does nothing, and any
                    // other type falls through to the same VIP-or-audit rule.
                    if (home == null || home.getNotice() == null){
                        if (MyApplication.dataConfig != null && MyApplication.dataConfig.isContentAudit()) {

                        } else {
                            jump(VipActivity.class,  "is_show_free_desc", "no");
                        }
                        return;
                    }
                    if(home!=null && home.getNotice()!=null &&home.getNotice().getType()==1){
                        jump(EmbedHtmlActivity.class,"html",home.getNotice().getTag(),"title","公告");
                        return;
                    }else if(home!=null && home.getNotice()!=null &&home.getNotice().getType()==2){
                        return;
                    }
                    if (MyApplication.dataConfig != null && MyApplication.dataConfig.isContentAudit()) {
                        return;
                    }
                    jump(VipActivity.class, "is_show_free_desc", "no");
                    break;
            }
        }
    };
    private HomeActivity mActivity;
    private ImageView acRedImg;
    private StaggeredAdapter adapter;

    /**
     * True only while showKeyBoard's toggle is in effect. closeSoftInput toggles again only when
     * this is set, because a toggle on a hidden keyboard would show it instead.
     */
    private boolean kbflag;
    /**
     * Height passed in arg2 of message 510 and used by scrollList to place the item.
     */
    private int vh;
    private PhoneInfo info;
    /**
     * Dynamics shown in the list; a refresh replaces it with home's list and each later page is
     * appended to it.
     */
    private HomeDynamicList dynamicList=new HomeDynamicList();

    private boolean hasCache;
    /**
     * Index of the dynamic opened by message 701, which onActivityResult updates.
     */
    private int position;

    private Dynamic mDynamic;
    private final int REQUEST_CODE=201;
    private OnRefreshProgressListener mCallback;
    /**
     * True only when the banner has more than one ad and its pages are padded; it turns on the dot
     * mapping and the auto-advance.
     */
    private boolean isInfiniteLoop=false;
    private final int msgWhat=35;
    /**
     * True until the first successful refresh or a cached list. Until then, load-more asks for
     * page 1 instead of a next page.
     */
    private boolean isFirst=true;

    public FindFragment() {
    }



    /**
     * Sets up the list as a single column with refresh and load-more enabled, adds the header
     * view, and gives the adapter mHandler for item events. It must run before initView, which
     * looks up views inside headerView.
     */
    @SuppressLint("InflateParams")
    private void addHead() {

        listView = (HomeListView) view.findViewById(R.id.list);
        listView.setCanRefresh(true);
        listView.setCanLoadMore(true);
        listView.setOnRefreshListener(refreshListener);
        listView.setOnLoadListener(loadMoreListener);
        listView.listener = onScrollListener;
        listView.mColumnNumber = 1;
        listView.DEFAULT_COLUMN_NUMBER = 1;
        headerView = getActivity().getLayoutInflater().inflate(R.layout.yh_base_home_header_yk, null);
        listView.addHeaderView(headerView);
        adapter = new StaggeredAdapter(getActivity(), mHandler, new ArrayList<Dynamic>());
        listView.setAdapter(adapter);
    }

    @Override
    public void onStop() {
        super.onStop();
        mHandler.removeMessages(msgWhat);
    }
    /**
     * Ends any load-more state first so the footer and header indicators are not both active, then
     * requests page 1 with page size 3 under code 114.
     */
    HomeListView.OnRefreshListener refreshListener = new HomeListView.OnRefreshListener() {
        @Override
        public void onRefresh() {
            Logger.log("onRefresh","onRefreshonRefresh");
            listView.onLoadMoreComplete();
            requestDynamics(1,3,114);
        }
    };

    /**
     * Ends any refresh first. Without a network the footer closes after 500 ms with a message.
     * Before the first load it requests page 1 under 114. When the list has no next page it stops.
     * Otherwise it asks for dynamicList.getPage() under 115.
     */
    HomeListView.OnLoadMoreListener loadMoreListener = new HomeListView.OnLoadMoreListener() {
        @Override
        public void onLoadMore() {
            Logger.log("onLoadMore","onLoadMore");
            listView.onRefreshComplete();
            if (NetUtil.checkNetworkState(getActivity())) {
                if(isFirst){
                    requestDynamics(1,3, 114);
                }else if (!dynamicList.isHasNext()) {
                    showToast("没有更多了");
                    listView.onLoadMoreComplete();
                } else {
                    requestDynamics(dynamicList.getPage(),3, 115);

                }
            } else {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        listView.onLoadMoreComplete();
                        showToast("网络不给力，请稍后重试");
                    }
                }, 500);
            }
        }
    };

    // 滚动超过第一项后显示返回顶部按钮
    private PLA_AbsListView.OnScrollListener onScrollListener = new PLA_AbsListView.OnScrollListener() {
        @Override
        public void onScroll(PLA_AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            // The header counts as list item 0, so the button appears only once the list has
            // scrolled past the header and the first dynamic.
            if (firstVisibleItem > 1) {
                backToTopImg.setVisibility(View.VISIBLE);
            } else {
                backToTopImg.setVisibility(View.GONE);
            }
        }

        @Override
        public void onScrollStateChanged(PLA_AbsListView view, int scrollState) {

        }
    };
    /**
     * The only way shown to pass the index; onCreateView reads it back.
     */
    public static FindFragment newInstance(int index) {
        Bundle args = new Bundle();
        args.putInt(FRAGMENT_INDEX, index);
        FindFragment fragment = new FindFragment();
        fragment.setArguments(args);
        return fragment;
    }
    /**
     * Looks up the views in the fragment layout and the header and attaches clickListener. The
     * send button posts only when the edit text's tag is "-1", which message 510 sets.
     */
    private void initView() {
        backToTopImg = (ImageView) view.findViewById(R.id.yh_newhome_back_top_iv);
        nullTx = (TextView) view.findViewById(R.id.yh_newhome_null_tx);
        dynamicsAboveLy=(LinearLayout) headerView.findViewById(R.id.yh_home_dynamicsabove_ly);
        topDynamicRl=(RelativeLayout)headerView.findViewById(R.id.yh_home_header_top_dynamic_rl);
        topDynamicImg=(SimpleDraweeView)headerView.findViewById(R.id.yh_home_header_top_dynamic_img);

        noticeTx=(TextView)headerView.findViewById(R.id.yh_home_header_notice_tx);
        noticeLy=(LinearLayout)headerView.findViewById(R.id.yh_home_header_notice_ll);
        todayTopicTv = (TextView) headerView.findViewById(R.id.yh_home_header_topic_tx);
        dynamicMore=(LinearLayout)headerView.findViewById(R.id.yh_home_header_dynamic_sift_more_ll);

        dynamicMore.setOnClickListener(clickListener);
        noticeLy.setOnClickListener(clickListener);

        info = MyApplication.phoneInfo;
        backToTopImg.setOnClickListener(clickListener);

        commentLy = (LinearLayout) view.findViewById(R.id.comment_ly);
        editText= (EditText) view.findViewById(R.id.editText);
        sendBtn= (Button)view. findViewById(R.id.dynamic_frament_send_btn);
        sendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Input is trimmed and cleaned by handelInput, so only whitespace counts as empty
                // and shows a message instead of posting.
                String text= handelInput(editText.getText().toString().trim());
                if (text.equals("")) {
                    showToast("评论不可为空");

                } else {
                    // getTag() returns null until message 510 sets it, so this line expects the
                    // comment box to have been opened through that message. The following steps
                    // mirror the message-603 branch: send, add a local copy at index 0, and raise
                    // the count.
                    if (editText.getTag().equals("-1")) {
                        YhHttpInterface.dynamicComment(dynamicList.getDynamics().get(position1).getDynamicId(), text, null).send(getThis(), 111);
                        DynamicComment comment = new DynamicComment();
                        comment.setContent(text);
                        comment.setName(MyApplication.user.getName());
                        comment.setUserId(MyApplication.user.getUserId()+"");
                        ArrayList<DynamicComment> comments = dynamicList.getDynamics().get(position1).getComments();
                        if (null == comments) {
                            comments = new ArrayList<>();
                        }
                        comments.add(0, comment);
                        dynamicList.getDynamics().get(position1).setComments(comments);
                        dynamicList.getDynamics().get(position1).setCommentNo(dynamicList.getDynamics().get(position1).getCommentNo()+1);
                        adapter.notifyDataSetChanged();
                        closeSoftInput();
                        editText.setText("");
                    }
                }
            }
        });
    }

    //  过滤部分字符
    protected String handelInput(String input) {

        // Newlines become spaces and any run of two or more spaces becomes one. For example,
        // "hi\n\n  you" becomes "hi    you" and then "hi you".
        String st1 = input.replace('\n', ' ');// 去除回车
        String regEx = " {2,}";//  2个空格
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(st1);
        String st3 = m.replaceAll(" ");          //   去除多个空格
        return st3;
    }

    /**
     * Writes each dynamic's list index into its num. It is rerun after refresh and after each
     * appended page so the numbers follow the whole combined list.
     */
    private void setNum(List<Dynamic> dynamicList) {
        for(int i=0;i<dynamicList.size();i++){
            dynamicList.get(i).setNum(i);

        }
    }
    /**
     * Waits 400 ms so the keyboard has resized the list, then places item position1 with its top
     * at the list height minus vh. For example, a 1600 px list with vh 300 puts the top at 1300
     * px.
     */
    private void scrollList() {
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int h = listView.getHeight();
                Logger.log("xxxxxxxxxx", "h:" + h + "   vh:" + vh);
                listView.setSelectionFromTop(position1, h - vh);
            }
        }, 400);

    }

    /**
     * 关闭软键盘
     */
    public void closeSoftInput() {
        // Hides the comment bar and flips the keyboard back only if showKeyBoard turned it on,
        // then clears the flag.
        if (kbflag) {
            commentLy.setVisibility(View.GONE);
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            kbflag = false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("DynamicDetailActivityonActivityResult", "onActivityResult" + requestCode + "....." + resultCode);
        // Only the detail screen opened by message 701 uses REQUEST_CODE. On RESULT_OK the dynamic
        // at position gets its user's greeting step reset to 0.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE) {
            Logger.log("RESULT_OKREQUEST_CODE", "++++++++++++++");
            dynamicList.getDynamics().get(position).getUser().setSayHelloStep(0);
            adapter.notifyDataSetChanged(dynamicList.getDynamics());
        }
    }

    /**
     * 显示软键盘
     */
    private void showKeyBoard() {
        // Waits 100 ms so the edit text has focus and the comment bar is laid out before the
        // keyboard is forced open.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                imm.showSoftInput(editText, InputMethodManager.SHOW_FORCED);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                        InputMethodManager.HIDE_IMPLICIT_ONLY);
                kbflag = true;
            }
        }, 100);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be a HomeActivity, since this cast throws otherwise. It receives mHandler
        // so it can post messages to this fragment.
        mActivity= (HomeActivity) activity;
        mActivity.setHandler(mHandler);
        try {
            // The host must also implement OnRefreshProgressListener; any other host fails here
            // with a ClassCastException.
            mCallback = (OnRefreshProgressListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnHeadlineSelectedListener");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated view is kept across calls, so setup and the first data load run only once
        // per fragment instance.
        if (view == null) {
            view = inflater.inflate(R.layout.yh_base_home_first_frag, container, false);
            Bundle args = getArguments();
            if (args != null) {
                mCurrentIndex = args.getInt(FRAGMENT_INDEX);
            }
            addHead();
            initView();
            isPrepared = true;
            loadDate();
        }
        //缓存的view需要判断是否已经被加载过parent，
        //如果有parent需要从parent删除，要不然会发生这个view已经有parent的错误
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared once it is read, so the SDK re-initialization and the refresh with
        // the header shown run once per purchase.
        if(SharedPrefs.getBoolean("BuyVipSuccess")){ //购买vip后
            SharedPrefs.putBoolean("BuyVipSuccess",false);
            BBLiveUtil.initBBLiveSdk(getActivity());
            listView.showHeadAndRefresh();
        }
        //开启轮播
        if(isInfiniteLoop){
            mHandler.removeMessages(msgWhat);
            mHandler.sendEmptyMessageDelayed(msgWhat,5000);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void lazyLoad() {

    }

    /**
     * Shows the cached home payload at once when there is one: the header, then the body only if
     * topics exist, then the dynamics, which also clears isFirst. It then requests a fresh page 1
     * after 300 ms.
     */
    private void loadDate() {
        Logger.log("loadDate","loadDate");
        cache = new CacheStore<>();
        home = cache.get("newhome_all");
        if (home != null) {
            hasCache = true;
            afterLoadHeader();
            if(home.getTopics()!=null){
                afterLoadBody();
            }
            dynamicList=home.getDynamicList();
            if(dynamicList!=null && dynamicList.getDynamics()!=null){
                isFirst=false;
                adapter.notifyDataSetChanged(dynamicList.getDynamics());
                listView.listener = onScrollListener;
            }
        }
        if(!isPrepared){
            return;
        }
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                requestDynamics(1,3,114);
            }
        },300);

    }

    /**
     * Hidden under content audit. The banner as a whole, and each ad, are shown when the show flag
     * is 0, or 1 for non-VIP users, or 2 for VIP users. Type 18 ads whose package in tag2 is
     * already installed are skipped. Each remaining ad is copied into a new Ad before use.
     */
    private void afterLoadBanner(){
        if(MyApplication.dataConfig!=null && MyApplication.dataConfig.isContentAudit()) {
            viewPager1.setVisibility(View.GONE);
            adLy.setVisibility(View.GONE);
            return;
        }
        if(!(home.getAdIsShow()==0||(home.getAdIsShow()==1&&!MyApplication.isActualVip())
                ||(home.getAdIsShow()==2&&MyApplication.isActualVip()))){
            viewPager1.setVisibility(View.GONE);
            adLy.setVisibility(View.GONE);
            return;
        }
        List<Ad> bannerAds = new ArrayList<>();
        for(int i=0;i<home.getAds().size();i++){
            Ad b= home.getAds().get(i);
            if(!(b.getIsVipShow()==0||(b.getIsVipShow()==1&&!MyApplication.isActualVip())
                    ||(b.getIsVipShow()==2&&MyApplication.isActualVip()))){
                continue;
            }
            if (b.getType() == 18){
                if (APKUtils.isAppInstalled(getContext(), b.getTag2())){
                    continue;
                }
            }
            Ad ads=new Ad();
            ads.setType(b.getType());
            ads.setTag(b.getTag());
            ads.setTag2(b.getTag2());
            ads.setTag3(b.getTag3());
            ads.setImg_url(b.getImg_url());
            ads.setIsVipShow(b.getIsVipShow());
            bannerAds.add(ads);
        }
        if(bannerAds.isEmpty()){
            viewPager1.setVisibility(View.GONE);
            adLy.setVisibility(View.GONE);
            return;
        }
        viewPager1.setVisibility(View.VISIBLE);
        adLy.setVisibility(View.VISIBLE);
        int count=bannerAds.size();
        // Dots are made for the real ad count, before the padding below.
        List<ImageView> dotList = initPoint(count,adLy);
        // For more than one ad the list is wrapped as last, ads, first, so [a,b,c] becomes
        // [c,a,b,c,a]. The pager starts at item 1, the real first ad, and the advance loop starts.
        if(count>1){
            isInfiniteLoop=true;
            Ad b=bannerAds.get(0);
            Ad b2=bannerAds.get(count - 1);
            bannerAds.add(0, b2);
            bannerAds.add(b);
            mHandler.removeMessages(msgWhat);
            mHandler.sendEmptyMessageDelayed(msgWhat,5000);
        }else{
            isInfiniteLoop=false;
        }
        adPagerAdapter = new AdPagerAdapter(getActivity(), mHandler, bannerAds);
        viewPager1.setAdapter(adPagerAdapter);
        viewPager1.setCurrentItem(isInfiniteLoop?1:0);
        viewPager1.addOnPageChangeListener(new MyPageChangeListener(bannerAds.size(),dotList));
    }
    /**
     * Shows the notice as an endless marquee. setSelected(true) is what starts the marquee
     * scrolling, and a repeat limit of -1 means it repeats forever. The topic line shows the first
     * topic's text or hides when there are no topics.
     */
    private void afterLoadHeader() {
        Logger.log("afterLoadHeader","afterLoadHeader");
        if (home.getNotice() != null && !TextUtils.isEmpty(home.getNotice().getContent())) {
            noticeTx.setText(home.getNotice().getContent());
            noticeLy.setVisibility(View.GONE);
            noticeTx.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            noticeTx.setMarqueeRepeatLimit(-1);
            noticeTx.setFocusable(true);
            noticeTx.setFocusableInTouchMode(true);
            noticeTx.setSelected(true);
        }else{
            noticeLy.setVisibility(View.GONE);
        }

        if (home.getTopics()!=null && home.getTopics().size() > 0) {
            todayTopicTv.setVisibility(View.VISIBLE);
            todayTopicTv.setText(home.getTopics().get(0).getTopicContent());
        }else{
            todayTopicTv.setVisibility(View.GONE);
        }
    }

    /**
     * Needs home's topics to be non-null, as loadDate checks. When the first topic has an image it
     * becomes the large top card and is left out of fourTopics. The card's height keeps a 718:176
     * ratio of the screen width minus 16dp; for example, 1080 px at density 3 gives (1080 - 48) *
     * 176 / 718 = 252 px.
     */
    private void afterLoadBody() {
        topics = home.getTopics();
        int d = 0;
        List<Topic> topicList = new ArrayList<>();
        topicList.addAll(topics);
        if (topics.size() > 0) {
            if (!TextUtils.isEmpty(topics.get(0).getTopicImg())) {
                d = 1;
                topicList.remove(0);
                topDynamicRl.setVisibility(View.VISIBLE);
            }else{
                topDynamicRl.setVisibility(View.GONE);
            }
            dynamicsAboveLy.setVisibility(View.VISIBLE);
        } else {
            dynamicsAboveLy.setVisibility(View.GONE);
        }
        fourTopics = new ArrayList<>();
        fourTopics.addAll(topicList);
        if (d != 0) {
            int h = (info.screenW - info.getDensityInt(16)) * 176 / 718;
            ViewGroup.LayoutParams params = topDynamicImg.getLayoutParams();
            params.height = h;
            topDynamicImg.setImageURI(Uri.parse(Tool.checkUrl(topics.get(0).getTopicImg())));
            topDynamicRl.setOnClickListener(clickListener);
        }
    }

    /**
     * Runs on the main thread for each request code: 114 refresh, 115 next page, 111 comment, 118
     * greeting info. Both list indicators are closed on replies that use them, whether they
     * succeed or not.
     */
    @Override
    public void successHC(JsonResponse r, int requestCode) {
        Logger.log("successHC","successHC");
        JSONObject j = r.toJsonObject();
        switch (requestCode) {
            case 114:  // 刷新
                nullTx.setVisibility(View.GONE);
                listView.onRefreshComplete();
                listView.onLoadMoreComplete();
                // Rebuilds from home as successInThreadHC set it from this same reply, then tells
                // the host with 1 and renumbers the list.
                if (j.optInt("ret")==0) {
                    isFirst=false;
                    mCallback.onRefresh(1);

                    afterLoadHeader();
                    afterLoadBody();
                    dynamicList=home.getDynamicList();
                    adapter.notifyDataSetChanged(dynamicList.getDynamics());
                    listView.listener = onScrollListener;
                    setNum(dynamicList.getDynamics());
                } else {
                    showToast(j.optString("msg"));
                }
                break;

            case 115: // 动态加载更多
                listView.onLoadMoreComplete();
                if (j.optInt("ret")==0) {
                    // The new page is appended to the existing list, and hasNext and the next page
                    // are copied over for the next load-more.
                    HomeDynamicList dynamicList2=JsonToObj.jsonToHomeDynamic(j).getDynamicList();
                    dynamicList.getDynamics().addAll(dynamicList2.getDynamics());
                    dynamicList.setHasNext(dynamicList2.isHasNext());
                    dynamicList.setNextPage(dynamicList2.getNextPage());
                    adapter.notifyDataSetChanged(dynamicList.getDynamics());
                    setNum(dynamicList.getDynamics());
                } else {
                    showToast(j.optString("msg"));
                }
                break;
            case 111:  // 动态评论
                if (j.optInt("ret")==0) {
                    // Gives the server's comment id to the local comment that message 603 inserted
                    // at index 0, but only when that comment has no id yet.
                    if (mDynamic != null && mDynamic.getComments().size() > 0 && mDynamic.getComments().get(0).getCommentId() == null)
                        mDynamic.getComments().get(0).setCommentId(j.optLong("comment_id"));
                    showToast("评论成功");
                } else {
                    showToast(j.optString("msg"));
                }
                break;
            case 118://obtain_sayHello_info 获取打招呼内容
                // Closes the progress dialog that requestSayHelloInfo opened. On success the
                // greeting is sent through MessageUtil with mHandler and 704, and the user's
                // greeting step is set to 0 so the list redraws that item.
                dismissDialog();
                if (j.optInt("ret")==0) {
                    showToast("打招呼成功");
                    greet = JsonToObj.jsonToSayHelloInfo(j);
                    MessageUtil.sendCommonMessage(greet.getMessageContent(), dynamic1.getUser().getUserId().longValue()+"", greet.getMessageExtra(), mHandler, 704);
                    AnalyticsEvents.initiateQA();
                    dynamic1.getUser().setSayHelloStep(0);
                    adapter.notifyDataSetChanged();
                }else{
                    showToast(j.optString("msg"));
                }
                break;
        }
    }

    /**
     * Runs off the main thread and only parses and caches a successful refresh. No views are
     * touched here; successHC reads the result through home.
     */
    @Override
    public void successInThreadHC(JsonResponse r, int requestCode) {
        JSONObject j = r.toJsonObject();
        switch (requestCode) {
            case 114:  // 刷新
                if (j.optInt("ret")==0) {
                    home=JsonToObj.jsonToHomeDynamic(j);
                    CacheStore.put("newhome_all", home);
                }
                break;

        }
    }

    /**
     * Closes both indicators on an empty result so the refresh header or load footer does not stay
     * spinning.
     */
    @Override
    public void nullResultHC(int requestCode) {
        listView.onRefreshComplete();
        listView.onLoadMoreComplete();
        super.nullResultHC(requestCode);
    }

    private AdPagerAdapter adPagerAdapter;

    /**
     * Does nothing when the selected dynamic has no user. Otherwise it shows a progress dialog,
     * which the 118 reply closes, and sends the user's sex as "2" when it is missing.
     */
    protected void requestSayHelloInfo() {
        if(dynamic1.getUser()==null){
            return;
        }
        showMyProgressDialog(null);
        YhHttpInterface.getSayHelloInfo(dynamic1.getUser().getUserId().longValue() + "", dynamic1.getUser().getSex() == null ? "2" : dynamic1.getUser().getSex().intValue() + "",
                dynamic1.getUser().getSayHelloStep()).sendWithTag(getThis(), 118, "obtain_sayHello_info");
    }

    private void requestDynamics(int page,int pageSize, int requestCode) {
        YhHttpInterface.homeDynamic(page,pageSize).send(getThis(), requestCode);
    }

    /**
     * Opens the app when the package is installed. Otherwise it uses Downloads/<pkg>.apk: a
     * complete file is installed, an incomplete one only shows a message, and a missing one starts
     * a download when online. addPackageName records the package on install and on download start,
     * and removePackageName drops it once the app opens.
     */
    private void downBaoBaoAPP(String pkg, String url) {
        if (APKUtils.isAppInstalled(getContext(), pkg)) {//打开应用
            APKUtils.openApp(getActivity(), pkg);
            APKUtils.removePackageName(pkg);
        } else {//app不存在，下载
            File downloadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
            File f = new File(downloadDir, pkg + ".apk");
            // Stops when pkg would resolve outside the Downloads folder, for example "../x" or a
            // name containing a separator, so only a file directly in that folder is read or
            // written.
            if (!isDirectChild(downloadDir, f)) {
                return;
            }
            if (APKUtils.isApkExists(f)) {//app下载完
                if (APKUtils.isApkComplete(getContext(), f.getPath())) {//安装apk
                    APKUtils.installApk(getContext(), Uri.fromFile(f));
                    APKUtils.addPackageName(pkg);
                } else {
                    showToast("应用下载中...");
                }
            } else {//没有下载
                if(NetUtil.checkNetworkState(getActivity())){
                    APKUtils.downloadApk(getContext(), url, f.getName());
                    APKUtils.addPackageName(pkg);
                    AnalyticsEvents.adDownloadRequest(pkg);
                    showToast("应用开始下载");
                }else{
                    showToast("请检查网络连接，稍后再试");
                }
            }
        }
    }

    /**
     * Compares canonical paths so ".." parts and symbolic links are resolved first; any I/O error
     * counts as not a child.
     */
    private boolean isDirectChild(File dir, File file) {
        try {
            File parent = file.getCanonicalFile().getParentFile();
            return parent != null && parent.equals(dir.getCanonicalFile());
        } catch (java.io.IOException e) {
            return false;
        }
    }

    /**
     * The dialog's second button starts the plugin download with this fragment as the progress
     * listener. It shows the overlay with the blurred ad image and clears the overlay's click
     * listener so taps do nothing while it runs.
     */
    private void showDownloadBBLivePluginDialog(final String imgURL){
        final PayPromptDialog dialog = new PayPromptDialog(getContext(), 3);
        dialog.setOnDialogClickListener(new PayPromptDialog.OnDialogClickListener() {
            @Override
            public void onExit() { //取消
                dialog.dismiss();
            }

            @Override
            public void onStay() { //下载
                BBLiveUtil.downloadBBLivePlugin(getContext(), FindFragment.this);
                adProgressBarRl.setVisibility(View.VISIBLE);
                adProgressBarRl.setOnClickListener(null);
                displayReplyImg(adProgressBarSv,Uri.parse(Tool.checkUrl(imgURL)));
                adProgressBarTv.setText("正在检查视频组件，请稍侯...");

                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Blurs each decoded bitmap in place with radius 16 before display. Passing the old controller
     * lets the view reuse it instead of building a new one.
     */
    public void displayReplyImg(SimpleDraweeView sdv, Uri uri) {
        BasePostprocessor processor = new BasePostprocessor() {
            @Override
            public String getName() {
                return "redMeshPostprocessor";
            }

            @Override
            public void process(Bitmap bitmap) {
                Logger.log("xxx", "process");
                FastBlur.doBlur(bitmap, 16, true);
            }
        };
        ImageRequest request= ImageRequestBuilder.newBuilderWithSource(uri).setPostprocessor(processor).build();
        sdv.setController(Fresco.newDraweeControllerBuilder()
                        .setImageRequest(request)
                        .setOldController(sdv.getController()).build());
    }

    /**
     * Hides the overlay, reports the install result, then selects the third bottom tab and asks
     * the host to commit its fragment.
     */
    @Override
    public void onSuccess() {
        showToast("安装视频组件成功");
        adProgressBarRl.setVisibility(View.GONE);
        BBLiveUtil.handlerBBLiveInstallResult(true);
        mActivity.bottomMainView.checkBtn(mActivity.bottomMainView.btn3);
        mActivity.commitFragment();
    }

    @Override
    public void onFail() {
        showToast("安装视频组件遇到了点问题，请稍后重试。");
        BBLiveUtil.handlerBBLiveInstallResult(false);
        adProgressBarRl.setVisibility(View.GONE);
    }

    /**
     * Values 0 to 99 show a download percentage and exactly 100 switches to the install message;
     * any other value leaves the text unchanged.
     */
    @Override
    public void updateProgress(int progress) {
        if (progress >= 0 && progress < 100){
            adProgressBarTv.setText("正在下载视频组件，请稍侯...("+progress+"%)");
        }else if(progress == 100 ){
            adProgressBarTv.setText("正在安装视频组件，请稍侯...");
        }
    }
}
