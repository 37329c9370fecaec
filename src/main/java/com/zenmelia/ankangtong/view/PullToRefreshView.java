/*
 * The header sits above the content with a negative top margin equal to its height, and every pull
 * changes only that one margin. Raising the margin toward 0 reveals the header; lowering it below
 * minus the header height slides the content up and reveals the footer, which is added after the
 * content. onInterceptTouchEvent claims a vertical drag once isRefreshViewScroll judges it a pull,
 * and onTouchEvent moves the margin and settles it on release. Each side stays REFRESHING until
 * its matching complete method is called.
 */
package com.zenmelia.ankangtong.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 下拉刷新、上拉加载。Wraps one content view (a list, a scroll view, a web view) given in the
 * layout. Pulling down while the content is at its top shows the header and, released far
 * enough, calls OnHeaderRefreshListener; pulling up at its bottom does the same with the footer
 * and OnFooterRefreshListener. The indicator stays until onHeaderRefreshComplete /
 * onFooterRefreshComplete.
 */
public class PullToRefreshView extends LinearLayout {
    /**
     * Each indicator has its own state: PULL_TO_REFRESH until the pull passes its threshold,
     * RELEASE_TO_REFRESH beyond it, and REFRESHING from release until the complete call.
     */
    private static final int PULL_TO_REFRESH = 0;
    private static final int RELEASE_TO_REFRESH = 1;
    private static final int REFRESHING = 2;

    private View mHeaderView;
    private View mFooterView;
    private TextView mHeaderText;
    private TextView mFooterText;
    private ProgressBar mHeaderProgress;
    private ProgressBar mFooterProgress;
    private View mContentView;
    private int mHeaderHeight;
    private int mFooterHeight;
    private int mHeaderState = PULL_TO_REFRESH;
    private int mFooterState = PULL_TO_REFRESH;
    /**
     * 1 while the header is pulled, -1 while the footer is pulled
     */
    private int mPullState;
    /**
     * Holds the last raw screen Y; raw coordinates stay steady while the layout under the finger
     * shifts with the margin.
     */
    private int mLastY;
    private final int mTouchSlop;
    private boolean mEnablePullDown = true;
    private boolean mEnablePullUp = true;
    private OnHeaderRefreshListener mOnHeaderRefreshListener;
    private OnFooterRefreshListener mOnFooterRefreshListener;

    public PullToRefreshView(Context context) {
        this(context, null);
    }

