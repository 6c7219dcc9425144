package com.tormeria.whozcallinggdirectory.gallery;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;

/**
 * ViewPager whose swiping can be switched off, that remembers the view of each page, and that can
 * play a page transition while swiping. Stack keeps the outgoing page in place while the next one
 * slides over it; Standard is the plain ViewPager slide.
 */
public class JazzyViewPager extends ViewPager {

	public enum TransitionEffect {
		Standard, Stack
	}

	private boolean pagingEnabled = true;
	private TransitionEffect effect = TransitionEffect.Standard;
	private final HashMap<Integer, View> pageViews = new HashMap<Integer, View>();

	public JazzyViewPager(Context context) {
		super(context);
	}

	public JazzyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTransitionEffect(TransitionEffect effect) {
		this.effect = effect;
	}

	/**
	 * Applies the chosen effect. Stack draws the pages from left to right, so the incoming page
	 * covers the outgoing one.
	 */
	public void setupPager() {
		setChildrenDrawingOrderEnabled(effect == TransitionEffect.Stack);
	}

	public void setPagingEnabled(boolean enabled) {
		pagingEnabled = enabled;
	}

	public void setPageView(View view, int position) {
		pageViews.put(Integer.valueOf(position), view);
	}

	public View getPageView(int position) {
		return pageViews.get(Integer.valueOf(position));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return pagingEnabled && super.onTouchEvent(event);
	}

	@Override
	protected void onPageScrolled(int position, float offset, int offsetPixels) {
		if (effect == TransitionEffect.Stack) {
			// Every page sits at its own place except the outgoing one, which follows the scroll.
			for (View page : pageViews.values())
				page.setTranslationX(0.0F);
			View outgoing = getPageView(position);
			if (outgoing != null && offset > 0.0F)
				outgoing.setTranslationX(offsetPixels);
		}
		super.onPageScrolled(position, offset, offsetPixels);
	}

	@Override
	protected int getChildDrawingOrder(int childCount, int i) {
		Integer[] order = new Integer[childCount];
		for (int index = 0; index < childCount; index++)
			order[index] = Integer.valueOf(index);
		Arrays.sort(order, new Comparator<Integer>() {
			@Override
			public int compare(Integer a, Integer b) {
				return getChildAt(a.intValue()).getLeft() - getChildAt(b.intValue()).getLeft();
			}
		});
		return order[i].intValue();
	}
}
