package cn.pelderix.meetoftuhao.json;

import android.net.Uri;
import android.text.TextUtils;
import cn.pelderix.meetoftuhao.bean.AppointmentMessage;
import cn.pelderix.meetoftuhao.bean.DateTheme;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.Greet;
import cn.pelderix.meetoftuhao.bean.HotPlace;
import cn.pelderix.meetoftuhao.bean.MessageExtra;
import cn.pelderix.meetoftuhao.bean.QuestionOption;
import cn.pelderix.meetoftuhao.bean.ReplyMessage;
import cn.pelderix.meetoftuhao.bean.ShareInfo;
import cn.pelderix.meetoftuhao.bean.Sign;
import cn.pelderix.meetoftuhao.bean.SignLog;
import cn.pelderix.meetoftuhao.bean.SingleTheme;
import cn.pelderix.meetoftuhao.bean.Task;
import cn.pelderix.meetoftuhao.bean.TasksToday;
import cn.pelderix.meetoftuhao.bean.ThemeList;
import cn.pelderix.meetoftuhao.bean.User;

import frame.base.bean.PageList;
import frame.cache.Logger;

import io.rong.imlib.model.UserInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONObject;

/**json 转换类*/
public class JsonToObj {

	/**
	 * Converts the "json" array into reply messages. Returns null, not an empty list, when "json"
	 * is absent or JSON null, so callers must tell "no key" apart from "no replies".
	 */
	public static ArrayList<ReplyMessage> jsonToReplyList(JSONObject jo){
		ArrayList<ReplyMessage> list = new ArrayList<ReplyMessage>();
		if(jo.isNull("json"))return null;
		JSONArray ja = jo.optJSONArray("json");
		for(int i=0;i<ja.length();i++){
			ReplyMessage rm = new ReplyMessage();
			JSONObject replyJo = ja.optJSONObject(i);
			// The replyer and gift sub-objects are optional. When either is missing, that field of
			// the ReplyMessage stays unset rather than holding an empty User or Goods.
			if(!replyJo.isNull("replyer")){
				JSONObject repilerJo = replyJo.optJSONObject("replyer");
				User user = new User();
				user.setUserId(repilerJo.optLong("user_id"));
				user.setName(repilerJo.optString("name"));
				user.setSex(repilerJo.optInt("sex"));
				user.setAge(repilerJo.optInt("age"));
				user.setHeadUrl(repilerJo.optString("head_url"));
				user.setVipLevel(repilerJo.optInt("vip_level"));
				user.setWorthLevel(repilerJo.optInt("worth_level"));
                user.setTemperament(repilerJo.optInt("temperament"));
                // Credit is only set when present, so a missing "credit" keeps the User's own
                // default instead of optInt's 0.
                if(!repilerJo.isNull("credit")){
                user.setCredit(repilerJo.optInt("credit"));
                  }
				user.setOnlineType(repilerJo.optInt("online_type"));
				rm.setReplyer(user);
			}
			if(!replyJo.isNull("gift")){
				JSONObject giftJo =  replyJo.optJSONObject("gift");
				Goods gift = new Goods();
				gift.setId(giftJo.optLong("gift_id"));
				gift.setName(giftJo.optString("gift_name"));
				gift.setLevel(giftJo.optInt("gift_level"));
				gift.setImgUrl(giftJo.optString("gift_img"));
				gift.setSex(giftJo.optInt("gift_sex"));
				// Maps the coin type letter to a pay type: "H" gives 1 and "F" gives 2. Any other
				// value, including a missing key that optString returns as "", leaves the pay type
				// unset.
				if(TextUtils.equals(giftJo.optString("gift_cointype"), "H"))gift.setPayType(1);
				else if(TextUtils.equals(giftJo.optString("gift_cointype"), "F"))gift.setPayType(2);
				// optDouble yields NaN, not 0, when "gift_price" is missing or not numeric.
				// Anything that formats or compares this price must allow for NaN.
				gift.setPrice(giftJo.optDouble("gift_price"));
				rm.setGift(gift);
			}
			rm.setPhone(replyJo.optString("phone"));
			rm.setReplyId(replyJo.optString("reply_id"));
			rm.setPayMode(replyJo.optInt("pay_mode"));
			rm.setMessage(replyJo.optString("message"));
			rm.setAudioLength(replyJo.optInt("audio_length"));
			rm.setAudioUrl(replyJo.optString("audio_url"));
			rm.setIsAgreed(replyJo.optInt("is_agreed"));
			// Same as the gift price: a missing "needpay" becomes NaN here.
			rm.setNeedPay(replyJo.optDouble("needpay"));
			rm.setStatus(replyJo.optInt("status"));
			rm.setTheme(replyJo.optString("date_theme"));
			rm.setIsTop(replyJo.optInt("is_top"));
			list.add(rm);

		}
		return list;
	}

