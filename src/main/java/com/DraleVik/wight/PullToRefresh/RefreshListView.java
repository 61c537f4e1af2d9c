/*
 * ListView with a header and a footer that are both hidden by negative top padding. Touch moves
 * change the header padding and drive a three-state machine; lifting the finger past the threshold
 * calls onRefresh. Scroll callbacks reveal the footer at the bottom and call onLoadMore once per
 * load. The listener must call resetHeader or resetFooter when its work finishes, otherwise the
 * list stays in the refreshing or loading state.
 */
package com.DraleVik.wight.PullToRefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.DraleVik.util2.ResourceUtils;

import java.text.SimpleDateFormat;

/**
 * 下拉刷新 上拉加载更多 ListView
 */

public class RefreshListView extends ListView implements AbsListView.OnScrollListener{

    private static final String TAG = RefreshListView.class.getSimpleName();

    /**
     * Moves from PULL_DOWN to RELEASE once the header is fully pulled out, back again if pushed
     * up, and from RELEASE to REFRESHING on lift. Only resetHeader returns it to PULL_DOWN.
     */
    private final int STATE_PULL_DOWN = 0;
    private final int STATE_RELEASE = 1;
    private final int STATE_REFRESHING = 2;
    private int state = STATE_PULL_DOWN;
    private View headerView;
    private int headerHeight;
    private int downY;
    private int firstVisibleItem;
    private Animation rotateUpAnimation;
    private Animation rotateDownAnimation;
    private ImageView arrowImage;
    private TextView stateText;
    private TextView lastUpdateText;
    private OnRefreshListener refreshListener;
    private View footerView;
    private int footerHeight;
    private boolean isLoadingMore = false;
    private boolean isAtBottom;
    private Context context;
    private TextView footerText;
    private ProgressBar footerProgress;

