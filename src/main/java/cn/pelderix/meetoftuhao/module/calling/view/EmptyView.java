/*
 * Holds an image and a text line from an inflated layout, centred in this RelativeLayout, and
 * switches them between three states. Callers pick the state with setNoDataType, which also
 * decides whether a tap on the whole view reaches the listener registered through
 * setOnClickForEmptyView. The image, its visibility, the text and the text colour can also be set
 * directly.
 */
package cn.pelderix.meetoftuhao.module.calling.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.R;

public class EmptyView extends RelativeLayout
{
    private ImageView                     mNoDataIm              = null;
    private TextView                      mNoDataTv              = null;

    private ClickForEmptyView             mListener              = null;

    /**
     * Flag values for setNoDataType; any other value is treated like NO_DATA_TYPE.
     */
    public static final int               NO_DATA_TYPE           = 1;
    public static final int               NO_NET_TYPE            = 2;
    public static final int               FRESH_TYPE             = 3;

    public EmptyView(Context context)
    {
        super(context);
        if(0 < getChildCount())
        {
            removeAllViews();
        }
        LayoutInflater layoutInflater = LayoutInflater.from(context);
        // Inflating with a null root drops the layout attributes of the XML root, so the layout
        // parameters are built and set by hand just below.
        LinearLayout layout = (LinearLayout) layoutInflater.inflate(R.layout.empty_view_layout, null);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Full width and wrapped height, centred both ways inside this RelativeLayout.
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        layout.setLayoutParams(lp);
        addView(layout);

        // Every setter below writes to these two views, so the inflated layout must contain both
        // ids.
        mNoDataIm = (ImageView) layout.findViewById(R.id.empty_view_img);
        mNoDataTv = (TextView) layout.findViewById(R.id.empty_view_tv);
    }

    public EmptyView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }

    /********************************** 功能性操作 *****************************/

    // 点击空白页屏幕进行刷新
    private android.view.View.OnClickListener clickListener = new View.OnClickListener()
                                                            {
                                                                @Override
                                                                public void onClick(View v)
                                                                {
                                                                    // Taps before a listener is registered, or after it
                                                                    // is set to null, are ignored.
                                                                    if(null != mListener)
                                                                    {
                                                                        mListener.clickFresh();
                                                                    }
                                                                }
                                                            };

    /** 根据资源imgSrc设置图片 */
    public void setImageResource(int imgSrc) {
        mNoDataIm.setImageResource(imgSrc);
    }

    /** 根据类型（无数据、无网络、点击刷新）更改显示界面的内容和可执行操作 */
    public void setNoDataType(int flag)
    {
        // An image hidden with setShowOrHideImg(false) is shown again whenever a state is applied.
        if(View.GONE == mNoDataIm.getVisibility())
        {
            setShowOrHideImg(true);
        }
        // Example: flag 2 shows the no-network icon and text and makes the view tappable; flag 0
        // or 7 falls to default and behaves as flag 1.
        switch (flag)
        {
            case NO_NET_TYPE:
                setImageResource(R.drawable.plugin_fgt_no_net_icon);
                setText("无法连接网络，请检查您的数据网络连接");
                // The listener goes on this whole view, not on the image or the text, so a tap
                // anywhere on it asks for a refresh.
                setOnClickListener(clickListener);
                break;

            case FRESH_TYPE:
                setImageResource(R.drawable.plugin_fgt_no_data_refresh_icon);
                setText("点击刷新");
                setOnClickListener(clickListener);
                break;
            case NO_DATA_TYPE:
            default:
                setImageResource(R.drawable.plugin_fgt_no_data_icon);
                setText("暂无数据");
                // 无数据时屏蔽掉触发监听事件
                setOnClickListener(null);
                break;
        }
    }

    /**
     * Replaces any earlier listener; it is only reached in the states that attached clickListener.
     */
    public void setOnClickForEmptyView(ClickForEmptyView listener)
    {
        mListener = listener;
    }

    public interface ClickForEmptyView
    {
        public abstract void clickFresh();
    }

    // 设置图片的显隐
    public void setShowOrHideImg(boolean isShow)
    {
        // GONE rather than INVISIBLE, so the hidden image takes no layout space.
        mNoDataIm.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    // 根据资源ID设置文字信息
    public void setText(int resid)
    {
        // Resolved through Resources.getText, which keeps any styling in the string resource.
        mNoDataTv.setText(this.getContext().getResources().getText(resid));
    }

    // 根据字符串设置文字信息
    public void setText(String str)
    {
        mNoDataTv.setText(str);
    }

    // 设置文字信息的颜色
    public void setTextColor(int color)
    {
        mNoDataTv.setTextColor(color);
    }
}
