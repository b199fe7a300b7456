/*
 * Lets the signed-in user edit their profile and avatar. All edits go into a working copy held in
 * the user field, which onCreate fills from MyApplication.user and which row taps, picker dialogs
 * and text fields then change. clickListener routes each tap to a picker dialog or swaps a label
 * for its edit field, and changeListener copies typed text back into the copy when a field loses
 * focus. Saving sends the copy as request 112, and successHC merges the reply into
 * MyApplication.user through saveUser, which also syncs a pair of UserInfoData snapshots when
 * onCreate set them up. An avatar goes from the camera or the photo selector to a crop activity,
 * then uploads as request 222, whose reply updates the shared user directly.
 */
package cn.pelderix.meetoftuhao.module.user.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.activity.BaseActivity;
import cn.pelderix.meetoftuhao.bean.User;
import cn.pelderix.meetoftuhao.httpinterface.YhHttpInterface;
import cn.pelderix.meetoftuhao.json.JsonToObj;
import cn.pelderix.meetoftuhao.module.base.activity.HomeActivity;
import cn.pelderix.meetoftuhao.module.base.photoselector.ui.PhotoSelectorActivity;
import cn.pelderix.meetoftuhao.module.base.utils.BBLiveUtil;
import cn.pelderix.meetoftuhao.module.date.view.DatePromptDialog;
import cn.pelderix.meetoftuhao.module.user.view.PersonalDetailsEditor_BirthdayDialog;
import cn.pelderix.meetoftuhao.module.user.view.PersonalDetailsEditor_HeadDialog;
import cn.pelderix.meetoftuhao.module.user.view.PersonalDetailsEditor_HeightWeightDialog;
import cn.pelderix.meetoftuhao.module.user.view.PersonalDetailsEditor_HometownDialog;
import cn.pelderix.meetoftuhao.module.user.view.PersonalDetailsEditor_ManpiontDialog;
import cn.pelderix.meetoftuhao.module.user.view.PersonalDetailsEditor_MaritalStatusDialog;
import cn.pelderix.meetoftuhao.module.user.view.PersonalDetailsEditor_SexDialog;
import cn.pelderix.meetoftuhao.module.user.view.PersonalDetailsEditor_WomanpiontDialog;
import cn.pelderix.meetoftuhao.utils.BaseManager;
import cn.pelderix.meetoftuhao.utils.LogUtil;
import cn.pelderix.meetoftuhao.utils.MyApplication;
import cn.pelderix.meetoftuhao.utils.Tool;

import com.cysaro.host.utils.HostCommUtils;
import com.cysaro.host.utils.ImageData;
import com.cysaro.host.utils.UserInfoData;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.cache.SharedPrefs;

import frame.http.model.JsonResponse;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.text.DecimalFormat;
import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * successHC overrides a base callback and switches on the request codes passed to send and
 * sendWithTag in this class, while showDialog, dismissDialog, showToast, getThis and jumpClearTop
 * come from BaseActivity.
 */
public class PersonalDetailsEditorActivity extends BaseActivity {

    /**
     * Working copy of the profile being edited, and the body that updateUserInfo sends. onCreate
     * copies the editable fields from MyApplication.user but no avatar URL, so avatar uploads
     * change only the shared user. back() compares this copy with the shared user to decide
     * whether to offer a save.
     */
    private User user = new User();
    private LinearLayout rootLayout, finish_ll, backLy;
    private RelativeLayout head_rl, sex_rl, nickname_rl, birthday_rl, signature_rl, maritalstatus_rl, piont_rl,
            heightWeight_rl, occupation_rl, interest_rl, often_rl;
    public static RelativeLayout hometown_rl;
    private View nickname_view, signature_view, interest_view, often_view, occupation_view;
    private TextView sexhint_text, sex_text, nickname_text, birthdayhint_text, birthday_text, maritalStatushint_text, maritalStatus_text, signature_text, heightweighthint_text,

    height_text, weight_text, interest_text, often_text, occupation_text,
            pionthint_text, piont_text,
            hometownhint_text, hometown_text;
    private EditText nickname_edt, signature_edt, interest_edt, often_edt, occupation_edt;
    /**
     * Absolute path of the avatar file most recently sent for upload, set in onActivityResult just
     * before the upload request goes out.
     */
    private String imgPath;
    private Boolean isHead = false;

    /**
     * Every picker dialog except the hometown one is rebuilt on each tap, so these fields hold
     * only the latest instance and its listener.
     */
    private PersonalDetailsEditor_BirthdayDialog birthdayDialog;
    private PersonalDetailsEditor_HeadDialog headDialog;
    private PersonalDetailsEditor_HometownDialog hometownDialog;
    private PersonalDetailsEditor_SexDialog sexDialog;
    private PersonalDetailsEditor_MaritalStatusDialog maritalStatusDialog;
    private PersonalDetailsEditor_ManpiontDialog manpiontDialog;
    private PersonalDetailsEditor_WomanpiontDialog womanpiontDialog;
    private PersonalDetailsEditor_HeightWeightDialog heightWeightDialog;

    /**
     * Last height and weight shown, in the units the labels print (cm and kg). Both stay null
     * until onCreate finds both stored or the dialog returns both. The dialog is prefilled only
     * when both are non-null.
     */
    private Double height;
    private Double weight;

    private SimpleDraweeView head_img;

    /**
     * Output file of the 720x720 crop started by cropImageUri. It gets a new timestamped name
     * under IMAGE_CACHE on each call and is uploaded when result 4 comes back OK.
     */
    private File dropFile;
    /**
     * Source image for cropping: either the camera output file set by pickFromCamera, or the file
     * the photo selector returned under result 3.
     */
    private Uri mImageCaptureUri;

    /**
     * Plugin profile snapshots, created only in the VIP-and-plugin branch of onCreate. Otherwise
     * both stay null and saveUser skips every plugin update. Before keeps the state at opening,
     * and Last receives each saved change. The two go to BaseManager.updateUserInfo together.
     */
    private UserInfoData mUserInfoLast, mUserInfoBefore;
    // 判断是否需要更新融云昵称和头像
    private boolean isUpdateRCInfo;

    /**
     * The time4 value from reply 121, passed to the birthday dialog. It is still null if the
     * birthday row is tapped before that reply arrives.
     */
    private String timing;

    /**
     * Screen opened after a successful reply 111, read from the jumpClass intent extra. A null
     * value falls back to HomeActivity.
     */
    private Class jumpClass;

    /**
     * Formats height and weight for the dialog fields with no decimals. DecimalFormat rounds
     * half-even, so 172.4 and 172.5 both become "172", while 173.5 becomes "174".
     */
    private Format df = new DecimalFormat("#0");

