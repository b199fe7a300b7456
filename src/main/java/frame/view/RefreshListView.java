/*
 * A ListView with an optional pull-down header that triggers a refresh and an optional footer that
 * loads more items, each driven by a small integer state. Touch moves in onTouchEvent change
 * headerState (3 hidden, 1 pulling, 0 past the threshold, 2 refreshing), and updateHeaderState
 * redraws the header to match; releasing in state 0 calls the OnRefreshListener. onScroll records
 * positions, and onScrollStateChanged or a footer click sets footerState to 1 and calls the
 * OnLoadMoreListener. Callers end each cycle with onRefreshComplete or onLoadComplete, which reset
 * the states so another refresh or load can start.
 */
package frame.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.pelderix.meetoftuhao.utils.LogUtil;

import com.lisangz.kvugnu.R;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener {
    private View footerView;
    private ProgressBar footerProgress;
    private TextView footerText;

    private LinearLayout headerView;
    private TextView headerText;
    private ImageView arrowImage;
    private ProgressBar headerProgress;

    //动画
    private RotateAnimation flipAnimation;
    private RotateAnimation reverseFlipAnimation;

    /**
     * 3 means hidden behind negative top padding, 1 pulling but not far enough, 0 pulled past the
     * header height, 2 refreshing; while it is 2 no pull starts, and with refresh enabled no load
     * starts either.
     */
    int headerState;
    /**
     * 1 while a load is running; it blocks another load until onLoadComplete sets it to 3 (auto)
     * or 2 (manual), and updateFooterState picks the footer text from it.
     */
    int footerState;

    private int headerWidth;
    private int headerHeight;

    private LayoutInflater inflater;
    private boolean hasMoreContent;
    OnMyScrollListener onScrollListener;
    AbsListView.OnScrollListener scrollListener;

    OnMyScrollStateChangedListener onScrollStateChangedListener;
    /**
     * True once a pull's start point is stored in startY; it is set only while the first row is
     * visible and is cleared on ACTION_UP.
     */
    private boolean isRecorded;
    private int startY;
    private int firstVisibleItem;
    private int lastItemIndex;
    /**
     * Set on entering state 0, so a drop back to state 1 plays the reverse rotation just once.
     */
    private boolean isFlipped;
    private OnLoadMoreListener loadMoreListener;
    private OnRefreshListener refreshListener;
    private boolean autoLoadMore = true; //滑到底部自动加载更多
    private boolean hasData = false;//是否有数据
    boolean canLoadMore = false;//是否加载更多
    boolean canRefresh = false;//能否刷新
    private int lastVisiblePosition;
    private boolean moveToFirstItemAfterRefresh = false;


    public RefreshListView(Context context) {
        super(context);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RefreshListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }


    /**
     * Builds the footer and adds it to the list; callers check getFooterViewsCount() first so only
     * one footer is attached. Its text depends on hasData at the time it is built.
     */
    private void initFooter() {
        footerView = inflater.inflate(R.layout.a3, null);
        footerView.setVisibility(View.VISIBLE);
        footerProgress = (ProgressBar) footerView.findViewById(R.id.fo);
        footerText = (TextView) footerView.findViewById(R.id.fp);

        if (hasData) footerText.setText(R.string.bd);
        else footerText.setText(R.string.be);

        footerView.setOnClickListener(new FooterClickListener(this));

        addFooterView(footerView);

        // Starting in 3 or 2, never 1, lets the first load begin.
        if (autoLoadMore) footerState = 3;
        else footerState = 2;

    }


    /**
     * Measures the header before layout so its height is known, then hides it with a top padding
     * of minus that height; a 60 px header gets -60, which places all of it above the list top.
     */
    private void initHeader() {
        headerView = (LinearLayout) inflater.inflate(R.layout.a4, null);
        arrowImage = (ImageView) headerView.findViewById(R.id.fr);
        arrowImage.setMinimumWidth(70);
        arrowImage.setMinimumHeight(50);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.fs);
        headerText = (TextView) headerView.findViewById(R.id.ft);
        measureView(headerView);
        headerHeight = headerView.getMeasuredHeight();
        headerWidth = headerView.getMeasuredWidth();

        headerView.setPadding(0, -1 * headerHeight, 0, 0);
        headerView.invalidate();

        LogUtil.v("size", "width:" + headerWidth + " height:" + headerHeight);

        // The false flag makes the header row not selectable.
        addHeaderView(headerView, null, false);

        headerState = 3;
    }

    /**
     * Does nothing while canLoadMore is false; state 1 shows the progress bar, and states 2 and 3
     * hide it and choose the text by hasData, using the same text for both when there is no data.
     */
    private void updateFooterState() {
        if (canLoadMore) {
            switch (footerState) {
                case 1:
                    if (!footerText.getText().equals(R.string.bb)) {
                        footerText.setText(R.string.bb);
                        footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    if (hasData) {
                        footerText.setText(R.string.bd);
                        footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        footerView.setVisibility(View.VISIBLE);
                    } else {
                        footerText.setText(R.string.be);
                        footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        footerView.setVisibility(View.VISIBLE);
                    }
                    break;
                case 3:
                    if (hasData) {
                        footerText.setText(R.string.bf);
                        footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        footerView.setVisibility(View.VISIBLE);
                    } else {
                        footerText.setText(R.string.be);
                        footerText.setVisibility(View.VISIBLE);
                        footerProgress.setVisibility(View.GONE);
                        footerView.setVisibility(View.VISIBLE);
                    }
                    break;
            }
        }
    }

    /**
     * Only states 2 and 3 set the padding here; in the pulling states onTouchEvent resizes the
     * header on every move.
     */
    private void updateHeaderState() {

        switch (headerState) {
            case 0://release to refresh
                arrowImage.setVisibility(View.VISIBLE); //箭头可见
                headerProgress.setVisibility(View.GONE);
                headerText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();//清除动画
                arrowImage.startAnimation(flipAnimation); //开始动画
                headerText.setText(R.string.bj); //设置头部文字
                break;
            case 1://pull to refresh
                headerProgress.setVisibility(View.GONE);
                headerText.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.VISIBLE);

                // isFlipped is true only after state 0 was entered, so the reverse rotation plays
                // only when the pull falls back below the threshold.
                if (isFlipped) {
                    isFlipped = false;
                    arrowImage.clearAnimation();
                    arrowImage.startAnimation(reverseFlipAnimation);
                    headerText.setText(R.string.bh);
                } else {
                    headerText.setText(R.string.bh);
                }
                break;
            case 2://refreshing
                headerView.setPadding(0, 0, 0, 0);
                headerProgress.setVisibility(View.VISIBLE);
                arrowImage.clearAnimation();
                arrowImage.setVisibility(View.GONE);
                headerText.setText(R.string.bc);
                break;
            case 3://done, header hidden
                // Restores the negative padding from initHeader so the header is hidden again.
                headerView.setPadding(0, -1 * headerHeight, 0, 0);
                headerProgress.setVisibility(View.GONE);
                arrowImage.clearAnimation();
                arrowImage.setImageResource(R.drawable.ew);
                headerText.setText(R.string.bh);
                break;
        }
    }

    /**
     * 初始化头和动画
     */
    private void init(Context context) {
        // The inflater must exist before initHeader runs; the list is its own scroll listener, so
        // an outside call to setOnScrollListener would replace it and stop the position
        // bookkeeping, and outside listeners go through the setOnMy* setters instead.
        inflater = LayoutInflater.from(context);
        initHeader();
        setOnScrollListener(this);
        initAnimations(0);
    }

    private void initAnimations(int animationDuration) {
        // Zero or a negative value falls back to 250 ms; init passes 0, so both rotations last 250
        // ms.
        if (animationDuration <= 0) {
            animationDuration = 250;
        }
        LinearInterpolator linearInterpolator = new LinearInterpolator();
        // Type 1 is Animation.RELATIVE_TO_SELF, so with 0.5f the arrow turns about its own centre;
        // fillAfter leaves it at -180 degrees once the animation ends.
        flipAnimation = new RotateAnimation(0, -180, 1, 0.5f, 1, 0.5f);
        flipAnimation.setInterpolator(linearInterpolator);
        flipAnimation.setDuration(animationDuration);
        flipAnimation.setFillAfter(true);

        reverseFlipAnimation = new RotateAnimation(-180, 0, 1, 0.5f, 1, 0.5f);
        reverseFlipAnimation.setInterpolator(linearInterpolator);
        reverseFlipAnimation.setDuration(animationDuration);
        reverseFlipAnimation.setFillAfter(true);
    }

    /**
     * Measures the header before layout so its height is known;
     * UNSPECIFIED is used when no fixed height is given.
     */
    private void measureView(View view) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams == null) {
            layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int widthSpec = ViewGroup.getChildMeasureSpec(0, 0, layoutParams.width);
        int height = layoutParams.height;
        // A positive layout height is measured exactly; zero or the negative WRAP_CONTENT and
        // MATCH_PARENT constants fall through to UNSPECIFIED, which gives the content's own
        // height.
        int heightSpec = height > 0 ? View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY)
                : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(widthSpec, heightSpec);
    }

    /**
     * Reached after footerState is set to 1; with no load listener nothing happens here and
     * footerState stays 1 until onLoadComplete.
     */
    final void loadMore() {
        if (loadMoreListener != null) {
            footerText.setText(R.string.bb);
            footerText.setVisibility(View.VISIBLE);
            footerProgress.setVisibility(View.VISIBLE);
            loadMoreListener.onLoadMore();
        }
    }

    private void notifyRefresh() {
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
    }

    /**
     * 开始刷新
     */
    public void startRefresh() {
        // Shows the refreshing header and marks headerState as refreshing, so a touch cannot start
        // a pull.
        showRefreshing();
        notifyRefresh();
    }

    /**
     * 加载完成
     */
    public void onLoadComplete() {
        // Leaving state 1 here is what lets the next stop at the bottom, or the next footer click,
        // start another load.
        if (autoLoadMore) footerState = 3;//自动加载
        else footerState = 2;//显示加载更多
        updateFooterState();
    }

    /**
     * 刷新完成
     */
    public void onRefreshComplete() {
        //刷新后滚动到头部
        if (moveToFirstItemAfterRefresh) setSelection(0);
        // Returning to 3 hides the header and lets touches start a new pull.
        headerState = 3;
        updateHeaderState();
    }

    /**
     * 显示刷新
     */
    public void showRefreshing() {
        // Repeats the state-2 branch of updateHeaderState directly.
        headerState = 2;
        headerView.setPadding(0, 0, 0, 0);
        headerProgress.setVisibility(View.VISIBLE);
        arrowImage.clearAnimation();
        arrowImage.setVisibility(View.GONE);
        headerText.setText(R.string.bc);
    }

    public OnMyScrollListener getOnMyScroll() {
        return onScrollListener;
    }

    public OnMyScrollStateChangedListener getOnMyScrollStateChanged() {
        return onScrollStateChangedListener;
    }

    /**
     * Forwards the event to both outside listeners first, then records the first visible row for
     * the pull check in onTouchEvent and the positions compared in onScrollStateChanged.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisible, int visibleCount, int totalCount) {

        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisible, visibleCount, totalCount);
        }

        if (onScrollListener != null) {
            onScrollListener.onMyScroll(view, firstVisible, visibleCount, totalCount);
        }

        this.firstVisibleItem = firstVisible;
        // Both values subtract 2, so they are equal exactly when first plus visible equals total,
        // that is, when the last row, footer included, is on screen; for example 22 rows, first 12
        // and 10 visible gives 20 and 20.
        lastVisiblePosition = firstVisible + visibleCount - 2;
        this.lastItemIndex = totalCount - 2;

        if (totalCount > visibleCount) hasMoreContent = true;
        else hasMoreContent = false;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        if (onScrollStateChangedListener != null) {
            onScrollStateChangedListener.onMyScrollStateChanged(view, scrollState);
        }

        if (canLoadMore) {
            // Scroll state 0 is SCROLL_STATE_IDLE, so a load starts only once the list has stopped
            // at the bottom, and never while one is already running.
            if (lastVisiblePosition == lastItemIndex
                    && scrollState == 0
                    && footerState != 1) { //页脚不在加载中
                if (autoLoadMore) {
                    if (canRefresh) {//也可以刷新
                        // With refresh enabled, a load is held back while the header is
                        // refreshing, so the two never run at once.
                        if (headerState != 2) { //刷新状态的时候 不能加载
                            footerState = 1;
                            loadMore();
                            updateFooterState();
                        }
                    } else { // 不能刷新的时候  直接加载
                        footerState = 1;
                        loadMore();
                        updateFooterState();
                    }
                } else {//手动加载
                    // In manual mode, reaching the bottom only updates the footer; the load starts
                    // from FooterClickListener.
                    footerState = 2;
                    updateFooterState();
                }
            }
        } else {
            // With loading turned off, the footer is hidden and removed at the next scroll state
            // change; setCanLoadMore(true) later adds a new one because the footer count is then
            // 0.
            if (footerView != null && footerView.getVisibility() == View.VISIBLE) {
                footerView.setVisibility(View.GONE);
                removeFooterView(footerView);
            }
        }
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (canRefresh) {
            // While a load is running, pull handling is skipped and the touch goes straight to the
            // list.
            if (canLoadMore && footerState == 1)   return super.onTouchEvent(event);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A pull can start only while the first row is the first visible one;
                    // otherwise the gesture is plain scrolling.
                    if (firstVisibleItem == 0 && !isRecorded) {
                        isRecorded = true;
                        startY = (int) event.getY();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    // Releasing short of the threshold (state 1) hides the header; releasing past
                    // it (state 0) starts the refresh and calls the listener.
                    if (headerState != 2 && headerState != 4) {
                        if (headerState == 1) {
                            headerState = 3;
                            updateHeaderState();
                        }
                        if (headerState == 0) {
                            headerState = 2;
                            updateHeaderState();
                            notifyRefresh();
                        }
                    }
                    // Reset on each release so the next gesture records a fresh start point.
                    isRecorded = false;
                    isFlipped = false;
                    break;

                case MotionEvent.ACTION_MOVE: {
                    int tempY = (int) event.getY();
                    if (!isRecorded && firstVisibleItem == 0) {
                        isRecorded = true;
                        startY = tempY;
                    }
                    // The drag distance is divided by 3 throughout, so the finger must travel
                    // three times the header height; with a 60 px header, a 90 px drag stays in
                    // state 1 and a 180 px drag reaches state 0.
                    if (headerState != 2 && isRecorded && headerState != 4) {
                        if (headerState == 0) {
                            // Keeps the list pinned to its top while the header is pulled.
                            setSelection(0);
                            if ((tempY - startY) / 3 < headerHeight && tempY - startY > 0) {
                                headerState = 1;
                                updateHeaderState();
                            } else if (tempY - startY <= 0) {
                                headerState = 3;
                                updateHeaderState();
                            }
                        }
                        if (headerState == 1) {
                            setSelection(0);
                            if ((tempY - startY) / 3 >= headerHeight) {
                                headerState = 0;
                                isFlipped = true;
                                updateHeaderState();
                            } else if (tempY - startY <= 0) {
                                headerState = 3;
                                updateHeaderState();
                            }
                        }
                        // A downward move from the hidden state enters state 1, so the padding
                        // update below applies in the same event.
                        if (headerState == 3 && tempY - startY > 0) {
                            headerState = 1;
                            updateHeaderState();
                        }
                        if (headerState == 1) {
                            // The padding grows from -headerHeight toward 0; a 90 px drag with a
                            // 60 px header gives -60 + 30 = -30, showing half the header.
                            headerView.setPadding(0, -1 * headerHeight + (tempY - startY) / 3, 0, 0);
                        }
                        if (headerState == 0) {
                            // Past the threshold the padding turns positive and adds space above
                            // the header; a 240 px drag gives 80 - 60 = 20.
                            headerView.setPadding(0, (tempY - startY) / 3 - headerHeight, 0, 0);
                        }
                    }
                    break;
                }
            }
        }
        // ListView also gets every event, so normal scrolling goes on during a pull.
        return super.onTouchEvent(event);
    }

    public void setAdapter(BaseAdapter adapter) {
        super.setAdapter(adapter);
    }

    /**
     * Read when the footer is built, when a load completes and when the list stops at the bottom;
     * changing it does not update footerState at once.
     */
    public void setAutoLoadMore(boolean autoLoadMore) {
        this.autoLoadMore = autoLoadMore;
    }

    /**
     * Turning loading on adds a footer only if none is attached; turning it off leaves removal to
     * onScrollStateChanged.
     */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (this.canLoadMore) {
            if (getFooterViewsCount() == 0) {
                initFooter();
            }
        }
    }

    public void setCanRefresh(boolean canRefresh) {
        this.canRefresh = canRefresh;
    }

    /**
     * Chooses the footer text in initFooter and updateFooterState; only this setter changes it.
     */
    public void setData(boolean hasData) {
        this.hasData = hasData;
    }

    public void setMoveToFirstItemAfterRefresh(boolean moveToFirstItemAfterRefresh) {
        this.moveToFirstItemAfterRefresh = moveToFirstItemAfterRefresh;
    }

    /**
     * A null listener is ignored; a non-null one also turns loading on and adds the footer once.
     */
    public void setOnLoadListener(OnLoadMoreListener listener) {
        if (listener != null) {
            loadMoreListener = listener;
            canLoadMore = true;
            if (canLoadMore) {
                if (getFooterViewsCount() == 0) {
                    initFooter();
                }
            }
        }
    }

    public void setOnMyScroll(OnMyScrollListener listener){onScrollListener = listener;}
    public void setOnMyScrollListener(AbsListView.OnScrollListener listener){scrollListener = listener;}
    public void setOnMyScrollStateChanged(OnMyScrollStateChangedListener listener){onScrollStateChangedListener = listener;}
    /**
     * A non-null listener turns refresh on; a null one leaves the current listener and canRefresh
     * unchanged.
     */
    public void setOnRefreshListener(OnRefreshListener listener) {
        if (listener != null) {
            refreshListener = listener;
            canRefresh = true;
        }
    }



}
