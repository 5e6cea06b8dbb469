/*
 * Wraps a ListView with a pull-to-refresh header and a load-more footer, driven from
 * dispatchTouchEvent and an internal scroll listener. Touch tracking moves the header through four
 * states (done, pull, release, loading) by changing its top padding; releasing past the header
 * height fires OnDropDownListener, and the caller ends it with onDropDownComplete. The footer
 * fires OnBottomListener on click or when scrolling stops at the end, guarded by hasMore and
 * bottomLoading, and the caller ends it with onBottomComplete or setHasMore(false).
 */
package com.fenlerix.android.appframework.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import fenlerix.mobile.governmentwebsite.R;

/**
 * 下拉刷新、上拉加载更多的ListView
 * <p>
 * 第一行是下拉刷新头(平时藏起来),所以数据行的position从1开始;setDropDownStyle(false)去掉刷新头后
 * 数据行从0开始。最后一行是"加载更多",点击它或者滚动到底部时调用OnBottomListener。
 * 刷新头和加载更多行总有一个在,所以setAdapter之后getAdapter()返回的是包装过的WrapperListAdapter。
 */
public class PullToLoadDataListView extends ListView {

	/** 下拉刷新 */
	public interface OnDropDownListener {
		void onDropDown();
	}

	/** 加载更多 */
	public interface OnBottomListener {
		void onBottom();
	}

	// 刷新头的状态
	private static final int HEADER_DONE = 0;
	/**
	 * PULL means pulled but not far enough to refresh, RELEASE means lifting now starts a refresh,
	 * and LOADING lasts until onDropDownComplete.
	 */
	private static final int HEADER_PULL = 1;
	private static final int HEADER_RELEASE = 2;
	private static final int HEADER_LOADING = 3;

	/** 手指移动的距离除以这个数才是刷新头拉出来的高度 */
	private static final float PULL_RATIO = 2f;

	private LinearLayout headerView;
	private TextView headerText;
	private TextView headerSecondText;
	private ProgressBar headerProgress;
	/**
	 * Measured once in init; the header is hidden by a top padding of minus this height.
	 */
	private int headerHeight;
	private int headerState = HEADER_DONE;
	private boolean dropDownStyle = true;

	private View footerView;
	private View footerContent;
	private TextView footerText;
	private ProgressBar footerProgress;
	private boolean hasMore = true;
	private boolean bottomLoading = false;

	private OnDropDownListener onDropDownListener;
	private OnBottomListener onBottomListener;
	/**
	 * The caller's scroll listener, kept here so the internal listener stays installed and
	 * forwards to it.
	 */
	private OnScrollListener userScrollListener;

	// 手势记录
	private boolean recording = false;
	/**
	 * Y of the touch where recording began; the pull distance is measured from here.
	 */
	private float startY;
	/** 最近一次手势是往下拉的(往下拉不算滚到底部) */
	private boolean draggedDown = false;
	/**
	 * Y of the last ACTION_DOWN, compared with later moves to set draggedDown.
	 */
	private float touchDownY;

	public PullToLoadDataListView(Context context) {
		super(context);
		init(context);
	}

	public PullToLoadDataListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToLoadDataListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		LayoutInflater inflater = LayoutInflater.from(context);