	/**
	 * Like jsonToReplyList, this returns null when "reply_person" is absent. It returns an empty
	 * list only when the array exists but has no entries.
	 */
	public static List<User> jsonToReplyPersons(JSONObject jo){
		List<User> list = new ArrayList<User>();
		if(jo.isNull("reply_person"))return null;
		JSONArray ja = jo.optJSONArray("reply_person");
		for(int i=0;i<ja.length();i++){
			JSONObject jos = ja.optJSONObject(i);
			User user = new User();
			user.setHeadUrl(jos.optString("head_url"));
			user.setHeadUrl2(jos.optString("head_url2"));
			user.setAge(jos.optInt("age"));
			user.setName(jos.optString("name"));
			user.setOnlineType(jos.optInt("online_type"));
			user.setSex(jos.optInt("sex"));
			user.setTemperament(jos.optInt("temperament"));
			user.setUserId(jos.optLong("user_id"));
			user.setWorthLevel(jos.optInt("worth_level"));
			user.setVipLevel(jos.optInt("vip_level"));
			// The amount each person replied with is stored in the User's coin field. A missing
			// "reply_coin" gives NaN.
			user.setCoin(jos.optDouble("reply_coin"));
			list.add(user);
		}
		return list;
	}

	/**
	 * Always returns a PageList whose list is non-null. The list is attached before parsing, so an
	 * early return still hands back an empty Vector.
	 */
	public static PageList<User> jsonToReport(JSONObject jo){
		PageList<User> list = new PageList<User>();
		Vector<User> users = new Vector<User>();
		list.setList(users);
		if(jo.isNull("persons"))return list;
		JSONArray ja = jo.optJSONArray("persons");
		if(ja!=null){
			for(int i=0;i<ja.length();i++){
				JSONObject jos = ja.optJSONObject(i);
				User user = new User();
				user.setUserId(jos.optLong("user_id"));
				user.setName(jos.optString("name"));
				user.setAge(jos.optInt("age"));
				user.setSex(jos.optInt("sex"));
				user.setHeadUrl(jos.optString("head_url"));
				user.setVipLevel(jos.optInt("vip_level"));
				user.setTemperament(jos.optInt("temperament"));
				user.setWorthLevel(jos.optInt("worth_level"));
				user.setOnlineType(jos.optInt("online_type"));
				user.setSignature(jos.optString("signature"));
                // Distance is forced to 0 when missing, because optDouble would otherwise give
                // NaN.
                if(jos.isNull("distance")){
                    user.setDistance(Double.valueOf("0"));
                }else{
                     user.setDistance(jos.optDouble("distance"));
                }
				users.add(user);
			}
		}
		// Paging fields are only touched when has_next is true. Otherwise the PageList keeps its
		// own defaults. The next page is the server's page plus one, so page 3 gives nextPage 4.
		if(jo.optBoolean("has_next", false)){
			list.setNextPage(jo.optInt("page") + 1);
			list.setHasNext(true);
		}
		return list;
	}