    /**
     * One handler for every row, the finish button and the root layout. It dispatches on the
     * tapped view's id.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            // Pulling focus to the root first makes any open edit field lose focus. changeListener
            // then copies that field's text into user and its label before the finish case reads
            // the labels. A tap on the root layout matches no case and does only this.
            rootLayout.setFocusable(true);
            rootLayout.setFocusableInTouchMode(true);
            rootLayout.requestFocus();

            switch (v.getId()) {
                case R.id.personaldetail_editor_finish_ll:

                    try {
                        // All views in the activity share one window token, so hiding through
                        // often_edt closes the keyboard whichever field had it. Any failure here
                        // is swallowed.
                        InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(often_edt.getWindowToken(), 0);
                    } catch (Exception e) {
                    }
                    // Sex and nickname are required, and they are checked through their label
                    // text, not through the user object. Each empty row gets the error background
                    // and a toast naming what is missing. Only when both are filled does the form
                    // go out as request 112.
                    if (sex_text.getText().toString().equals("")
                            && nickname_text.getText().toString()
                            .equals("")) {
                        Toast.makeText(PersonalDetailsEditorActivity.this,
                                "请输入性别和昵称", Toast.LENGTH_LONG).show();
                        sex_rl.setBackgroundResource(R.drawable.interface_error_bg);
                        nickname_rl
                                .setBackgroundResource(R.drawable.interface_error_bg);
                    } else if (nickname_text.getText().toString().equals("")
                            || sex_text.getText().toString().equals("")) {
                        if (sex_text.getText().toString().equals("")) {
                            Toast.makeText(PersonalDetailsEditorActivity.this,
                                    "请输入性别", Toast.LENGTH_LONG).show();
                            sex_rl.setBackgroundResource(R.drawable.interface_error_bg);
                        } else {
                            Toast.makeText(PersonalDetailsEditorActivity.this,
                                    "请输入昵称", Toast.LENGTH_LONG).show();
                            nickname_rl
                                    .setBackgroundResource(R.drawable.interface_error_bg);
                        }
                    } else {
                        showDialog("正在设置", "");
                        // A temperament of 0 is sent as null. onCreate likewise treats 0 as no
                        // selection when it decides whether to show the hint.
                        if (user.getTemperament() != null && user.getTemperament() == 0) {
                            user.setTemperament(null);
                        }
                        YhHttpInterface
                                .updateUserInfo(MyApplication.getUserId_2(),
                                        MyApplication.getToken(), user)
                                .send(getThis(), 112);
                    }

                    break;
                case R.id.personaldetail_editor_head_rl:
                    // The head dialog's callback passes "photograph" for the camera or "album" for
                    // the in-app photo selector. Any other value does nothing.
                    headDialog = new PersonalDetailsEditor_HeadDialog(
                            PersonalDetailsEditorActivity.this, R.style.Dialog);
                    headDialog
                            .setHeadClickListener(new PersonalDetailsEditor_HeadDialog.headClickListener() {

                                @Override
                                public void onHead(String from) {
                                    if (TextUtils.equals(from, "photograph")) { // 拍照

                                        // When the camera permission is missing,
                                        // checkSelfPermissions requests it and returns false. The
                                        // camera then starts from onRequestPermissionsResult only
                                        // if the user grants it.
                                        if (checkSelfPermissions()) {
                                            pickFromCamera();
                                        }

                                    } else if (TextUtils.equals(from, "album")) { // 相册
                                        pickFromFile();
                                    }
                                }
                            });
                    if (!headDialog.isShowing())
                        headDialog.show();

                    break;
                case R.id.personaldetail_editor_sex_rl:
                    // Temperament options come from a sex-specific dialog, so any existing pick is
                    // cleared and its hint restored before the sex can change.
                    if (!pionthint_text.getText().toString().equals("") || user.getTemperament() != null) {
                        pionthint_text.setVisibility(View.VISIBLE);
                        pionthint_text.setText("");
                        piont_text.setText("");
                        user.setTemperament(null);
                    }
                    sex_rl.setBackgroundResource(R.drawable.interface_normal_bg);
                    sexDialog = new PersonalDetailsEditor_SexDialog(PersonalDetailsEditorActivity.this,
                            R.style.Dialog);
                    sexDialog
                            .setSexClickListener(new PersonalDetailsEditor_SexDialog.sexClickListener() {

                                @Override
                                public void onSex(String message) {
                                    sexhint_text.setVisibility(View.GONE);
                                    sex_text.setText(message);
                                    // Any label other than the male one maps to 0, which onCreate
                                    // shows as the female label.
                                    if (message.equals("男")) {
                                        user.setSex(1);
                                    } else {
                                        user.setSex(0);
                                    }
                                }
                            });
                    if (!sexDialog.isShowing())
                        sexDialog.show();
                    break;
                case R.id.personaldetail_editor_nickname_rl:
                    // Each text row works the same way: it hides its label, shows an edit field
                    // prefilled with the label text, and focuses it. changeListener swaps back
                    // when focus leaves.
                    nickname_edt.setVisibility(View.VISIBLE);
                    nickname_text.setVisibility(View.GONE);
                    nickname_edt.setText(nickname_text.getText().toString());
                    nickname_edt.setFocusable(true);
                    nickname_edt.setFocusableInTouchMode(true);
                    nickname_edt.requestFocus();
                    hide(nickname_edt);
                    break;
                case R.id.personaldetail_editor_birthday_rl:
                    // The dialog starts from the stored birthday, or from 1994-01-01 when none is
                    // stored. It reads MyApplication.user, not the working copy, so a date picked
                    // earlier in this session but not yet saved is not used as the start.
                    String bthday = "1994-01-01";
                    if (MyApplication.user.getBirthday() != null
                            && !"".equals(MyApplication.user.getBirthday())) {
                        bthday = MyApplication.user.getBirthday();
                    }
                    birthdayDialog = new PersonalDetailsEditor_BirthdayDialog(
                            PersonalDetailsEditorActivity.this, R.style.Dialog, timing, bthday);
                    birthdayDialog
                            .setBirthdayClickListener(new PersonalDetailsEditor_BirthdayDialog.birthdayClickListener() {

                                @Override
                                public void onBirthday(StringBuffer message) {
                                    birthdayhint_text
                                            .setVisibility(View.GONE);
                                    birthday_text.setText(message);
                                    // The StringBuffer is turned into a String by concatenation
                                    // and stored as shown. saveUser and setUserInfo later parse it
                                    // with the pattern yyyy-MM-dd, and a text that does not match
                                    // gives 0.
                                    user.setBirthday(message + "");
                                }
                            });
                    if (!birthdayDialog.isShowing())
                        birthdayDialog.show();
                    break;
                case R.id.personaldetail_editor_signature_rl:
                    signature_edt.setVisibility(View.VISIBLE);
                    signature_text.setVisibility(View.GONE);
                    signature_edt.setText(signature_text.getText().toString());
                    signature_edt.setFocusable(true);
                    signature_edt.setFocusableInTouchMode(true);
                    signature_edt.requestFocus();
                    hide(signature_edt);
                    break;
                case R.id.personaldetail_editor_maritalstatus_rl:
                    maritalStatusDialog = new PersonalDetailsEditor_MaritalStatusDialog(
                            PersonalDetailsEditorActivity.this, R.style.Dialog);
                    maritalStatusDialog
                            .setMaritalstatusClickListener(new PersonalDetailsEditor_MaritalStatusDialog.maritalstatusClickListener() {

                                @Override
                                public void onMaritalstatus(String label,
                                                            int value) {
                                    maritalStatushint_text
                                            .setVisibility(View.GONE);
                                    maritalStatus_text.setText(label);
                                    // The numeric value is what is sent to the server. onCreate
                                    // maps codes 1 to 5 back to their labels when the screen
                                    // opens.
                                    user.setEmotionalState(value);
                                }
                            });
                    if (!maritalStatusDialog.isShowing())
                        maritalStatusDialog.show();
                    break;
                case R.id.personaldetail_editor_piont_rl:
                    // Which list opens depends only on the sex label. The female label opens the
                    // woman list, the male label opens the man list, and an empty label asks the
                    // user to pick a sex first.
                    if (sex_text.getText().toString().equals("女")) {
                        womanpiontDialog = new PersonalDetailsEditor_WomanpiontDialog(
                                PersonalDetailsEditorActivity.this, R.style.Dialog);
                        womanpiontDialog
                                .setwomanpiontClickListener(new PersonalDetailsEditor_WomanpiontDialog.womanpiontClickListener() {

                                    @Override
                                    public void onwomanpiont(String label, Integer value) {
                                        pionthint_text.setVisibility(View.GONE);
                                        piont_text.setText(label);
                                        user.setTemperament(value);

                                    }
                                });
                        if (!womanpiontDialog.isShowing())
                            womanpiontDialog.show();
                    } else if (sex_text.getText().toString().equals("男")) {
                        manpiontDialog = new PersonalDetailsEditor_ManpiontDialog(
                                PersonalDetailsEditorActivity.this, R.style.Dialog);
                        manpiontDialog
                                .setmanpiontClickListener(new PersonalDetailsEditor_ManpiontDialog.manpiontClickListener() {

                                    @Override
                                    public void onmanpiont(String label,
                                                           Integer value) {
                                        pionthint_text.setVisibility(View.GONE);
                                        piont_text.setText(label);
                                        user.setTemperament(value);
                                    }
                                });
                        if (!manpiontDialog.isShowing())
                            manpiontDialog.show();
                    } else {
                        Toast.makeText(PersonalDetailsEditorActivity.this, "请先选择性别", Toast.LENGTH_LONG).show();
                    }

                    break;
                case R.id.personaldetail_editor_heightweight_rl:
                    heightWeightDialog = new PersonalDetailsEditor_HeightWeightDialog(
                            PersonalDetailsEditorActivity.this, R.style.Dialog);

                    // Both fields are prefilled only when both values are known, each formatted
                    // through df.
                    if (height != null && weight != null) {
                        heightWeightDialog.heightdialog_edt.setText(df.format(height));
                        heightWeightDialog.weightdialog_edt.setText(df.format(weight));
                    }

                    heightWeightDialog
                            .setHeightweightClickListener(new PersonalDetailsEditor_HeightWeightDialog.heightweightClickListener() {

                                @Override
                                public void onHeightweight(String height,
                                                           String weight) {
                                    // The result is ignored unless both strings are non-empty.
                                    // Double.valueOf then parses them, so non-numeric text throws
                                    // NumberFormatException. An input of 172 is stored as 172.0
                                    // and shown with that one decimal.
                                    if (!"".equals(height)
                                            && !"".equals(weight)) {
                                        heightweighthint_text
                                                .setVisibility(View.GONE);
                                        PersonalDetailsEditorActivity.this.height = Double
                                                .valueOf(height);
                                        PersonalDetailsEditorActivity.this.weight = Double
                                                .valueOf(weight);
                                        height_text.setText("身高"
                                                + String.valueOf(PersonalDetailsEditorActivity.this.height.toString()) + "cm");
                                        user.setHeight(Double.valueOf(height));
                                        weight_text.setText("体重"
                                                + String.valueOf(PersonalDetailsEditorActivity.this.weight.toString()) + "kg");
                                        user.setWeight(Double.valueOf(weight));
                                    }
                                }

                            });
                    if (!heightWeightDialog.isShowing())
                        heightWeightDialog.show();
                    break;
                case R.id.personaldetail_editor_occupation_rl:
                    occupation_edt.setVisibility(View.VISIBLE);
                    occupation_text.setVisibility(View.GONE);
                    occupation_edt.setText(occupation_text.getText().toString());
                    occupation_edt.setFocusable(true);
                    occupation_edt.setFocusableInTouchMode(true);
                    occupation_edt.requestFocus();
                    hide(occupation_edt);
                    break;
                case R.id.personaldetail_editor_hometown_rl:

                    // The hometown dialog is built once and reused, so its listener and state
                    // persist between openings. Later taps show it after 500 ms on the main
                    // thread, and the isShowing check avoids a second show if it is already
                    // visible.
                    if (hometownDialog == null) {
                        hometownDialog = new PersonalDetailsEditor_HometownDialog(
                                PersonalDetailsEditorActivity.this, R.style.Dialog);
                        hometownDialog
                                .setHometownClickListener(new PersonalDetailsEditor_HometownDialog.hometownClickListener() {

                                    @Override
                                    public void onHometown(String province,
                                                           String city) {
                                        hometownhint_text
                                                .setVisibility(View.GONE);
                                        // The label joins the two parts with a hyphen, so province
                                        // A and city B show as A-B. The two values are stored
                                        // separately on user.
                                        hometown_text.setText(province + "-"
                                                + city);
                                        user.setProvince(province);
                                        user.setCity(city);
                                    }
                                });
                        hometownDialog.show();
                    } else {
                        Handler handler = new Handler();
                        Runnable r = new Runnable() {
                            public void run() {
                                if (!hometownDialog.isShowing())
                                    hometownDialog.show();
                            }
                        };
                        handler.postDelayed(r, 500);
                    }
                    break;
                case R.id.personaldetail_editor_interest_rl:
                    interest_edt.setVisibility(View.VISIBLE);
                    interest_text.setVisibility(View.GONE);
                    interest_edt.setText(interest_text.getText().toString());
                    interest_edt.setFocusable(true);
                    interest_edt.setFocusableInTouchMode(true);
                    interest_edt.requestFocus();
                    hide(interest_edt);
                    break;
                case R.id.personaldetail_editor_often_rl:
                    often_edt.setVisibility(View.VISIBLE);
                    often_text.setVisibility(View.GONE);
                    often_edt.setText(often_text.getText().toString());
                    often_edt.setFocusable(true);
                    often_edt.setFocusableInTouchMode(true);
                    often_edt.requestFocus();
                    hide(often_edt);
                    break;
            }
        }
    };

    /**
     * Focus handler for the five edit fields. Gaining focus tints the field's underline view with
     * subject_color. Losing focus copies the text to the label and into user, then resets the tint
     * to newbar.
     */
    View.OnFocusChangeListener changeListener = new View.OnFocusChangeListener() {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            switch (v.getId()) {
                case R.id.personaldetail_editor_nickname_edt:
                    if (hasFocus) {
                        nickname_view.setBackgroundColor(getResources()
                                .getColor(R.color.subject_color));
                    } else {
                        // Only the nickname is trimmed and passed through Tool.getKh before it is
                        // stored. The other fields keep their text exactly as typed.
                        String nickname = nickname_edt.getText().toString()
                                .trim();
                        nickname_text.setText(Tool.getKh(nickname));
                        user.setName(Tool.getKh(nickname));
                        // The label is updated even when the text is empty, so clearing the
                        // nickname makes the finish check report it missing. An empty field stays
                        // visible as an edit box rather than collapsing to a blank label.
                        if (!"".equals(nickname_edt.getText().toString())) {
                            nickname_edt.setVisibility(View.GONE);
                            nickname_text.setVisibility(View.VISIBLE);
                        }
                        nickname_view.setBackgroundColor(getResources()
                                .getColor(R.color.newbar));
                    }
                    break;
                case R.id.personaldetail_editor_signature_edt:
                    if (hasFocus) {
                        signature_view.setBackgroundColor(getResources()
                                .getColor(R.color.subject_color));
                    } else {
                        signature_text.setText(signature_edt.getText()
                                .toString());
                        user.setSignature(signature_edt.getText().toString());
                        if (!"".equals(signature_edt.getText().toString())) {
                            signature_edt.setVisibility(View.GONE);
                            signature_text.setVisibility(View.VISIBLE);
                        }
                        signature_view.setBackgroundColor(getResources()
                                .getColor(R.color.newbar));
                    }
                    break;
                case R.id.personaldetail_editor_interest_edt:
                    if (hasFocus) {
                        interest_view.setBackgroundColor(getResources()
                                .getColor(R.color.subject_color));
                    } else {
                        interest_text.setText(interest_edt.getText().toString());
                        user.setHobby(interest_edt.getText().toString());
                        if (!"".equals(interest_edt.getText().toString())) {
                            interest_edt.setVisibility(View.GONE);
                            interest_text.setVisibility(View.VISIBLE);
                        }
                        interest_view.setBackgroundColor(getResources()
                                .getColor(R.color.newbar));
                    }
                    break;
                case R.id.personaldetail_editor_often_edt:
                    if (hasFocus) {
                        often_view.setBackgroundColor(getResources().getColor(
                                R.color.subject_color));
                    } else {
                        often_text.setText(often_edt.getText().toString());
                        user.setDateAddress(often_edt.getText().toString());
                        if (!"".equals(often_edt.getText().toString())) {
                            often_edt.setVisibility(View.GONE);
                            often_text.setVisibility(View.VISIBLE);
                        }
                        often_view.setBackgroundColor(getResources().getColor(
                                R.color.newbar));
                    }
                    break;
                case R.id.personaldetail_editor_occupation_edt:
                    if (hasFocus) {
                        occupation_view.setBackgroundColor(getResources()
                                .getColor(R.color.subject_color));
                    } else {
                        occupation_text.setText(occupation_edt.getText()
                                .toString());
                        user.setJob(occupation_edt.getText().toString());
                        if (!"".equals(occupation_edt.getText().toString())) {
                            occupation_edt.setVisibility(View.GONE);
                            occupation_text.setVisibility(View.VISIBLE);
                        }
                        occupation_view.setBackgroundColor(getResources()
                                .getColor(R.color.newbar));
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.yh_user_personaldetail_editor);

        // The time value is requested as request 121 before the form is built. Its reply only
        // fills timing.
        YhHttpInterface.getTimingTime().send(getThis(), 121);

        // init must run first, because everything below reads or changes the views it looks up.
        init();
        // Plugin sync is set up only for actual VIP users with the plugin installed and a user
        // mode present. saveUser later calls getmUserMode().setNickname only when mUserInfoLast is
        // non-null, which this branch guarantees.
        if (MyApplication.isActualVip() && BaseManager.getInstance().checkPluginInstalled() && HostCommUtils.getInstance().getmUserMode() != null) {
            try {
                // Both snapshots come from the same source: the stored user_info_json when it is
                // non-empty, otherwise the current shared user through setUserInfo. A JSON error
                // is printed after both objects already exist, so saveUser still uses them.
                String userInfo = BaseManager.getInstance().getSpConfig().getString("user_info_json", "");
                mUserInfoLast = new UserInfoData();
                mUserInfoBefore = new UserInfoData();
                if (TextUtils.isEmpty(userInfo)) {
                    setUserInfo(mUserInfoLast);
                    setUserInfo(mUserInfoBefore);
                } else {
                    mUserInfoLast.setDataFromJson(new JSONObject(userInfo));
                    mUserInfoBefore.setDataFromJson(new JSONObject(userInfo));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // A missing extra gives null, which successHC replaces with HomeActivity.
        jumpClass = (Class) getIntent().getSerializableExtra("jumpClass");
        // Removing the listener makes the sex row ignore taps from here on, so sex is shown but
        // cannot be changed on this screen.
        sex_rl.setOnClickListener(null);

        // Copies each editable field from the shared user, so the working copy starts out matching
        // what back() compares it with.
        user.setSex(MyApplication.user.getSex());
        user.setName(MyApplication.user.getName());
        user.setBirthday(MyApplication.user.getBirthday());
        user.setSignature(MyApplication.user.getSignature());
        user.setTemperament(MyApplication.user.getTemperament());
        user.setEmotionalState(MyApplication.user.getEmotionalState());
        user.setHeight(MyApplication.user.getHeight());
        user.setWeight(MyApplication.user.getWeight());
        user.setJob(MyApplication.user.getJob());
        user.setProvince(MyApplication.user.getProvince());
        user.setCity(MyApplication.user.getCity());
        user.setHobby(MyApplication.user.getHobby());
        user.setDateAddress(MyApplication.user.getDateAddress());

        // The avatar view loads the shared user's head URL after Tool.checkUrl.
        head_img.setImageURI(Uri.parse(Tool.checkUrl(MyApplication.user
                .getHeadUrl())));
        sexhint_text.setVisibility(View.GONE);
        sex_text.setVisibility(View.VISIBLE);
        // Sex 0 shows the female label and 1 the male label. Any other value leaves the label as
        // it is in the layout, which leaves the finish check failing for a missing sex.
        if (MyApplication.user.getSex() == 0) {
            sex_text.setText("女");
        } else if (MyApplication.user.getSex() == 1) {
            sex_text.setText("男");
        }
        nickname_text.setVisibility(View.VISIBLE);
        nickname_edt.setVisibility(View.GONE);
        nickname_text.setText(MyApplication.user.getName());
        if (MyApplication.user.getBirthday() != null
                && !"".equals(MyApplication.user.getBirthday())) {
            birthdayhint_text.setVisibility(View.GONE);
            birthday_text.setVisibility(View.VISIBLE);
            birthday_text.setText(MyApplication.user.getBirthday());
        }
        if (MyApplication.user.getSignature() != null
                && !"".equals(MyApplication.user.getSignature())) {
            signature_edt.setVisibility(View.GONE);
            signature_text.setVisibility(View.VISIBLE);
            signature_text.setText(MyApplication.user.getSignature());
        }
        // Height and weight are shown only as a pair. If either is null, the hint stays, the
        // labels stay as laid out, and the height and weight fields stay null.
        if (MyApplication.user.getHeight() != null && MyApplication.user.getWeight() != null) {
            height_text.setVisibility(View.VISIBLE);
            heightweighthint_text.setVisibility(View.GONE);
            height_text
                    .setText("身高" + MyApplication.user.getHeight() + "cm");
            weight_text
                    .setText("体重" + MyApplication.user.getWeight() + "kg");
            height = MyApplication.user.getHeight();
            weight = MyApplication.user.getWeight();

        }
        if (MyApplication.user.getJob() != null
                && !"".equals(MyApplication.user.getJob())) {
            occupation_edt.setVisibility(View.GONE);
            occupation_text.setVisibility(View.VISIBLE);
            occupation_text.setText(MyApplication.user.getJob());
        }
        // The hometown label needs a non-null province and a non-empty city. Otherwise the hint
        // remains.
        if (MyApplication.user.getProvince() != null
                && MyApplication.user.getCity() != null
                && !"".equals(MyApplication.user.getCity())) {
            hometownhint_text.setVisibility(View.VISIBLE);
            hometownhint_text.setVisibility(View.GONE);
            hometown_text.setText(MyApplication.user.getProvince() + "-"
                    + MyApplication.user.getCity());
        }
        if (MyApplication.user.getHobby() != null
                && !"".equals(MyApplication.user.getHobby())) {
            interest_edt.setVisibility(View.GONE);
            interest_text.setVisibility(View.VISIBLE);
            interest_text.setText(MyApplication.user.getHobby());
        }
        if (MyApplication.user.getDateAddress() != null
                && !"".equals(MyApplication.user.getDateAddress())) {
            often_edt.setVisibility(View.GONE);
            often_text.setVisibility(View.VISIBLE);
            often_text.setText(MyApplication.user.getDateAddress());
        }
        // Both 0 and null mean no status. Codes 1 to 5 map to fixed labels, and any other code
        // hides the hint but leaves the label text unchanged.
        if (MyApplication.user.getEmotionalState() != null && MyApplication.user.getEmotionalState() != 0) {
            maritalStatushint_text.setVisibility(View.GONE);
            maritalStatus_text.setVisibility(View.VISIBLE);
            switch (MyApplication.user.getEmotionalState()) {
                case 1:
                    maritalStatus_text.setText("单身");
                    break;
                case 2:
                    maritalStatus_text.setText("恋爱");
                    break;
                case 3:
                    maritalStatus_text.setText("已婚");
                    break;
                case 4:
                    maritalStatus_text.setText("离异");
                    break;
                case 5:
                    maritalStatus_text.setText("保密");
                    break;
            }
        }
        // The stored code is used directly as an index into MyApplication.temperament, so it must
        // be a valid index of that array. A code of 0 counts as unset and keeps the hint.
        if (MyApplication.user.getTemperament() != null && MyApplication.user.getTemperament() != 0) {
            pionthint_text.setVisibility(View.GONE);
            piont_text.setVisibility(View.VISIBLE);
            piont_text.setText(MyApplication.temperament[MyApplication.user
                    .getTemperament()]);
        }

    }

    /**
     * double数转int数
     */
    public int doubleToInt(double var) {
        // Truncates toward zero through the decimal text. For example, 172.8 becomes "172.8", then
        // "172", then 172, and -3.7 gives -3.
        String a = var + "";
        return Integer.parseInt(a.substring(0, a.indexOf(".")));
    }

    /**
     * Looks up every view and attaches the listeners. Rows, the finish button and the root share
     * clickListener, and the five edit fields share changeListener.
     */
    void init() {

        nickname_view = findViewById(R.id.personaldetail_editor_nickname_view);
        signature_view = findViewById(R.id.personaldetail_editor_signature_view);
        interest_view = findViewById(R.id.personaldetail_editor_interest_view);
        often_view = findViewById(R.id.personaldetail_editor_often_view);
        occupation_view = findViewById(R.id.personaldetail_editor_occupation_view);

        // The on-screen back button goes through back(), the same path as the hardware back key,
        // so unsaved changes bring up the save prompt either way.
        backLy = (LinearLayout) findViewById(R.id.personaldetails_back_ly);
        backLy.setOnFocusChangeListener(changeListener);
        backLy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });

        rootLayout = (LinearLayout) findViewById(R.id.personaldetail_editor_ll);
        // The root layout is clickable so that tapping empty space takes focus and closes any open
        // edit field.
        rootLayout.setOnClickListener(clickListener);

        finish_ll = (LinearLayout) findViewById(R.id.personaldetail_editor_finish_ll);
        finish_ll.setOnClickListener(clickListener);

        head_rl = (RelativeLayout) findViewById(R.id.personaldetail_editor_head_rl);
        head_rl.setOnClickListener(clickListener);

        head_img = (SimpleDraweeView) findViewById(R.id.personaldetail_editor_head_img);

        sex_rl = (RelativeLayout) findViewById(R.id.personaldetail_editor_sex_rl);
        sex_rl.setOnClickListener(clickListener);
        sexhint_text = (TextView) findViewById(R.id.personaldetail_editor_sexhint_text);
        sex_text = (TextView) findViewById(R.id.personaldetail_editor_sex_text);

        nickname_rl = (RelativeLayout) findViewById(R.id.personaldetail_editor_nickname_rl);
        nickname_rl.setOnClickListener(clickListener);
        nickname_edt = (EditText) findViewById(R.id.personaldetail_editor_nickname_edt);
        nickname_edt.setOnFocusChangeListener(changeListener);
        nickname_text = (TextView) findViewById(R.id.personaldetail_editor_nickname_text);

        birthday_rl = (RelativeLayout) findViewById(R.id.personaldetail_editor_birthday_rl);
        birthday_rl.setOnClickListener(clickListener);
        birthdayhint_text = (TextView) findViewById(R.id.personaldetail_editor_birthdayhint_text);
        birthday_text = (TextView) findViewById(R.id.personaldetail_editor_birthday_text);

        signature_rl = (RelativeLayout) findViewById(R.id.personaldetail_editor_signature_rl);
        signature_rl.setOnClickListener(clickListener);
        signature_edt = (EditText) findViewById(R.id.personaldetail_editor_signature_edt);
        signature_edt.setOnFocusChangeListener(changeListener);
        signature_text = (TextView) findViewById(R.id.personaldetail_editor_signature_text);

        maritalstatus_rl = (RelativeLayout) findViewById(R.id.personaldetail_editor_maritalstatus_rl);
        maritalstatus_rl.setOnClickListener(clickListener);
        maritalStatushint_text = (TextView) findViewById(R.id.personaldetail_editor_maritalstatushint_text);
        maritalStatus_text = (TextView) findViewById(R.id.personaldetail_editor_maritalstatus_text);

        piont_rl = (RelativeLayout) findViewById(R.id.personaldetail_editor_piont_rl);
        piont_rl.setOnClickListener(clickListener);
        pionthint_text = (TextView) findViewById(R.id.personaldetail_editor_pionthint_text);
        piont_text = (TextView) findViewById(R.id.personaldetail_editor_piont_text);

        heightWeight_rl = (RelativeLayout) findViewById(R.id.personaldetail_editor_heightweight_rl);
        heightWeight_rl.setOnClickListener(clickListener);
        heightweighthint_text = (TextView) findViewById(R.id.personaldetail_editor_heightweighthint_text);
        height_text = (TextView) findViewById(R.id.personaldetail_editor_height_text);
        weight_text = (TextView) findViewById(R.id.personaldetail_editor_weight_text);

        occupation_rl = (RelativeLayout) findViewById(R.id.personaldetail_editor_occupation_rl);
        occupation_rl.setOnClickListener(clickListener);
        occupation_edt = (EditText) findViewById(R.id.personaldetail_editor_occupation_edt);
        occupation_edt.setOnFocusChangeListener(changeListener);
        occupation_text = (TextView) findViewById(R.id.personaldetail_editor_occupation_text);

        hometown_rl = (RelativeLayout) findViewById(R.id.personaldetail_editor_hometown_rl);
        hometown_rl.setOnClickListener(clickListener);
        hometownhint_text = (TextView) findViewById(R.id.personaldetail_editor_hometownhint_text);
        hometown_text = (TextView) findViewById(R.id.personaldetail_editor_hometown_text);

        interest_rl = (RelativeLayout) findViewById(R.id.personaldetail_editor_interest_rl);
        interest_rl.setOnClickListener(clickListener);
        interest_edt = (EditText) findViewById(R.id.personaldetail_editor_interest_edt);
        interest_edt.setOnFocusChangeListener(changeListener);
        interest_text = (TextView) findViewById(R.id.personaldetail_editor_interest_text);

        often_rl = (RelativeLayout) findViewById(R.id.personaldetail_editor_often_rl);
        often_rl.setOnClickListener(clickListener);
        often_edt = (EditText) findViewById(R.id.personaldetail_editor_often_edt);
        often_edt.setOnFocusChangeListener(changeListener);
        often_text = (TextView) findViewById(R.id.personaldetail_editor_often_text);

    }

    /**
     * 调用系统裁剪程序，裁剪结果写入dropFile
     *
     * @param widthP     输出图片宽度
     * @param heightP    输出图片高度
     * @param resultCode 请求码
     */
    private void cropImageUri(int widthP, int heightP, int resultCode) {
        // call the standard crop action intent (the user device may not
        // support it)
        dropFile = new File(MyApplication.IMAGE_CACHE, "tmp_avatar2_"
                + String.valueOf(System.currentTimeMillis()) + ".jpg");
        // dropFile is replaced before the crop-app check. When no crop app exists it names a file
        // that is never written, and no result 4 follows.
        Uri cropUri = Uri.fromFile(dropFile);
        // The extras below ask the crop activity for a 1:1 crop scaled to widthP by heightP,
        // written as JPEG to cropUri rather than returned in the result intent.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mImageCaptureUri, "image/*");
        intent.putExtra("crop", "true");
        // This only checks that at least one activity resolves the action. With none, the user is
        // told and nothing starts.
        List list = this.getPackageManager().queryIntentActivities(intent, 0);
        if (list.size() == 0) {
            Toast.makeText(this, "Can not find image crop app",
                    Toast.LENGTH_SHORT).show();
            return;
        } else {
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", widthP);
            intent.putExtra("outputY", heightP);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
            intent.putExtra("return-data", false);
            intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            // The outcome arrives in onActivityResult under resultCode, which both callers pass as
            // 4.
            startActivityForResult(intent, resultCode);
        }
    }

    /**
     * Second crop path. It launches the first matching crop activity explicitly, asks for a
     * 200x200 square, and expects the bitmap back in the data extra under request 2 instead of as
     * a file.
     */
    private void doCrop() {
        new ArrayList<>();

        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");

        List<ResolveInfo> list = getPackageManager().queryIntentActivities(
                intent, 0);

        if (list.size() == 0) {

            Toast.makeText(this, "Can not find image crop app",
                    Toast.LENGTH_SHORT).show();

            return;

        } else {
            // 调用裁剪图片程序
            intent.setData(mImageCaptureUri);
            intent.putExtra("outputX", 200);
            intent.putExtra("outputY", 200);
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("scale", true);
            intent.putExtra("return-data", true);

            // The first resolved activity is used directly, with no chooser shown to the user.
            ResolveInfo resInfo = list.get(0);
            intent.setComponent(new ComponentName(
                    resInfo.activityInfo.packageName,
                    resInfo.activityInfo.name));
            startActivityForResult(intent, 2);
        }
    }

    /**
     * Each capture gets a fresh timestamped file in IMAGE_CACHE. The camera app writes there
     * through EXTRA_OUTPUT, and result 1 then crops that same file.
     */
    private void pickFromCamera() {
        Intent it = new Intent("android.media.action.IMAGE_CAPTURE");
        mImageCaptureUri = Uri
                .fromFile(new File(MyApplication.IMAGE_CACHE, "tmp_avatar_"
                        + String.valueOf(System.currentTimeMillis()) + ".jpg"));
        it.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);

        try {
            it.putExtra("return-data", true);

            // If no camera app handles the intent, the exception is printed and nothing else
            // happens.
            this.startActivityForResult(it, 1);
        } catch (ActivityNotFoundException e) {

            e.printStackTrace();
        }
    }

    /**
     * Opens the in-app selector for a single image. It returns the chosen path in the filePath
     * extra under result 3.
     */
    private void pickFromFile() {
        Intent i = new Intent(this,
                PhotoSelectorActivity.class);
        i.putExtra("multiselect", false);
        startActivityForResult(i, 3);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancelled camera or crop, is ignored, and
        // dropFile and mImageCaptureUri keep their values.
        if (resultCode != RESULT_OK)
            return;
        Bitmap bitmap;

        switch (requestCode) {
            case 1:
                // After a camera shot, the captured file at mImageCaptureUri is cropped to 720x720
                // and comes back as result 4.
                cropImageUri(720, 720, 4);

                break;

            case 2: // 调用图片裁剪程序回调
                Bundle extras = data.getExtras();
                if (extras != null) {
                    // The returned bitmap is written to avatar.png in IMAGE_CACHE, replacing any
                    // earlier file, and then uploaded as request 222. A missing bitmap or a write
                    // failure ends in the catch, which shows a crop error toast.
                    bitmap = extras.getParcelable("data");
                    try {
                        File file = new File(MyApplication.IMAGE_CACHE,
                                "avatar.png");
                        file.getParentFile().mkdirs();
                        FileOutputStream outputStream = new FileOutputStream(file);
                        // PNG is lossless, so the quality value 100 has no effect on the output.
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        imgPath = file.getAbsolutePath();
                        showMyProgressDialog("uploadImg");
                        YhHttpInterface
                                .uploadHead(file, MyApplication.getUserId_2(),
                                        MyApplication.getToken())
                                .sendWithTag(getThis(), 222, "uploadHead");
                    } catch (Exception e) {
                        e.printStackTrace();
                        showToast("裁剪图片出错");
                    }

                }
                break;
            case 3:
                // A missing filePath extra makes new File(null) throw. The catch reports that as
                // an unknown image source.
                String path = data.getStringExtra("filePath");
                try {
                    mImageCaptureUri = Uri.fromFile(new File(path));
                    cropImageUri(720, 720, 4);
                } catch (Exception e) {
                    showToast("未知图片来源");
                }
                break;
            case 4:
                if (dropFile != null) {
                    // The cropped file is uploaded as request 222, and its path also goes to
                    // BaseManager.updateThumb.
                    imgPath = dropFile.getAbsolutePath();
                    showMyProgressDialog("uploadImg");
                    YhHttpInterface
                            .uploadHead(dropFile, MyApplication.getUserId_2(),
                                    MyApplication.getToken())
                            .sendWithTag(getThis(), 222, "uploadHead");
                    BaseManager.getInstance().updateThumb(imgPath);
                }
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    @Override
    public void successHC(JsonResponse resule, int requestCode) {
        JSONObject json = resule.toJsonObject();
        switch (requestCode) {
            case 111:
                dismissDialog();
                int ret = resule.toJsonObject().optInt("ret");
                if (ret == 0) {
                    // When content audit is on, success is reported as under review rather than
                    // done.
                    if (MyApplication.dataConfig != null
                            && MyApplication.dataConfig.isContentAudit()) {
                        showToast("资料审核中，请耐心等待");
                    } else {
                        showToast("设置成功");
                    }
                    // The reply is parsed into a User. If no shared user exists yet, the parsed
                    // one becomes it, and saveUser then merges it into itself.
                    User newUser = JsonToObj.jsonToUser(json);
                    if (MyApplication.user == null) {
                        MyApplication.user = newUser;
                    }
                    // The user id and token come from the edit-session values in MyApplication,
                    // not from the reply.
                    MyApplication.user.setUserId(MyApplication.getEditUserId());
                    MyApplication.user.setToken(MyApplication
                            .getEditUserToken());
                    MyApplication.user.setRcToken(resule.toJsonObject().optString("rctoken"));
                    saveUser(newUser);
                    MyApplication.save();
                    MyApplication.concet();
                    // After MyApplication.save and concet, the app opens jumpClass, or
                    // HomeActivity when none was passed, through jumpClearTop, then finishes this
                    // screen.
                    if (jumpClass != null) {
                        jumpClearTop(jumpClass);
                    } else {
                        jumpClearTop(HomeActivity.class);
                    }
                    finish();
                } else {
                    showToast(resule.getString2("msg"));
                }
                break;
            case 112:
                dismissDialog();
                int re = resule.toJsonObject().optInt("ret");
                if (re == 0) {
                    if (MyApplication.dataConfig != null
                            && MyApplication.dataConfig.isContentAudit()) {
                        showToast("资料审核中，请耐心等待");
                    } else {
                        showToast("设置成功");
                    }
                    User newUser = JsonToObj.jsonToUser(json);
                    // saveUser runs first and sets isUpdateRCInfo when the saved name differs from
                    // the shared one. That flag decides whether the chat cache is refreshed below.
                    saveUser(newUser);
                    // A reply without rctoken keeps the current chat token, because the existing
                    // value is passed as the default.
                    MyApplication.user.setRcToken(resule.toJsonObject().optString("rctoken", MyApplication.user.getRcToken()));
                    MyApplication.save();
                    if (isUpdateRCInfo) {
                        // The RongIM cache receives the user's id, current name and head URL, so
                        // chat screens pick up the change.
                        RongIM.getInstance().refreshUserInfoCache(new UserInfo(
                                MyApplication.user.getUserId() + "",
                                MyApplication.user.getName(), Uri
                                .parse(MyApplication.user.getHeadUrl())));
                        BBLiveUtil.setBBLiveUserInfo();
                    }
                    finish();
                } else {
                    showToast(resule.getString2("msg"));
                }
                break;
            case 121:
                // time4 is kept only for the birthday dialog, and nothing is shown to the user.
                timing = resule.toJsonObject().optString("time4");
                LogUtil.e("aaaaaaaaaaabbbbbbbbb", timing);
                break;
            case 222:
                dismissDialog();
                int reg = resule.toJsonObject().optInt("ret");
                if (reg == 0) {
                    isHead = true;
                    // On success the returned URL becomes both head URL fields of the shared user
                    // and is stored under head_url and userphoto. It also refreshes the avatar
                    // view and the RongIM cache.
                    String src = resule.toJsonObject().optString("url");
                    SharedPrefs.putString("head_url", src);
                    MyApplication.user.setHeadUrl(src);
                    MyApplication.user.setHeadUrlSrc(src);
                    String rcToken = resule.toJsonObject().optString("rctoken");
                    // optString never returns null; it gives an empty string when the key is
                    // absent. An empty value keeps the existing chat token.
                    if (!TextUtils.isEmpty(rcToken)) {
                        MyApplication.user.setRcToken(rcToken);
                    }
                    MyApplication.save();
                    SharedPrefs.putString("userphoto", src);
                    if (MyApplication.dataConfig != null
                            && MyApplication.dataConfig.isContentAudit()) {
                        showToast("头像审核中，请耐心等待");
                    } else {
                        showToast("上传头像成功");
                    }
                    // The view reloads from the new URL after Tool.checkUrl. The RongIM entry
                    // below uses the raw URL.
                    head_img.setImageURI(Uri.parse(Tool.checkUrl(src)));
                    RongIM.getInstance()
                            .refreshUserInfoCache(
                                    new UserInfo(MyApplication.user.getUserId()
                                            + "", MyApplication.user.getName(),
                                            Uri.parse(src)));
                    BBLiveUtil.setBBLiveUserInfo();
                } else {
                    showToast(resule.getString2("msg"));
                }
                break;
        }
    }

    /**
     * Returns true when the permission is already granted. Otherwise it starts the system request
     * under requestCode and returns false, and the answer arrives later in
     * onRequestPermissionsResult.
     */
    public boolean checkSelfPermission(String permission, int requestCode) {
        if (ContextCompat.checkSelfPermission(this,
                permission) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{permission},
                    requestCode);
            return false;
        }
        return true;
    }

    protected boolean checkSelfPermissions() {
        // Only the camera permission is checked, under request code 3, which
        // onRequestPermissionsResult matches.
        boolean isOk = checkSelfPermission(Manifest.permission.CAMERA, 3);

        return isOk;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // This 3 is the permission request code, a separate channel from activity result 3. A
        // grant starts the camera, and a denial does nothing.
        if (requestCode == 3) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                pickFromCamera();
            }
        }
    }