		// 下拉刷新头
		headerView = (LinearLayout) inflater.inflate(R.layout.pull_to_load_header, this, false);
		headerText = (TextView) headerView.findViewById(R.id.pull_to_load_header_text);
		headerSecondText = (TextView) headerView.findViewById(R.id.pull_to_load_header_second_text);
		headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_load_header_progress);
		// Measured with UNSPECIFIED specs because the header is not laid out yet, giving its
		// natural height so it can be hidden before first display.
		headerView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		headerHeight = headerView.getMeasuredHeight();
		// e.g. a 120px header gets top padding -120, pushing its content fully out of view.
		setHeaderPadding(-headerHeight);
		// 不可选,点击刷新头不会当作点击数据行
		addHeaderView(headerView, null, false);

		// 加载更多
		footerView = inflater.inflate(R.layout.pull_to_load_footer, this, false);
		footerContent = footerView.findViewById(R.id.pull_to_load_footer_content);
		footerText = (TextView) footerView.findViewById(R.id.pull_to_load_footer_text);
		footerProgress = (ProgressBar) footerView.findViewById(R.id.pull_to_load_footer_progress);
		footerView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadBottom();
			}
		});
		// Not selectable, so the footer does not count as a row click; taps still reach its own
		// click listener.
		addFooterView(footerView, null, false);

		// Calls super directly because this class overrides setOnScrollListener to capture the
		// caller's listener.
		super.setOnScrollListener(new BottomScrollListener());
	}

	// ---------------------------------------------------------------- 下拉刷新

	public void setOnDropDownListener(OnDropDownListener listener) {
		onDropDownListener = listener;
	}

	/**
	 * 是否使用下拉刷新。false时去掉刷新头,数据行的position从0开始
	 */
	public void setDropDownStyle(boolean dropDownStyle) {
		if (this.dropDownStyle == dropDownStyle) {
			return;
		}
		this.dropDownStyle = dropDownStyle;
		// Stops any gesture in progress and collapses the header before it is added or removed.
		recording = false;
		resetHeader();
		if (dropDownStyle) {
			addHeaderView(headerView, null, false);
		} else {
			removeHeaderView(headerView);
		}
	}

	/**
	 * 下拉刷新完成,刷新头收起;secondText显示在刷新头的第二行(如"加载完成！")
	 */
	public void onDropDownComplete(String secondText) {
		// Only collapses the header; the list data and adapter are left to the caller.
		resetHeader();
		if (secondText != null) {
			setHeaderSecondText(secondText);
		}
	}

	/** 刷新头的第二行文字,如"最后更新于 ..." */
	public void setHeaderSecondText(CharSequence text) {
		headerSecondText.setText(text);
		// Empty or null text hides the second line so the header has no blank row.
		headerSecondText.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
	}

	private void resetHeader() {
		headerState = HEADER_DONE;
		headerText.setText(R.string.pull_to_load_pull);
		headerProgress.setVisibility(View.GONE);
		setHeaderPadding(-headerHeight);
	}

	private void setHeaderPadding(int top) {
		headerView.setPadding(headerView.getPaddingLeft(), top, headerView.getPaddingRight(),
				headerView.getPaddingBottom());
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			touchDownY = ev.getY();
			// Each new gesture starts as not pulling down.
			draggedDown = false;
		} else if (ev.getAction() == MotionEvent.ACTION_MOVE || ev.getAction() == MotionEvent.ACTION_UP) {
			// Compares with the down position; e.g. down at 300 and up at 420 marks a downward
			// drag, so the scroll listener will not load more from that gesture.
			draggedDown = ev.getY() > touchDownY;
		}
		if (dropDownStyle) {
			// The list still gets every event through super, so normal scrolling continues while
			// the header is tracked.
			trackPull(ev);
		}
		return super.dispatchTouchEvent(ev);
	}

	/** 在顶部往下拉超过刷新头的高度后松开,开始刷新 */
	private void trackPull(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Recording starts only when the header row is the first visible position, that is
			// when the list is at the top.
			recording = getFirstVisiblePosition() == 0;
			startY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Lets a gesture that began mid-list start pulling once it reaches the top, measured
			// from that point instead of the original down.
			if (!recording && getFirstVisiblePosition() == 0) {
				recording = true;
				startY = ev.getY();
			}
			// While loading, moves are ignored so the header stays fully open.
			if (!recording || headerState == HEADER_LOADING) {
				break;
			}
			// Finger travel is halved; e.g. moving 300px with a 120px header gives pull 150, which
			// is at least 120, so the state becomes release and the top padding becomes 30.
			int pull = (int) ((ev.getY() - startY) / PULL_RATIO);
			// Dragging back above the start point collapses the header again.
			if (pull <= 0) {
				if (headerState != HEADER_DONE) {
					resetHeader();
				}
				break;
			}
			if (pull >= headerHeight) {
				if (headerState != HEADER_RELEASE) {
					headerState = HEADER_RELEASE;
					headerText.setText(R.string.pull_to_load_release);
				}
			} else if (headerState != HEADER_PULL) {
				headerState = HEADER_PULL;
				headerText.setText(R.string.pull_to_load_pull);
			}
			// Top padding grows from -headerHeight at pull 0 to 0 when pull equals headerHeight,
			// and is positive beyond that, stretching the header.
			setHeaderPadding(pull - headerHeight);
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			recording = false;
			// Only a real lift in release state starts a refresh; ACTION_CANCEL just resets the
			// header.
			if (headerState == HEADER_RELEASE && ev.getAction() == MotionEvent.ACTION_UP) {
				headerState = HEADER_LOADING;
				headerText.setText(R.string.pull_to_load_loading);
				headerProgress.setVisibility(View.VISIBLE);
				// Padding 0 keeps the whole header showing while loading.
				setHeaderPadding(0);
				if (onDropDownListener != null) {
					onDropDownListener.onDropDown();
				}
			} else if (headerState != HEADER_LOADING) {
				// A refresh already running keeps its header open; any other state collapses on
				// lift.
				resetHeader();
			}
			break;
		default:
			break;
		}
	}

	// ---------------------------------------------------------------- 加载更多

	public void setOnBottomListener(OnBottomListener listener) {
		onBottomListener = listener;
	}

	/** 点击"加载更多"或滚动到底部时调用listener.onClick(加载更多那一行) */
	public void setOnBottomListener(final View.OnClickListener listener) {
		if (listener == null) {
			onBottomListener = null;
			return;
		}
		// Adapts a View.OnClickListener by passing the footer view as the clicked view.
		onBottomListener = new OnBottomListener() {
			@Override
			public void onBottom() {
				listener.onClick(footerView);
			}
		};
	}

	/** 是否还有更多数据;没有时隐藏"加载更多" */
	public void setHasMore(boolean hasMore) {
		this.hasMore = hasMore;
		updateFooter();
	}

	/** 加载更多完成 */
	public void onBottomComplete() {
		bottomLoading = false;
		updateFooter();
	}

	private void loadBottom() {
		// Returns without loading when there is nothing more, a load is still running before
		// onBottomComplete, or no listener is set.
		if (!hasMore || bottomLoading || onBottomListener == null) {
			return;
		}
		// Set before calling the listener, so a scroll stop during the load cannot fire it again.
		bottomLoading = true;
		updateFooter();
		onBottomListener.onBottom();
	}

	private void updateFooter() {
		if (!hasMore) {
			// Hides only the inner content; the footer view itself stays in the list.
			footerContent.setVisibility(View.GONE);
			return;
		}
		footerContent.setVisibility(View.VISIBLE);
		if (bottomLoading) {
			footerText.setText(R.string.pull_to_load_loading);
			footerProgress.setVisibility(View.VISIBLE);
		} else {
			footerText.setText(R.string.pull_to_load_more);
			footerProgress.setVisibility(View.GONE);
		}
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		// Does not call super, so the internal BottomScrollListener stays the list's only
		// registered listener.
		userScrollListener = l;
	}

	/** 滚动停下时"加载更多"这一行露出来就加载下一页(下拉的手势除外) */
	private class BottomScrollListener implements OnScrollListener {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// e.g. with 20 rows plus header and footer, getCount is 22 and the footer is position
			// 21, so loading starts once position 21 is visible when scrolling stops, unless the
			// gesture was a downward drag or the header is active.
			if (scrollState == SCROLL_STATE_IDLE && !draggedDown && headerState == HEADER_DONE
					&& getLastVisiblePosition() >= getCount() - 1) {
				loadBottom();
			}
			if (userScrollListener != null) {
				userScrollListener.onScrollStateChanged(view, scrollState);
			}
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
				int totalItemCount) {
			// Forwarded unchanged; the counts include the header and footer rows.
			if (userScrollListener != null) {
				userScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
			}
		}
	}
}