	/**
	 * Builds a RongCloud UserInfo from "person". Each field falls back to "" when absent or JSON
	 * null, so the constructor and Uri.parse never receive null. A missing head_url becomes
	 * Uri.parse("").
	 */
	public static UserInfo jsonToRongUserInfo(JSONObject object){
        String user_id="";
        String name="";
        String head_url="";
		if(!object.isNull("person")){
			JSONObject jo=object.optJSONObject("person");
            if(!jo.isNull("user_id")){
                // The isNull check matters because optString on a JSON null value returns the text
                // "null", not "".
                user_id=jo.optString("user_id");
            }
            if(!jo.isNull("name")){
                name=jo.optString("name");
            }
            if(!jo.isNull("head_url")){
                head_url=jo.optString("head_url");
            }
		}
		UserInfo info=new UserInfo(user_id, name, Uri.parse(head_url));
		return info;
	}

	/**
	 * Unlike jsonToReport, a missing "json" returns a PageList whose list was never set, because
	 * setList is only called after the loop.
	 */
	public static PageList<AppointmentMessage> jsonToSameThemeDate(JSONObject jo) {
		PageList<AppointmentMessage> pageList = new  PageList<AppointmentMessage>();
		Vector<AppointmentMessage> apmList = new Vector<AppointmentMessage>();
		if(jo.isNull("json"))return pageList;
		JSONArray ja = jo.optJSONArray("json");
		for(int i=0;i<ja.length();i++){
			JSONObject jsonObject2 = ja.optJSONObject(i);
			AppointmentMessage apm = new AppointmentMessage();
			User sponser = new User();
			apm.setAddress(jsonObject2.optString("address"));
			apm.setIsByCar(jsonObject2.optInt("by_car"));
            // Coin defaults to 0 when missing, so a NaN from optDouble never reaches the
            // appointment.
            if(jsonObject2.isNull("coin")){
                apm.setCoin(Double.valueOf("0"));
            }else{
                apm.setCoin(jsonObject2.optDouble("coin"));
            }

			apm.setContent(jsonObject2.optString("content"));
			apm.setCreateDateTime(jsonObject2.optString("create_at"));
			apm.setDateID(jsonObject2.optLong("date_id"));
			apm.setDateType(jsonObject2.optString("date_type"));
			apm.setDateTime(jsonObject2.optString("datetime"));
			apm.setIsLimit(jsonObject2.optInt("is_limit"));
			apm.setCommentNum(jsonObject2.optInt("comment_no"));
			apm.setPayType(jsonObject2.optInt("pay_type"));
			apm.setReplyNum(jsonObject2.optInt("reply_no"));
            apm.setBrowseNum(jsonObject2.optInt("read_no"));
			apm.setTheme(jsonObject2.optString("theme"));
			apm.setHasVideo(jsonObject2.optInt("has_video"));
            // is_limit and theme are assigned a second time below. Only the last assignment
            // counts, and both read the same keys, so the result does not change.
            apm.setIsLimit(jsonObject2.optInt("is_limit"));
            apm.setThemeID(jsonObject2.optLong("theme_id"));
            apm.setTheme(jsonObject2.optString("theme"));
            apm.setState(jsonObject2.optInt("status"));

			// The image URL is only set when present, so the bean's default survives a missing
			// "img_url".
			if(!jsonObject2.isNull("img_url")){
				apm.setDateImgURL(jsonObject2.optString("img_url"));
			}

			// The sponsor object is read without a null check. Distance, however, comes from the
			// date entry itself, not from the sponsor.
			JSONObject jsonObject3 = jsonObject2.optJSONObject("sponsor");
            // Distance defaults to 0 when missing, to avoid NaN.
            if(jsonObject2.isNull("distance")){
                sponser.setDistance(Double.valueOf("0"));
            }else{
                sponser.setDistance(jsonObject2.optDouble("distance"));
            }
			sponser.setHeadUrl(jsonObject3.optString("head_url"));
			sponser.setName(jsonObject3.optString("name"));
			sponser.setUserId(jsonObject3.optLong("user_id"));
			sponser.setAge(jsonObject3.optInt("age"));
			sponser.setSex(jsonObject3.optInt("sex"));
			sponser.setCredit(jsonObject3.optInt("credit"));
			sponser.setVipLevel(jsonObject3.optInt("vip_level"));
			sponser.setWorthLevel(jsonObject3.optInt("worth_level"));
			sponser.setTemperament(jsonObject3.optInt("temperament"));
			apm.setSponsor(sponser);
			apmList.add(apm);
		}
		pageList.setList(apmList);
		if(jo.optBoolean("has_next", false)){
			pageList.setNextPage(jo.optInt("page") + 1);
			pageList.setHasNext(true);
		}
		return pageList;
	}