    /**
     * Decides how leaving is handled. Any difference in toContrastString brings up the save
     * prompt. Otherwise a blank name finishes at once, and a name that differs from the shared one
     * still prompts.
     */
    void back() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(often_edt.getWindowToken(), 0);
        } catch (Exception e) {
        }
        // Taking focus commits any open edit field into user before the comparison below.
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.requestFocus();
        if (!user.toContrastString().equals(
                MyApplication.user.toContrastString())) {
            showSavePrompt();
        } else {
            if (user.getName() == null || user.getName().equals("")) {
                finish();
            } else {
                if (!TextUtils.equals(user.getName(),
                        MyApplication.user.getName())) {
                    showSavePrompt();
                } else {
                    finish();
                }
            }
        }
    }

    void showSavePrompt() {

        // Save sends the same request 112 as the finish button, with the same 0-to-null
        // temperament rule but without the required-field checks. The screen finishes when reply
        // 112 succeeds.
        final DatePromptDialog datePromptDialog = new DatePromptDialog(this, R.style.Dialog);
        datePromptDialog.setPromptTx("您的资料已修改，是否要保存？");
        datePromptDialog.cancelBtn.setText("不保存");
        datePromptDialog.confirmBtn.setText("保存");
        datePromptDialog.setConfirmClickListener(new DatePromptDialog.onConfirmClickListener() {
            @Override
            public void onClickListener() {
                showDialog("正在设置", "");
                if (user.getTemperament() != null && user.getTemperament() == 0) {
                    user.setTemperament(null);
                }
                YhHttpInterface
                        .updateUserInfo(MyApplication.getUserId_2(),
                                MyApplication.getToken(), user)
                        .send(getThis(), 112);
            }
        });
        // Don't save dismisses the dialog and finishes, discarding the working copy.
        datePromptDialog.cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                datePromptDialog.dismiss();
                finish();
            }
        });
        datePromptDialog.show();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back key press goes through back(). The method returns false for every key and
        // does not call super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                back();
                break;
        }
        return false;
    }

    /**
     * 显示软键盘
     */
    void hide(View v) {
        // Flag 0 requests the keyboard without forcing it. Callers give v focus first, and
        // showSoftInput acts on the focused view.
        InputMethodManager m = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        m.showSoftInput(v, 0);

    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Enter and D-pad center are consumed before any view receives them, so the edit fields
        // get no Enter key events from this window. All other keys pass through unchanged.
        switch (event.getKeyCode()) {
            case KeyEvent.KEYCODE_ENTER:
            case KeyEvent.KEYCODE_DPAD_CENTER:
                return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Parses strTime with formatType in the default time zone and returns epoch milliseconds. For
     * example, "1994-01-01" with yyyy-MM-dd gives that day's local midnight. A parse error, an
     * invalid pattern or a null input each return 0.
     */
    public static long stringToLong(String strTime, String formatType) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(formatType); // 初始化Formatter的转换格式。
            try {
                Date date = formatter.parse(strTime); // 将字符型转换成日期型。
                if (date == null)
                    return 0;
                return date.getTime(); // 返回Long型时间毫秒数。
            } catch (ParseException e) {
                e.printStackTrace();
                return 0;
            }
        } catch (Throwable e) {
            return 0;
        }
    }

    /**
     * Merges a User parsed from a save reply into MyApplication.user field by field, copying only
     * values that are present. When plugin sync is on, each copied value is mirrored into
     * mUserInfoLast as well.
     */
    void saveUser(User u) {
        // The comparison runs before the name is overwritten below, so the flag reflects a real
        // change. A null name in the reply also counts as a change.
        if (!MyApplication.user.getName().equals(u.getName())) {
            isUpdateRCInfo = true;
        }
        if (u != null) {
            if (!TextUtils.isEmpty(u.getName())) {
                MyApplication.user.setName(u.getName());
                if (mUserInfoLast != null) {
                    mUserInfoLast.setNickName(u.getName());
                    HostCommUtils.getInstance().getmUserMode().setNickname(u.getName());
                }

            }
            if (!TextUtils.isEmpty(u.getBirthday())) {
                MyApplication.user.setBirthday(u.getBirthday());
                if (mUserInfoLast != null) {
                    mUserInfoLast.setBirth(stringToLong(u.getBirthday(), "yyyy-MM-dd"));
                }

            }
            if (!TextUtils.isEmpty(u.getSignature())) {
                MyApplication.user.setSignature(u.getSignature());
                if (mUserInfoLast != null) {
                    mUserInfoLast.setSign(u.getSignature());
                }
            }
            // Concatenating with "" turns a null into the text "null". So this test and the
            // temperament one pass for every value, and a null from the reply is copied too.
            if (!TextUtils.isEmpty(u.getEmotionalState() + "")) {
                MyApplication.user.setEmotionalState(u.getEmotionalState());
                if (mUserInfoLast != null) {
                    mUserInfoLast.setRelationship(u.getEmotionalState());
                }
            }
            if (!TextUtils.isEmpty(u.getTemperament() + "")) {
                MyApplication.user.setTemperament(u.getTemperament());
                if (mUserInfoLast != null) {
                    mUserInfoLast.setPersonality(u.getTemperament());
                }
            }
            // Height and weight are copied when present and not NaN. The plugin copy gets them
            // truncated by doubleToInt, so 172.9 becomes 172.
            if (u.getHeight() != null && !u.getHeight().isNaN()) {
                MyApplication.user.setHeight(u.getHeight());
                if (mUserInfoLast != null) {
                    mUserInfoLast.setHeight(doubleToInt(u.getHeight()));
                }
            }
            if (u.getWeight() != null && !u.getWeight().isNaN()) {
                MyApplication.user.setWeight(u.getWeight());
                if (mUserInfoLast != null) {
                    mUserInfoLast.setWeight(doubleToInt(u.getWeight()));
                }
            }
            if (!TextUtils.isEmpty(u.getHobby())) {
                MyApplication.user.setHobby(u.getHobby());
                if (mUserInfoLast != null) {
                    mUserInfoLast.setHobby(u.getHobby());
                }
            }
            if (!TextUtils.isEmpty(u.getDateAddress())) {
                MyApplication.user.setDateAddress(u.getDateAddress());
                if (mUserInfoLast != null) {
                    mUserInfoLast.setPlace(u.getDateAddress());
                }
            }
            if (!TextUtils.isEmpty(u.getJob())) {
                MyApplication.user.setJob(u.getJob());
                if (mUserInfoLast != null) {
                    mUserInfoLast.setJob(u.getJob());
                }
            }
            // City and province update only the shared user. The plugin copy's place field is fed
            // from the date address above instead.
            if (!TextUtils.isEmpty(u.getCity())) {
                MyApplication.user.setCity(u.getCity());
            }
            if (!TextUtils.isEmpty(u.getProvince())) {
                MyApplication.user.setProvince(u.getProvince());
            }
            if (u.getCoin() != null && !u.getCoin().isNaN()) {
                MyApplication.user.setCoin((u.getCoin()));
            }
            if (u.getFcoin() != null && !u.getFcoin().isNaN()) {
                MyApplication.user.setFcoin((u.getFcoin()));
            }
            // The avatar pair reaches the plugin copy only when both URLs are present. The thumb
            // URL, and the shared head URL, are set only with plugin sync on, so mUserInfoLast is
            // non-null whenever setAvatar runs.
            ImageData imageData = new ImageData();
            if (!TextUtils.isEmpty(u.getHeadUrl()) && mUserInfoLast != null) {
                MyApplication.user.setHeadUrl(u.getHeadUrl());
                imageData.setThumbUrl(u.getHeadUrl());
            }
            if (!TextUtils.isEmpty(u.getHeadUrlSrc())) {
                MyApplication.user.setHeadUrlSrc(u.getHeadUrlSrc());
                if (mUserInfoLast != null) {
                    imageData.setPicUrl(u.getHeadUrlSrc());
                }
            }
            if (!TextUtils.isEmpty(imageData.getPicUrl()) && !TextUtils.isEmpty(imageData.getThumbUrl())) {
                mUserInfoLast.setAvatar(imageData);
            }

            if (u.getVipLevel() != null) {
                MyApplication.user.setVipLevel((u.getVipLevel()));
            }
            if (u.getWorth() != null) {
                MyApplication.user.setWorth((u.getWorth()));
            }
            if (u.getAge() != null) {
                MyApplication.user.setAge(u.getAge());
                if (mUserInfoLast != null) {
                    mUserInfoLast.setAge(u.getAge());
                }
            }
        }
        // The plugin receives the opening snapshot and the updated one together. A JSON error here
        // is printed and otherwise ignored.
        if (mUserInfoLast != null) {
            try {
                BaseManager.getInstance().updateUserInfo(mUserInfoBefore, mUserInfoLast);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void setUserInfo(UserInfoData data) {
        // Fills one plugin snapshot from the shared user. Missing or NaN height and weight become
        // 0, and place is province and city joined with a hyphen.
        User mUserInfo = MyApplication.user;
        data.setNickName(mUserInfo.getName());
        data.setAge(mUserInfo.getAge());
        ImageData imageData = new ImageData();
        imageData.setPicUrl(mUserInfo.getHeadUrlSrc());
        imageData.setThumbUrl(mUserInfo.getHeadUrl());
        data.setAvatar(imageData);
        // A null or empty birthday, or one not in yyyy-MM-dd form, yields 0 from stringToLong.
        data.setBirth(stringToLong(mUserInfo.getBirthday(), "yyyy-MM-dd"));
        if (mUserInfo.getHeight() != null && !Double.isNaN(mUserInfo.getHeight())) {
            // Truncates through the decimal text the same way doubleToInt does, so 165.5 becomes
            // "165.5", then "165", then 165.
            String height = mUserInfo.getHeight() + "";
            int heightInt = Integer.parseInt(height.substring(0, height.indexOf(".")));
            data.setHeight(heightInt);
        } else {
            data.setHeight(0);
        }
        if (mUserInfo.getWeight() != null && !Double.isNaN(mUserInfo.getWeight())) {
            String weight = mUserInfo.getWeight() + "";
            int weightInt = Integer.parseInt(weight.substring(0, weight.indexOf(".")));
            data.setWeight(weightInt);
        } else {
            data.setWeight(0);
        }
        data.setHobby(mUserInfo.getHobby());
        data.setPlace(mUserInfo.getProvince() + "-" + mUserInfo.getCity());
        data.setJob(mUserInfo.getJob());
        data.setSign(mUserInfo.getSignature());
        data.setRelationship(mUserInfo.getEmotionalState());
        data.setSex(mUserInfo.getSex());
    }
}