    public PullToRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        mHeaderView = buildIndicator(context, true);
        // Valid right away because buildIndicator measures the row before returning; a height of 0
        // would leave the margin at 0 and the header showing.
        mHeaderHeight = mHeaderView.getMeasuredHeight();
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, mHeaderHeight);
        params.topMargin = -mHeaderHeight;
        addView(mHeaderView, params);
    }

    /**
     * A row with a spinner and a line of text, measured at once so its height is known.
     */
    private View buildIndicator(Context context, boolean header) {
        LinearLayout row = new LinearLayout(context);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        row.setPadding(0, pad, 0, pad);
        ProgressBar progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
        // Hidden until a refresh starts; GONE keeps the spinner from taking width in the measured
        // row.
        progress.setVisibility(View.GONE);
        TextView text = new TextView(context);
        text.setPadding(pad, 0, 0, 0);
        row.addView(progress);
        row.addView(text);
        if (header) {
            mHeaderProgress = progress;
            mHeaderText = text;
            text.setText("下拉刷新");
        } else {
            mFooterProgress = progress;
            mFooterText = text;
            text.setText("上拉加载更多");
        }
        row.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        return row;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The header was added in the constructor as child 0, so the first inflated child is child
        // 1; the footer then goes after it, as the last child.
        mContentView = getChildAt(1);
        mFooterView = buildIndicator(getContext(), false);
        mFooterHeight = mFooterView.getMeasuredHeight();
        addView(mFooterView, new LayoutParams(LayoutParams.MATCH_PARENT, mFooterHeight));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        int y = (int) e.getRawY();
        switch (e.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - mLastY;
                // Past the touch slop and judged a pull, the gesture is taken from the child.
                // mLastY restarts here, so the first delta in onTouchEvent covers only the move
                // after interception.
                if (Math.abs(deltaY) > mTouchSlop && isRefreshViewScroll(deltaY)) {
                    mLastY = y;
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getRawY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = y;
                // the touch reached this view itself (no child took it), so it may start a pull
                return true;
            case MotionEvent.ACTION_MOVE:
                int deltaY = y - mLastY;
                // isRefreshViewScroll also sets mPullState, so a drag that reaches this view
                // unclaimed can still start a pull here.
                if (mPullState == 0 && !isRefreshViewScroll(deltaY)) {
                    return false;
                }
                mLastY = y;
                if (mPullState == 1) {
                    headerPrepareToRefresh(deltaY);
                } else if (mPullState == -1) {
                    footerPrepareToRefresh(deltaY);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // On release, the pull either starts a refresh or snaps the margin back to hidden,
                // using the same thresholds as while moving.
                int topMargin = getHeaderTopMargin();
                if (mPullState == 1) {
                    if (topMargin >= 0) {
                        headerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderHeight);
                    }
                } else if (mPullState == -1) {
                    if (Math.abs(topMargin) >= mHeaderHeight + mFooterHeight) {
                        footerRefreshing();
                    } else {
                        setHeaderTopMargin(-mHeaderHeight);
                    }
                }
                // Cleared so that the next gesture must qualify again through isRefreshViewScroll.
                mPullState = 0;
                return true;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Whether a move of deltaY starts a pull: down at the content's top, up at its bottom, neither
     * while a refresh runs.
     */
    private boolean isRefreshViewScroll(int deltaY) {
        // Refusing while either side refreshes keeps the margin fixed until
        // onHeaderRefreshComplete or onFooterRefreshComplete is called.
        if (mHeaderState == REFRESHING || mFooterState == REFRESHING || mContentView == null) {
            return false;
        }
        // canScrollVertically(-1) returning false means the content is at its top; the check with
        // 1 does the same for its bottom.
        if (deltaY > 0 && mEnablePullDown && !mContentView.canScrollVertically(-1)) {
            mPullState = 1;
            return true;
        }
        if (deltaY < 0 && mEnablePullUp && !mContentView.canScrollVertically(1)) {
            mPullState = -1;
            return true;
        }
        return false;
    }

    /**
     * Moves the header by a third of the finger's move.
     */
    private int changingHeaderViewTopMargin(int deltaY) {
        // Worked example: a margin of -60 and a 50 px move give -60 + 15 = -45, so a header 60 px
        // tall is fully out after 200 px of finger travel.
        int newTopMargin = (int) (getHeaderTopMargin() + deltaY * 0.3f);
        // a pull never pushes past the other end's resting place
        if (mPullState == 1) {
            newTopMargin = Math.max(newTopMargin, -mHeaderHeight);
        } else {
            newTopMargin = Math.min(newTopMargin, -mHeaderHeight);
        }
        setHeaderTopMargin(newTopMargin);
        return newTopMargin;
    }

    private void headerPrepareToRefresh(int deltaY) {
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        // The label and state change only when the threshold is crossed, so setText is not called
        // on every move.
        if (newTopMargin >= 0 && mHeaderState != RELEASE_TO_REFRESH) {
            mHeaderText.setText("松开后刷新");
            mHeaderState = RELEASE_TO_REFRESH;
        } else if (newTopMargin < 0 && mHeaderState != PULL_TO_REFRESH) {
            mHeaderText.setText("下拉刷新");
            mHeaderState = PULL_TO_REFRESH;
        }
    }

    private void footerPrepareToRefresh(int deltaY) {
        int newTopMargin = changingHeaderViewTopMargin(deltaY);
        // With a header and a footer each 60 px tall, the threshold is a margin of -120 or lower;
        // starting from -60, that takes 200 px of upward finger travel.
        if (Math.abs(newTopMargin) >= mHeaderHeight + mFooterHeight && mFooterState != RELEASE_TO_REFRESH) {
            mFooterText.setText("松开后加载");
            mFooterState = RELEASE_TO_REFRESH;
        } else if (Math.abs(newTopMargin) < mHeaderHeight + mFooterHeight && mFooterState != PULL_TO_REFRESH) {
            mFooterText.setText("上拉加载更多");
            mFooterState = PULL_TO_REFRESH;
        }
    }

    private void headerRefreshing() {
        mHeaderState = REFRESHING;
        // A margin of 0 holds the header in view while the listener works. The state is already
        // REFRESHING when the listener runs, so a complete call made from inside it still resets
        // everything.
        setHeaderTopMargin(0);
        mHeaderProgress.setVisibility(View.VISIBLE);
        mHeaderText.setText("正在刷新...");
        if (mOnHeaderRefreshListener != null) {
            mOnHeaderRefreshListener.onHeaderRefresh(this);
        }
    }

    private void footerRefreshing() {
        mFooterState = REFRESHING;
        // Pins the margin exactly at the footer threshold so the whole footer stays in view during
        // the load.
        setHeaderTopMargin(-(mHeaderHeight + mFooterHeight));
        mFooterProgress.setVisibility(View.VISIBLE);
        mFooterText.setText("正在加载...");
        if (mOnFooterRefreshListener != null) {
            mOnFooterRefreshListener.onFooterRefresh(this);
        }
    }

    private void setHeaderTopMargin(int topMargin) {
        // Setting the layout params requests a new layout, which moves the header, content and
        // footer together.
        LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
        params.topMargin = topMargin;
        mHeaderView.setLayoutParams(params);
    }

    private int getHeaderTopMargin() {
        return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
    }

    /**
     * 刷新结束，收起头部
     */
    public void onHeaderRefreshComplete() {
        // While the footer is still loading, the margin stays where footerRefreshing put it, so
        // the footer remains shown.
        if (mFooterState != REFRESHING) {
            setHeaderTopMargin(-mHeaderHeight);
        }
        mHeaderProgress.setVisibility(View.GONE);
        mHeaderText.setText("下拉刷新");
        mHeaderState = PULL_TO_REFRESH;
    }

    /**
     * 加载结束，收起底部
     */
    public void onFooterRefreshComplete() {
        // While the header is still refreshing, the margin stays at 0, so the header remains
        // shown.
        if (mHeaderState != REFRESHING) {
            setHeaderTopMargin(-mHeaderHeight);
        }
        mFooterProgress.setVisibility(View.GONE);
        mFooterText.setText("上拉加载更多");
        mFooterState = PULL_TO_REFRESH;
    }

    /**
     * 禁止上拉加载
     */
    public void disableScroolUp() {
        mEnablePullUp = false;
    }

    /**
     * 禁止下拉刷新
     */
    public void disableScroolDown() {
        mEnablePullDown = false;
    }

    public void enableScroolDown() {
        mEnablePullDown = true;
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener headerRefreshListener) {
        mOnHeaderRefreshListener = headerRefreshListener;
    }

    public void setOnFooterRefreshListener(OnFooterRefreshListener footerRefreshListener) {
        mOnFooterRefreshListener = footerRefreshListener;
    }

    public interface OnHeaderRefreshListener {
        void onHeaderRefresh(PullToRefreshView view);
    }

    public interface OnFooterRefreshListener {
        void onFooterRefresh(PullToRefreshView view);
    }
}