    /**
     * Maps the greeting step data: the current step, the next step, the content and the extra
     * payload.
     */
    public static Greet jsonToSayHelloInfo(JSONObject jo){
        Greet shbc = new Greet();
        shbc.setCurrentStep(jo.optInt("hello_step"));
        shbc.setNextStep(jo.optInt("next_step"));
        shbc.setMessageContent(jo.optString("hello_content"));
        shbc.setMessageExtra(jo.optString("content_extra"));
        return shbc;
    }

    /**消息附加信息解析*/
    public static MessageExtra jsonToSendMessageExtra(JSONObject jo){
        MessageExtra me = new MessageExtra();
        me.setExtraType(jo.optString("extratype"));
        me.setReplayExtra(jo.optString("replayextra"));
        me.setHelloContent(jo.optString("hello_content"));
        // A missing next_step is stored as null rather than 0, so a value left from earlier
        // parsing is cleared. Zero stays a real step number.
        if(!jo.isNull("next_step"))me.setNextStep(jo.optInt("next_step"));
        else me.setNextStep(null);//清空上一个值
        // Question options are only set when "replaycontent" exists. Otherwise the reply content
        // keeps whatever the new MessageExtra starts with.
        if(!jo.isNull("replaycontent")){
            List<QuestionOption> qos = new ArrayList<QuestionOption>();
            JSONArray ja = jo.optJSONArray("replaycontent");
            for(int i=0;i<ja.length();i++){
                JSONObject js = ja.optJSONObject(i);
                QuestionOption qo = new QuestionOption();
                qo.setOptionId(js.optLong("id"));
                qo.setOptionContent(js.optString("content"));
                qo.setTitle(js.optString("title"));
                qos.add(qo);
            }
            me.setReplayContent(qos);
        }
        // The extratype blocks below read only the fields that message type carries. The types are
        // exclusive string values, so at most one block runs.
        if(TextUtils.equals(jo.optString("extratype"), "sayhello")){//用于区分机器人的消息
            // fromtype_isrbt defaults to 2 when absent, not 0. That default is what marks the
            // message origin when the server omits the flag.
            me.setIsrbt(jo.optInt("fromtype_isrbt", 2));
            me.setStrategyType(jo.optInt("strategy_type"));
        }
        if(TextUtils.equals(jo.optString("extratype"), "hello_gift")){
            Goods gift = new Goods();
            // For hello_gift the gift id comes from the top-level "id", not "gift_id" as in reply
            // gifts. Its prices are split into coin and fcoin, and either is NaN when missing.
            gift.setId(jo.optLong("id"));
            gift.setName(jo.optString("gift_name"));
            gift.setLevel(jo.optInt("gift_level"));
            gift.setImgUrl(jo.optString("gift_img"));
            gift.setPriceCoin(jo.optDouble("price_coin"));
            gift.setPriceFcoin(jo.optDouble("price_fcoin"));
            me.setGift(gift);
            me.setSendUserName(jo.optString("send_user_name"));
            me.setEndTimgStamp(jo.optLong("end_timgstamp"));
        }
        if(TextUtils.equals(jo.optString("extratype"), "agreereply")){
            me.setDateId(jo.optLong("date_id"));
        }
        if(TextUtils.equals(jo.optString("extratype"), "invitedate")){
            me.setDateId(jo.optLong("date_id"));
            me.setIsrbt(jo.optInt("fromtype_isrbt", 2));
        }
        if(TextUtils.equals(jo.optString("extratype"), "addreply")){
            me.setDateId(jo.optLong("date_id"));
            me.setReplyid(jo.optLong("reply_id"));
            me.setSendUserId(jo.optLong("send_user_id"));
        }
        if(TextUtils.equals(jo.optString("extratype"), "invitetheme")){
            me.setThemeId(jo.optLong("themeid"));//邀请约会(邀请意向)
        }
        return me;
    }