    public RefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initHeader();
        initFooter();
        setOnScrollListener(this);
    }

    /**
     * 初始化脚布局
     */
    private void initFooter() {
        footerView = View.inflate(getContext(), ResourceUtils.getLayoutId(context,"joy_listview_footer"), null);
        footerText = (TextView) footerView.findViewById(ResourceUtils.getIdResId(context,"tv_listview_footer_text"));
        footerProgress = (ProgressBar) footerView.findViewById(ResourceUtils.getIdResId(context,"pb_listview_header"));
        // measure(0, 0) uses unspecified specs, giving the natural height. A top padding of minus
        // that height then keeps the view out of sight.
        footerView.measure(0, 0);
        footerHeight = footerView.getMeasuredHeight();
        footerView.setPadding(0, -footerHeight, 0, 0);
        this.addFooterView(footerView);
    }

    /**
     * 初始化头布局
     */
    private void initHeader() {
        headerView = View.inflate(getContext(), ResourceUtils.getLayoutId(context,"joy_listview_header"), null);
        arrowImage = (ImageView) headerView.findViewById(ResourceUtils.getIdResId(context,"iv_listview_header_arrow"));
        stateText = (TextView) headerView.findViewById(ResourceUtils.getIdResId(context,"tv_listview_header_state"));
        lastUpdateText = (TextView) headerView.findViewById(ResourceUtils.getIdResId(context,"tv_listview_header_last_update_time"));
        lastUpdateText.setText("首次加载" + getLastUpdateTime());
        headerView.measure(0, 0);
        headerHeight = headerView.getMeasuredHeight();
        headerView.setPadding(0, -headerHeight, 0, 0);
        this.addHeaderView(headerView);
        initAnimations();
    }

    private String getLastUpdateTime() {
        // A new formatter is built on each call, using the default locale and time zone.
        final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(System.currentTimeMillis());
    }

    private void initAnimations() {
        // Both rotations pivot on the arrow's centre, and fillAfter holds the end angle. Up turns
        // 0 to -180, and down continues from -180 to -360, so the arrow ends at its starting
        // orientation.
        rotateUpAnimation = new RotateAnimation(0f, -180f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateUpAnimation.setDuration(1000);
        rotateUpAnimation.setFillAfter(true);
        rotateDownAnimation = new RotateAnimation(-180f, -360f,
                Animation.RELATIVE_TO_SELF,
                0.5f,
                Animation.RELATIVE_TO_SELF,
                0.5f);
        rotateDownAnimation.setDuration(1000);
        rotateDownAnimation.setFillAfter(true);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = (int) ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int moveY = (int) ev.getY();
                // The drag distance is halved. With a header height of 120, a 200px drag gives
                // offset 100 and padding -20 (still PULL_DOWN); a 300px drag gives padding 30 and
                // switches to RELEASE.
                int offsetY = (moveY - downY) / 2;
                int paddingTop = -headerHeight + offsetY;
                // The pull applies only while the first row is visible and the header is at least
                // partly out. Returning true consumes the move, so the list does not scroll at the
                // same time.
                if (firstVisibleItem == 0 && -headerHeight < paddingTop) {
                    if (paddingTop > 0 && this.state == STATE_PULL_DOWN) {
                        this.state = STATE_RELEASE;
                        updateHeaderState();
                    } else if (paddingTop < 0 && this.state == STATE_RELEASE) {
                        this.state = STATE_PULL_DOWN;
                        updateHeaderState();
                    }
                    headerView.setPadding(0, paddingTop, 0, 0);
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Lifting in RELEASE pins the header at full height and notifies the listener.
                // Lifting in PULL_DOWN hides it again. In REFRESHING nothing changes until
                // resetHeader is called.
                if (this.state == STATE_RELEASE) {
                    headerView.setPadding(0, 0, 0, 0);
                    this.state = STATE_REFRESHING;
                    updateHeaderState();
                    if (refreshListener != null) {
                        refreshListener.onRefresh();
                    }
                } else if (this.state == STATE_PULL_DOWN) {
                    headerView.setPadding(0, -headerHeight, 0, 0);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void updateHeaderState() {
        switch (this.state) {
            case STATE_PULL_DOWN:
                stateText.setText("下拉加载");
                arrowImage.startAnimation(rotateDownAnimation);
                break;
            case STATE_RELEASE:
                stateText.setText("松开加载");
                arrowImage.startAnimation(rotateUpAnimation);
                break;
            case STATE_REFRESHING:
                // Because fillAfter keeps the rotation applied, the animation is cleared before
                // the arrow is hidden.
                arrowImage.clearAnimation();
                arrowImage.setVisibility(GONE);
                stateText.setText("加载中...");
                break;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // Loading is triggered when scrolling stops or flings at the bottom. isLoadingMore blocks
        // repeat onLoadMore calls until resetFooter clears it.
        if ((scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
                || scrollState == AbsListView.OnScrollListener.SCROLL_STATE_FLING)) {
            if (!isAtBottom || isLoadingMore) {
                return;
            }
            this.isLoadingMore = true;
            footerText.setVisibility(VISIBLE);
            footerText.setText("正在加载");
            footerProgress.setVisibility(VISIBLE);
            // Selecting the position past the last data row scrolls the footer into view.
            setSelection(this.getCount());
            if (refreshListener != null) {
                refreshListener.onLoadMore();
            }
        }

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        // totalItemCount includes the header and footer, so this holds when the footer row is the
        // last visible one. The footer is uncovered here and hidden again only by resetFooter.
        if (getLastVisiblePosition() == totalItemCount - 1) {
            isAtBottom = true;
            footerView.setPadding(0, 0, 0, 0);
        } else {
            isAtBottom = false;
        }

    }

    public void setOnRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * 刷新结束，恢复各种状态
     */
    public void resetHeader() {
        // Hides the header, restores the arrow and text, stamps the update time, and re-arms the
        // pull state machine.
        headerView.setPadding(0, -headerHeight, 0, 0);
        arrowImage.setVisibility(VISIBLE);
        stateText.setText("下拉加载");
        lastUpdateText.setText("上次加载" + getLastUpdateTime());
        state = STATE_PULL_DOWN;
    }

    /**
     * 加载更多结束，隐藏脚布局
     */
    public void resetFooter() {
        // Hides the footer again and clears isLoadingMore, so the next bottom scroll can trigger
        // onLoadMore.
        footerView.setPadding(0, -footerHeight, 0, 0);
        this.isLoadingMore = false;
        footerText.setText("准备加载");
        footerText.setVisibility(INVISIBLE);
        footerProgress.setVisibility(INVISIBLE);
    }
}
