/*
 * Shows the signed-in user's gift package and lets the user filter it by category, equip, unequip,
 * give and sell gifts. A title dropdown and the item dialog post messages to the shared handler,
 * which stores the chosen item in the goods field and starts the matching request. Each request
 * answer returns through successHC by command code, which updates the cached user equipment, the
 * local list and the fragment. The adapter field is replaced every time initFrag runs, so selling
 * and give-removal act on whichever adapter the current fragment was built with.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.Extrapay;
import cn.pelderix.meetoftuhao.bean.Goods;
import cn.pelderix.meetoftuhao.bean.PhoneInfo;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.date.view.PromptDialog;
import cn.pelderix.meetoftuhao.module.tradingMarket.adapter.MarketPopAdapter;
import cn.pelderix.meetoftuhao.module.user.adapter.PackageAdapter;
import cn.pelderix.meetoftuhao.module.user.fragment.PackageFragment;
import cn.pelderix.meetoftuhao.module.user.view.GoodsOperateDialog;
import cn.pelderix.meetoftuhao.utils.Jump;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import frame.http.model.JsonResponse;
import frame.base.bean.PageList;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.message.RichContentMessage;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PackageActivity extends BaseActivity {
    private LinearLayout titleLy;
    private LinearLayout returnLy;
    private TextView titleTx;
    private ImageView titleImg;
    private View popview;
    private PopupWindow popwin;
    private PackageFragment fragment;
    private List<String> titles;
    /**
     * Full package list from the last 444 response; notifyDataSetChanged filters it by selectV
     * before handing it to the adapter.
     */
    private PageList<Goods> glist = new PageList<>();
    private PackageAdapter adapter;
    private ArrayList<TextView> textViews;
    private PhoneInfo info;
    private Button sellBtn;
    /**
     * Category filter used by notifyDataSetChanged, where 0 shows every item.
     */
    private int selectV = 0;
    /**
     * Category passed to the fragment; kept so that recycling and result code 333 can reload the
     * same view.
     */
    private int category = 0;
    /**
     * Maps a dropdown row to a category code: row 2 gives category 6, row 7 gives category 2.
     */
    private int[] titleI = new int[]{0, 1, 6, 3, 7, 5, 4, 2, 8, 9, 10, 11, 12};
    /**
     * Dropdown row last picked; -1 means none yet, so the title keeps its default text.
     */
    private int position = -1;
    private int removePosition;

    /**
     * goods is the item chosen through message 555, and the 661, 662 and 663 requests and their
     * responses all act on it, so it must be set before those run.
     */
    int pages;private Goods goods;

    /**
     * Binds the title bar, back button and sell button. Selling asks the server for the recycle
     * rate first (command 601) and only when the visible list is not empty.
     */
    private void find() {
        returnLy = (LinearLayout) findViewById(R.id.package_black_main_return_ll);
        titleLy = (LinearLayout) findViewById(R.id.package_black_main_title_ll);
        titleTx = (TextView) findViewById(R.id.package_black_main_title_tx);
        titleTx.setText("礼物");
        titleImg = (ImageView) findViewById(R.id.package_black_main_title_img);
        titleImg.setVisibility(View.VISIBLE);
        titleTx.setVisibility(View.VISIBLE);
        titleLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is rebuilt or reused on each tap and anchored under the title bar; the
                // arrow flips up here and back down on dismiss.
                initPopWindow().showAsDropDown(titleLy);
                titleImg.setBackgroundResource(R.drawable.initiate_list_pull_icon_up);
            }
        });
        returnLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        sellBtn = (Button) findViewById(R.id.package_sell_btn);

        sellBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (adapter.getPageList().size() > 0) {
                    showMyProgressDialog(null);
                    YhHttpInterface.getRecycleReqBean().sendWithTag(getThis(), 601, "recycle");
                } else {
                    showToast("此标签下暂无礼物可出售");
                }
            }
        });
    }

    /**
     * With selectV 0 the adapter gets glist itself. Otherwise a new PageList is built holding only
     * items of that category, so changes made to the adapter's list do not reach glist.
     */
    private void notifyDataSetChanged() {
        if (selectV == 0) {
            adapter.notifyDataSetChanged(glist);
        } else {
            PageList<Goods> pageList = new PageList<>();
            for (Goods item : glist.getItems()) {
                if (item.getCategory() == selectV) {
                    pageList.getItems().add(item);
                }
            }
            adapter.notifyDataSetChanged(pageList);
        }
    }

    /**
     * Creates the popup only once, but on each call it rebuilds the title list and rebinds the
     * ListView adapter and dismiss listener. The adapter gets the handler, so a row pick arrives
     * as message 443.
     */
    private PopupWindow initPopWindow() {
        if (popwin == null) {
            popview = LayoutInflater.from(getThis()).inflate(
                    R.layout.yh_tradingmarket_blackmarket_pop, null, false);
            popwin = new PopupWindow(popview, LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT, true);
            popwin.setBackgroundDrawable(new BitmapDrawable());
        }
        List<String> ls = new ArrayList<>();
        if (ls.size() == 0) {
            // ls is always empty at this point, so titles is refreshed from MyApplication.title on
            // every call, and the dismiss listener reads that field.
            ls = initTitles();
        }
        ListView lv = (ListView) popview.findViewById(R.id.yh_market_main_pop_lv);
        lv.setAdapter(new MarketPopAdapter(getThis(), handler, ls));
        popwin.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Shows the picked category name after the popup closes, or the default title if
                // nothing has been picked.
                if (position > -1) {
                    titleTx.setText(titles.get(position));
                } else if (position == -1) {
                    titleTx.setText("礼物");
                }
                titleImg.setBackgroundResource(R.drawable.initiate_list_pull_icon_down);
            }
        });
        return popwin;
    }

    /**
     * Copies the shared title array into a new list so the field can be read by position without
     * touching the shared array.
     */
    private List<String> initTitles() {
        String[] array = MyApplication.title;
        titles = new ArrayList<>(Arrays.asList(array));
        return titles;
    }

    /**
     * 生成赠送礼物消息的附加JSON
     */
    private String createJson(Goods goods, long time, long orderId) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("extratype", "hello_gift");
            jsonObject.put("send_user_name", MyApplication.user.getName());
            jsonObject.put("end_timgstamp", time);
            jsonObject.put("id", orderId);
            jsonObject.put("gift_name", goods.getName());
            jsonObject.put("gift_level", goods.getLevel());
            jsonObject.put("gift_img", goods.getImgUrl());
            if (goods.getPayType() == 1) {
                jsonObject.put("price_coin", goods.getPrice());
                jsonObject.put("price_fcoin", 0);
            } else {
                jsonObject.put("price_coin", 0);
                jsonObject.put("price_fcoin", goods.getPrice());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * Runs on the thread that created the activity, so dialogs and requests start from UI events
     * in order: 555 must come before 661, 662 or 663 so that goods is set.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 555:
                    // 物品详情：卸下/装备/赠送
                    goods = (Goods) msg.obj;
                    new GoodsOperateDialog(PackageActivity.this, goods, true, handler).show();
                    break;
                case 661:
                    // 卸下礼物
                    showMyProgressDialog("unload");
                    // The answer comes back to successHC as command 661, where the local flag and
                    // the equipment map are cleared.
                    YhHttpInterface.equip(goods.getId(), 1).sendWithTag(getThis(), 661, "unload");
                    break;
                case 662:
                    // 装备礼物
                    showMyProgressDialog("equip");
                    YhHttpInterface.equip(goods.getId(), 0).sendWithTag(getThis(), 662, "equip");
                    break;
                case 663:
                    // 赠送礼物
                    showMyProgressDialog("give");
                    // The recipient is kept in the user field so the 663 response can compare it
                    // with giveUser and address the chat message; arg2 is passed to the give
                    // request as given.
                    User u = (User) msg.obj;
                    user = u;
                    YhHttpInterface.give(goods.getId(), msg.arg2, u.getUserId()).sendWithTag(getThis(), 663, "give");
                    break;
                case 443:
                    // arg1 is the dropdown row; it indexes both titleI here and titles in the
                    // dismiss listener, so both lists must stay in the same order.
                    position = msg.arg1;
                    category = titleI[position];
                    popwin.dismiss();
                    initFrag(category);
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a logged-in user id, the activity opens login and closes before any layout or
        // adapter is set up, so later callbacks that use the adapter never run.
        if(MyApplication.getUserId_2()==null){
            Jump.jumpForLogin(getThis(),this.getClass());
            finish();
            return;
        }
        setContentView(R.layout.yh_user_package);
        info = MyApplication.phoneInfo;
        find();
        listview = (ListView) findViewById(R.id.package_gridview);
        // This first adapter is set on the list view, but initFrag right after replaces the field
        // with the adapter used by the fragment.
        adapter = new PackageAdapter(getThis(), glist, handler);
        listview.setAdapter(adapter);
        category = 0;
        initFrag(category);
    }

    /**
     * Each call builds a new adapter over the current glist and a new fragment for the given
     * category, replacing the one in the container. commitAllowingStateLoss lets it run from
     * result callbacks after state is saved.
     */
    protected void initFrag(int counts) {
        adapter = new PackageAdapter(getThis(), glist, handler);
        fragment = new PackageFragment(adapter, MyApplication.getUserId_2(), counts);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.replace(R.id.package_listview_rl, fragment);
        ft.commitAllowingStateLoss();
    }

    private ListView listview;

    @Override
    public void successHC(JsonResponse jsonResponse, int cmd) {
        // The progress dialog is closed first for every command; a non-zero ret shows the server
        // message and skips all other handling.
        dismissDialog();
        JSONObject jobj = jsonResponse.toJsonObject();
        if (jobj.optInt("ret") != 0) {
            showToast(""+jobj.optString("msg"));
        } else if (cmd == 444) {
            PageList<Goods> datas = JsonToObj.jsonToPackageList(jobj);
            // Keyed by category, so if two equipped items share a category the later one in the
            // response wins.
            ConcurrentHashMap<Integer, Goods> equip = new ConcurrentHashMap<>();
            for (Goods item : datas.getItems()) {
                if (item.getIsEquip() == 1) {
                    equip.put(item.getCategory(), item);
                }
            }
            MyApplication.user.setEquipment(equip);
            MyApplication.save();
            // glist is replaced rather than merged, so earlier local equip changes are dropped in
            // favour of the server state.
            glist = datas;
            notifyDataSetChanged();
        } else if (cmd == 601) {
            Extrapay pay = JsonToObj.jsonToRecycleRate(jsonResponse.toJsonObject());
            double sum_price = 0;
            for (Goods item : adapter.getPageList().getItems()) {
                sum_price += item.getPrice();
            }
            // Sale value is the total minus the floored rate share: prices 100 and 50 with rate
            // 0.1 give 150 - floor(15) = 135, shown as "135"; a result of 1234 shows as "1,234".
            sum_price = sum_price - Math.floor(pay.getRecycle_f_rate() * sum_price);
            final PromptDialog promptDialog = new PromptDialog(this, R.style.Dialog);
            DecimalFormat df = new DecimalFormat("#,##0");
            promptDialog.promptTx.setText("你总共可以卖出" +df.format(sum_price)+"银币");
            promptDialog.confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    promptDialog.dismiss();
                    showMyProgressDialog(null);
                    // Commits every item in the adapter's current list, which is the filtered list
                    // after a category pick.
                    YhHttpInterface.RecycleCommit(adapter.getPageList().getItems())
                            .sendWithTag(getThis(), 602, "recycle_commit");
                }
            });
            promptDialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    promptDialog.dismiss();
                }
            });
            promptDialog.show();
        } else if (cmd == 602) {
            // 回收成功
            showToast("回收成功，+ " + Tool.doubleTrans(jobj.optDouble("sum_recycle_price")) + "银币");
            // Only the sum_fcoin balance is passed on; the fragment is then rebuilt so the sold
            // items disappear.
            MyApplication.refreshCurrentBalance(null, jobj.optDouble("sum_fcoin"));
            MyApplication.save();
            initFrag(category);
        } else {
            if (cmd == 661) {
                goods.setIsEquip(0);
                MyApplication.user.equipment.remove(goods.getCategory());
                notifyDataSetChanged();
                showToast("卸下成功");
            } else if (cmd == 662) {
                goods.setIsEquip(1);
                MyApplication.user.equipment.put(goods.getCategory(), goods);
                // 同类别下的其他礼物取消装备
                for (int i = 0; i < glist.size(); i++) {
                    if (goods.getCategory() == glist.getItem(i).getCategory() && goods.getId() != glist.getItem(i).getId()) {
                        glist.getItem(i).setIsEquip(0);
                    }
                }
                notifyDataSetChanged();
                showToast("装备成功");
            } else if (cmd == 663) {
                // Records the gift for giveUser only when the recipient's id matches it; the list
                // is created on first use.
                if (user != null && MyApplication.giveUser != null
                        && user.getUserId().longValue() == MyApplication.giveUser.getUserId().longValue()) {
                    if (MyApplication.giveGoods == null) {
                        MyApplication.giveGoods = new Vector<>();
                    }
                    MyApplication.giveGoods.add(goods);
                }
                showToast("赠送成功");
                sendRongIMMessage(jobj.optLong("end_timgstamp"), jobj.optLong("gift_id"));
                int index=-1;
                // Removes the given item from the adapter list by id; if it is not found the list
                // stays as is.
                for (int i = 0; i < adapter.getPageList().getItems().size(); i++) {
                    if (adapter.getPageList().getItem(i).getId() == goods.getId()) {
                        index=i;
                        break;
                    }
                }
                if(index!=-1){
                    adapter.getPageList().removeItemAt(index);
                }
                notifyDataSetChanged();
                fragment.doAfterFirstLoading();
            }
            // Runs after every command that reaches this branch, including 661, 662 and 663; a
            // missing or zero worth_level leaves the saved level unchanged.
            int worth_level = jobj.optInt("worth_level");
            if (worth_level > 0) {
                MyApplication.user.setWorthLevel(worth_level);
                MyApplication.save();
            }
        }
    }

    /**
     * Sends the gift as a rich chat message only when the IM client is connected and a recipient
     * is set; otherwise nothing is sent and no toast is shown.
     */
    protected void sendRongIMMessage(long endTime, long orderId) {
        String content = createJson(goods, endTime, orderId);
        RichContentMessage msg = RichContentMessage.obtain(goods.getName(),
                "我赠送了你一个礼物,希望你能喜欢",
                goods.getImgUrl());
        msg.setExtra(content);
        if (RongIM.getInstance().getCurrentConnectionStatus().equals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED)) {
            if (user != null)
                RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE,
                        user.getUserId() + "",
                        msg, "", "", new RongIMClient.SendMessageCallback() {
                            @Override
                            public void onSuccess(Integer integer) {
                                showToast("赠送礼物成功");
                            }

                            @Override
                            public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {
                                showToast("赠送礼物失败");
                            }
                        }, null);
        }
    }


    /**
     * Recipient of the last give request, set by message 663 and read by its response and by
     * sendRongIMMessage.
     */
    private User user;

    /**
     * dp转 px
     */
    public int dip2px(int dip) {
        // Converts through the device info loaded in onCreate, so it must not be called before
        // onCreate has run.
        return info.getDensityInt(dip);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so that onResume reads its notify extra instead of the one that
        // first started the activity.
        setIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Opening the package clears the new-gift flag, whether or not a notify extra is present.
        MyApplication.redPointNews.setHasNewGift(false);
        String stringExtra = this.getIntent().getStringExtra("notify");
        if (!TextUtils.isEmpty(stringExtra)) {
            // The extra must be a numeric item id; a non-numeric value makes parseLong throw. The
            // first item with that id is removed from the adapter list.
            long sid = Long.parseLong(stringExtra);
            for (int i = 0; i < adapter.getPageList().getItems().size(); i++) {
                if (sid == adapter.getPageList().getItems().get(i).getId()) {
                    adapter.getPageList().removeItemAt(i);
                    break;
                }
            }
            adapter.notifyDataSetChanged();
            this.fragment.doAfterFirstLoading();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case GoodsOperateDialog.REQUEST_CHOOSE_FRIEND:
                // A chosen friend is turned into message 663 with arg2 set to 1 and the user as
                // obj, which starts the give request for the current goods.
                handler.obtainMessage(663, 0, 1, data.getSerializableExtra("user")).sendToTarget();
                break;
            case 333:
                // Result code 333 reloads the fragment only when the caller reports a change.
                boolean isChange = data.getBooleanExtra("isChange", false);
                if (isChange) {
                    // 有变更时刷新数据
                    initFrag(category);
                }
                break;
            default:
                break;
        }
    }

}