    /**
     * Reads the per-platform share texts for WeChat, Weibo and Qzone. The Qzone keys start with a
     * capital Q, and a key with other casing would read as "".
     */
    public static ShareInfo jsonToShareContent(JSONObject jo){
        ShareInfo si = new ShareInfo();
        si.setWx_url(jo.optString("weixin_url"));
        si.setWx_img(jo.optString("weixin_img"));
        si.setWx_content(jo.optString("weixin_content"));
        si.setWx_title(jo.optString("weixin_title"));
        si.setWx_desc(jo.optString("weixin_description"));

        si.setWb_url(jo.optString("weibo_url"));
        si.setWb_img(jo.optString("weibo_img"));
        si.setWb_content(jo.optString("weibo_content"));
        si.setWb_title(jo.optString("weibo_title"));
        si.setWb_desc(jo.optString("weibo_description"));

        si.setQzone_url(jo.optString("Qzone_url"));
        si.setQzone_img(jo.optString("Qzone_img"));
        si.setQzone_content(jo.optString("Qzone_content"));
        si.setQzone_title(jo.optString("Qzone_title"));
        si.setQzone_desc(jo.optString("Qzone_description"));
        return si;
    }

    /**
     * Reads a single platform-neutral share payload. Every missing field becomes "".
     */
    public static ShareInfo jsonToShareInfo(JSONObject jo){
        ShareInfo si = new ShareInfo();
        si.setUrl(jo.optString("url"));
        si.setImg(jo.optString("img"));
        si.setTitle(jo.optString("title"));
        si.setContent(jo.optString("content"));
        si.setDesc(jo.optString("description"));
        return si;
    }

    /**签到信息*/
    public static Sign jsonToSign(JSONObject jo){
        // A null input gives an empty Sign instead of throwing, and so does an input without
        // "gift".
        Sign sign = new Sign();
        if(jo==null)return sign;
        if(!jo.isNull("gift")){
            JSONObject jo2 = jo.optJSONObject("gift");
            sign.setGiftname(jo2.optString("giftname"));
            sign.setGift_img(jo2.optString("gift_img"));
            sign.setGiftnum(jo2.optDouble("giftnum"));
            sign.setGiftkind(jo2.optInt("giftkind"));
        }
        return sign;
    }

    /**签到log*/
    public static Vector<SignLog> jsonToSignLog(JSONObject jo){
        Vector<SignLog> vSignLogs = new Vector<SignLog>();
        if(!jo.isNull("log")){
            JSONArray ja = jo.optJSONArray("log");
            for(int i=0;i<ja.length();i++){
                JSONObject jo2 = ja.optJSONObject(i);
                SignLog sign = new SignLog();
                sign.setIs_sign(jo2.optInt("is_sign"));
                sign.setGiftkind(jo2.optInt("giftkind"));
                // giftnum is read as an int here, but as a double in jsonToSign.
                sign.setGiftnum(jo2.optInt("giftnum"));
                sign.setIs_today(jo2.optBoolean("is_today"));
                vSignLogs.add(sign);
            }
        }
        return vSignLogs;
    }

