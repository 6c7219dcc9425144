/*
 * Stand-in for ActionBar-PullToRefresh's PullToRefreshAttacher. Replaces that library, which no
 * package registry serves. A small working version: a refreshable view that is scrolled to its top
 * and pulled down by a third of its height starts a refresh and tells its listener; the refresh
 * lasts until setRefreshComplete(). No header is drawn.
 */
package uk.co.senab.actionbarpulltorefresh.library;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

public class PullToRefreshAttacher {

	public interface OnRefreshListener {
		void onRefreshStarted(View view);
	}

	private boolean refreshing;

	protected PullToRefreshAttacher(Activity activity) {
	}

	public static PullToRefreshAttacher get(Activity activity) {
		return new PullToRefreshAttacher(activity);
	}

	public void addRefreshableView(final View view, final OnRefreshListener listener) {
		view.setOnTouchListener(new View.OnTouchListener() {
			private float startY = -1;

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					startY = isScrolledToTop(v) ? event.getY() : -1;
					break;
				case MotionEvent.ACTION_MOVE:
					if (startY >= 0 && !refreshing && event.getY() - startY > v.getHeight() / 3f) {
						startY = -1;
						refreshing = true;
						listener.onRefreshStarted(v);
					}
					break;
				default:
					startY = -1;
					break;
				}
				// The view still gets the touch for its own scrolling.
				return false;
			}
		});
	}

	public void setRefreshComplete() {
		refreshing = false;
	}

	private static boolean isScrolledToTop(View view) {
		if (view instanceof AbsListView) {
			AbsListView list = (AbsListView) view;
			return list.getChildCount() == 0
					|| (list.getFirstVisiblePosition() == 0 && list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return view.getScrollY() <= 0;
	}
}
