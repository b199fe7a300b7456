/*
 * Lists the sections of a place description that the user is writing; each section is either an
 * editable paragraph or a local image with a delete button. A TextWatcher on each holder writes
 * edits straight back into the bound LongContentSection, so the caller's list holds the typed
 * text. The public index field remembers the paragraph last tapped, so that focus and cursor
 * return to it when the list is redrawn. Tapping an image's delete area posts message 102 with
 * that row's position to the Handler.
 */
package cn.pelderix.meetoftuhao.module.date.adapter;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import cn.pelderix.meetoftuhao.R;
import cn.pelderix.meetoftuhao.bean.LongContentSection;
import cn.pelderix.meetoftuhao.utils.MyApplication;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import frame.image.FrescoHelper;

import java.util.ArrayList;
import java.util.List;

public class DateUploadPlaceAdapter extends BaseAdapter {
    private List<LongContentSection> list;
    private Context mContext;
    private Handler handler;
    private int itemImgW;
    /**
     * Position of the paragraph last tapped, or -1 when none. The touch listener sets it and every
     * bind reads it; it is public, so other classes can read or reset it.
     */
    public int index = -1;

    public DateUploadPlaceAdapter(Context mContext,List<LongContentSection> list,Handler handler) {
        this.mContext = mContext;
        // A null list becomes an empty one, so getCount returns 0.
        this.list = list == null ? new ArrayList<LongContentSection>() : list;
        this.handler = handler;
        // Image width in pixels: screen width minus getDensityInt(28).
        itemImgW = MyApplication.phoneInfo.screenW - MyApplication.phoneInfo.getDensityInt(28);
    }

    private int getstrlen(String str) {
        if(str == null) {
            return 0;
        }
        return str.length();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if(convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.yh_date_upload_place_item,null);
            holder = new ViewHolder();
            holder.itemEt = (EditText) convertView.findViewById(R.id.yh_upload_place_item_et);
            holder.itemImgRl = (RelativeLayout) convertView.findViewById(R.id.yh_upload_place_item_img_rl);
            holder.itemImg = (SimpleDraweeView) convertView.findViewById(R.id.yh_upload_place_item_img);
            holder.itemImgDelRl = (RelativeLayout) convertView.findViewById(R.id.yh_upload_place_item_imgdel_rl);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final LongContentSection longSection = list.get(position);
        // A section with text is always shown as a paragraph, even if it also has an image; only
        // sections without text reach the image branch.
        if(getstrlen(longSection.getContent()) > 0) {
            holder.itemImgRl.setVisibility(View.GONE);
            holder.itemEt.setVisibility(View.VISIBLE);
            holder.itemEt.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_UP:
                            // The position is recorded when the finger lifts, marking the
                            // paragraph the user just tapped.
                            index = position;
                            break;
                    }
                    // Returning false passes the touch on to the EditText, so cursor placement and
                    // the keyboard still work.
                    return false;
                }
            });
            if(holder.textWatcher != null) {
                // The old watcher must come off before setText; otherwise setting the new text
                // would fire it and copy that text into the section the row showed before.
                holder.itemEt.removeTextChangedListener(holder.textWatcher);
            }
            holder.itemEt.setText(longSection.getContent());
            // Each bind replaces the previous watcher, so a recycled field writes edits only into
            // the section it now shows.
            holder.textWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    longSection.setContent(s.toString());
                }
            };
            holder.itemEt.addTextChangedListener(holder.textWatcher);
            // Only the remembered paragraph takes focus, with the cursor after its last character.
            // Any other recycled field drops focus, so it does not keep a cursor from its old
            // position.
            if(index != -1 && index == position) {
                holder.itemEt.requestFocus();//获取焦点 光标出现
                holder.itemEt.setSelection(longSection.getContent().length());//获取焦点 光标出现
            } else {
                holder.itemEt.clearFocus();
            }
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.itemEt.getLayoutParams();
            layoutParams.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.ddlc_text_to_img);
        }else if (getstrlen(longSection.getImg()) > 0) {
            holder.itemEt.setVisibility(View.GONE);
            holder.itemImgRl.setVisibility(View.VISIBLE);
            final int oldWidth = longSection.getImg_width().intValue();
            final int oldHeight = longSection.getImg_height().intValue();
            holder.itemImg.getLayoutParams().width = itemImgW;
            // Height keeps the file's aspect ratio. Example: width 1052 and a 1200x900 image give
            // 1052*900/1200 = 789.
            holder.itemImg.getLayoutParams().height = itemImgW*oldHeight/oldWidth;
            DraweeController controller = FrescoHelper.loadImage(holder.itemImg,
                    Uri.parse("file://"+longSection.getImg()),itemImgW/2,itemImgW*oldHeight / oldWidth/2);
            holder.itemImg.setController(controller);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) holder.itemImgRl.getLayoutParams();
            // Same spacing rule as the article view: an image-only section next gives img_to_img,
            // anything else gives text_to_img.
            if(list.size() > position + 1 && getstrlen(list.get(position + 1).getContent()) == 0 && getstrlen(list.get(position + 1).getImg()) > 0) {
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.ddlc_img_to_img);
            } else {
                layoutParams.bottomMargin = mContext.getResources().getDimensionPixelOffset(R.dimen.ddlc_text_to_img);
            }
            holder.itemImgDelRl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Message 102 carries the row position as an Integer in obj. The position is
                    // the one captured at bind time, so rows must be rebound after a deletion for
                    // later buttons to send correct positions.
                    handler.obtainMessage(102,Integer.valueOf(position)).sendToTarget();
                }
            });
        } else {
            // A section with neither text nor an image takes no space in the list.
            holder.itemImgRl.setVisibility(View.GONE);
            holder.itemEt.setVisibility(View.GONE);
        }
        return convertView;
    }

    public void notifyDataSetChanged(List<LongContentSection> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    class ViewHolder {
        /**长文章段落文字**/
        private EditText itemEt;
        /**长文章段落图片**/
        private RelativeLayout itemImgRl;
        /**长文章段落图片**/
        private SimpleDraweeView itemImg;
        /**图片删除标识**/
        private RelativeLayout itemImgDelRl;
        /**Current text watcher of itemEt**/
        private TextWatcher textWatcher;
    }
}