    /**
     * The header fields and the paging fields are set whether or not "nodes" exists, so a theme
     * without nodes still shows its title and description.
     */
    public static SingleTheme jsonToSingleThemeChild(JSONObject jo){
        SingleTheme singleTheme = new SingleTheme();
        PageList<HotPlace> pageList = new PageList<HotPlace>();
        Vector<HotPlace> vhot = new  Vector<HotPlace>();
        if(!jo.isNull("nodes")){
            JSONArray ja = jo.optJSONArray("nodes");
            for(int i=0;i<ja.length();i++){
                JSONObject jo2 = ja.optJSONObject(i);
                HotPlace hot = new HotPlace();
                User user = new User();
                hot.setThemeid(jo2.optLong("theme_id"));
                hot.setImg_url(jo2.optString("img_url"));
                hot.setTitle(jo2.optString("theme_title"));
                hot.setCity(jo2.optString("city"));//地点
                hot.setTitleDesc(jo2.optString("theme_description"));//描述

                // The node's owner is built from flat user_* fields on the node itself, not from a
                // nested object.
                user.setUserId(jo2.optLong("user_id"));
                user.setName(jo2.optString("user_name"));
                user.setHeadUrl(jo2.optString("head_url"));
                user.setSex(jo2.optInt("sex"));
                user.setAge(jo2.optInt("age"));
                hot.setDateNum(jo2.optInt("hot_num"));
                hot.setInterestNum(jo2.optInt("interest_num"));

                if(!jo2.isNull("interest_list")){
                    List<User> users = new ArrayList<User>();
                    JSONArray jsonArray = jo2.optJSONArray("interest_list");
                    for(int j=0;j<jsonArray.length();j++){
                        JSONObject jsonObject = jsonArray.optJSONObject(j);
                        User user2 = new User();
                        user2.setUserId(jsonObject.optLong("user_id"));
                        user2.setName(jsonObject.optString("name"));
                        user2.setHeadUrl(jsonObject.optString("head_url"));
                        users.add(user2);
                    }
                    hot.setInterests(users);
                }

                // share_reward is only set when present, so the bean's default is kept instead of
                // NaN.
                if(!jo2.isNull("share_reward")){
                    hot.setShare_reward(jo2.optDouble("share_reward"));
                }
                hot.setGo(jo2.optBoolean("is_myinterest"));//加入兴趣
                hot.setUser(user);
                vhot.add(hot);
            }
        }
        pageList.setList(vhot);
        // Unlike jsonToReport, next page and has_next are always set. A missing "page" gives
        // nextPage 1.
        pageList.setHasNext(jo.optBoolean("has_next"));
        pageList.setNextPage(jo.optInt("page")+1);
        singleTheme.setThemeTitleImg(jo.optString("theme_title_img"));
        singleTheme.setThemeDesc(jo.optString("theme_description"));
        singleTheme.setThemeTitle(jo.optString("theme_title"));
        singleTheme.setPageList(pageList);
        return singleTheme;
    }

    public static Task jsonToTasks(JSONObject jo){
        Task tasks = new Task();
        // A null input gives a Task with every flag left at its default and no today-tasks list.
        if(jo==null)return tasks;
        tasks.setWeixin(jo.optBoolean("shareWeiXin"));
        tasks.setWeibo(jo.optBoolean("shareWeiBo"));
        tasks.setCreateDate(jo.optBoolean("createDate"));
        tasks.setInfo(jo.optBoolean("info"));
        tasks.setRegist(jo.optBoolean("regist"));
        tasks.setOnePhoto(jo.optBoolean("onePhoto"));
        tasks.setFivePhono(jo.optBoolean("fivePhoto"));
        tasks.setNinePhono(jo.optBoolean("ninePhoto"));
        tasks.setOneVideo(jo.optBoolean("oneVideo"));
        tasks.setTwoVideo(jo.optBoolean("twoVideo"));
        tasks.setVideoNum(jo.optInt("video_num"));
        tasks.setPhotoNum(jo.optInt("photo_num"));
        tasks.setShareQQZone(jo.optBoolean("shareQQZone"));
        tasks.setJianmianWeiXin(jo.optString("JianmianWeiXin"));
        ArrayList<TasksToday> taskslist=new ArrayList<TasksToday>();
        // A missing "tasks_today" still sets an empty list, never null.
        JSONArray array=jo.optJSONArray("tasks_today");
        if(array!=null){
            for(int i=0;i<array.length();i++){
                JSONObject today=array.optJSONObject(i);
                TasksToday tasksToday=new TasksToday();
                tasksToday.setTasks_name(today.optString("tasks_name"));
                tasksToday.setTasks_description(today.optString("tasks_description"));
                tasksToday.setTasks_type(today.optInt("tasks_type"));
                tasksToday.setTask_status_type(today.optInt("task_status_type"));
                tasksToday.setTask_status_value1(today.optInt("task_status_value1"));
                tasksToday.setTask_status_value2(today.optInt("task_status_value2"));
                taskslist.add(tasksToday);
            }
        }
        tasks.setTasksToday(taskslist);
        return tasks;
    }

    /**
     * Also sets the next page as text, for example "5" when page is 4. has_next is always written.
     */
    public static PageList<DateTheme> jsonToThemList(JSONObject object){
        PageList<DateTheme> list=new PageList<DateTheme>();
        Vector<DateTheme> vector=new Vector<DateTheme>();
        if(!object.isNull("themes")){
            JSONArray jsonArray=object.optJSONArray("themes");
            // Logs how many themes were received, under the tag "个数" (count).
            Logger.log("个数",""+jsonArray.length());
            for(int i=0;i<jsonArray.length();i++){
                JSONObject jsonObject=jsonArray.optJSONObject(i);
                DateTheme theme=new DateTheme();
                theme.setTheme_id(jsonObject.optLong("theme_id"));
                theme.setImg_url(jsonObject.optString("img_url"));
                theme.setTheme_title(jsonObject.optString("theme_title"));
                theme.setIs_new(jsonObject.optBoolean("is_new"));
                theme.setIs_hot(jsonObject.optBoolean("is_hot"));
                theme.setHas_nodes(jsonObject.optBoolean("has_nodes"));
                theme.setHot_num(jsonObject.optInt("hot_num"));
                vector.add(theme);
            }
        }
        list.setList(vector);
        list.setNextPageText(""+(object.optInt("page")+1));
        list.setHasNext(object.optBoolean("has_next"));
        return list;
    }

    /**
     * Same theme parsing as jsonToThemList, but the result is a ThemeList with a numeric next
     * page.
     */
    public static ThemeList jsonToThemeList(JSONObject object){
        ThemeList themeList=new ThemeList();
        List<DateTheme> list=new ArrayList<DateTheme>();
        if(!object.isNull("themes")){
            JSONArray jsonArray=object.optJSONArray("themes");
            for(int i=0;i<jsonArray.length();i++){
                DateTheme theme=new DateTheme();
                JSONObject jsonObject=jsonArray.optJSONObject(i);
                theme.setTheme_id(jsonObject.optLong("theme_id"));
                theme.setImg_url(jsonObject.optString("img_url"));
                theme.setTheme_title(jsonObject.optString("theme_title"));
                theme.setIs_new(jsonObject.optBoolean("is_new"));
                theme.setIs_hot(jsonObject.optBoolean("is_hot"));
                theme.setHas_nodes(jsonObject.optBoolean("has_nodes"));
                theme.setHot_num(jsonObject.optInt("hot_num"));
                list.add(theme);
            }
        }
        themeList.setList(list);
        themeList.setHasNext(object.optBoolean("has_next"));
        themeList.setNextPage(object.optInt("page") + 1);
        return themeList;
    }

}
