/*
 * Zoomable page view that routes touches through a pinch detector and a gesture detector and stops
 * the hosting pager from swiping while the image is zoomed. Zoom changes arrive in onZoom, which
 * snaps back below the minimum and enables paging only at scale 1. nextZoomScale alternates
 * between zoom levels on repeated calls. scrollImage pans only when the scale is not 1, and
 * flingImage pans only above a speed threshold.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

@SuppressLint("ViewConstructor")
public final class ZoomImageView extends ImageViewTouchBase
{
	protected GestureDetector.OnGestureListener gestureListener;
	protected ScaleGestureDetector.OnScaleGestureListener scaleListener;
	protected GestureDetector gestureDetector;
	protected ScaleGestureDetector scaleDetector;
	/**
	 * System touch slop in pixels, scaled for screen density.
	 */
	protected int touchSlop;
	protected float minScale;

	/**
	 * +1 while stepping up through zoom levels; -1 once the maximum has been returned, so the next
	 * step resets to 1.
	 */
	protected int scaleDirection;

	/**
	 * Set per page by GalleryPagerAdapter: true for images, false for audio and video entries.
	 */
	protected boolean canScrollLeft= true; 
	protected boolean canScrollRight= true;
	protected boolean canScroll= true;

	SingleTapListener singleTapListener;
	TouchEventListener touchListener;
	JazzyViewPager pager;

	public ZoomImageView(Context context, JazzyViewPager pager) {
		super(context);

		this.pager= pager;
	}

	@Override
	protected void init(Context context, AttributeSet attrs, int defStyle)
	{
		super.init(context, attrs, defStyle);

		touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		gestureListener = new GestureListener(this);
		scaleListener = new ScaleListener(this);

		scaleDetector = new ScaleGestureDetector(getContext(), scaleListener);
		// The null handler and the true flag select the constructor that ignores multitouch, which
		// leaves pinches to scaleDetector.
		gestureDetector = new GestureDetector(getContext(), gestureListener, null, true);
		scaleDirection = 1;
	}

	public void setSingleTapListener(SingleTapListener singleTapListener)
	{
		this.singleTapListener= singleTapListener;
	}

	public void setCanScrollLeft(boolean canScrollLeft)
	{
		this.canScrollLeft= canScrollLeft;
	}

	public void setCanScrollRight(boolean canScrollRight)
	{
		this.canScrollRight= canScrollRight;
	}

	@Override
	protected void applyImageDrawable(Drawable drawable, Matrix initial_matrix, float min_zoom, float max_zoom)
	{
		super.applyImageDrawable(drawable, initial_matrix, min_zoom, max_zoom);

		// minScale becomes the maximum zoom, which sets the step size that nextZoomScale uses.
		float maxZoom = (float) getMaxZoom() / (float) 1;
		minScale = maxZoom;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		// The scale detector sees every event. The gesture detector is skipped while a pinch is in
		// progress, so scrolls and taps are not fired mid-pinch.
		scaleDetector.onTouchEvent(event);

		if (!scaleDetector.isInProgress())
			gestureDetector.onTouchEvent(event);

		int action = event.getAction();
		switch (action & MotionEvent.ACTION_MASK)
		{
			case MotionEvent.ACTION_UP:
				// On release, an image that a pinch left below the minimum zoom is set back to
				// that minimum.
				if (getScale() < getMinZoom())
					zoomTo(getMinZoom());
					break;
		}

		// Every event is consumed, so the whole gesture stream reaches this view.
		return true;
	}

	@Override
	protected void onZoom(float scale)
	{
		if (scale < getMinZoom())
		{
			zoomTo(getMinZoom());
		}
		else if(scale == 1f)
		{
			pager.setPagingEnabled(true);
		}
		else
		{
			pager.setPagingEnabled(false);
		}
	}

	protected float nextZoomScale(float scale, float maxZoom)
	{
		if (scaleDirection == 1)
		{
			// Example with minScale equal to maxZoom 3: scale 1 gives 1 + 6 > 3, so the direction
			// flips and 3 is returned, and the next call returns 1. The plain step, scale +
			// minScale, is taken only when two more steps still fit under maxZoom.
			if ((scale + (minScale * 2)) <= maxZoom)
			{
				return scale + minScale;
			}
			else
			{
				scaleDirection = -1;
				return maxZoom;
			}
		}
		else
		{
			scaleDirection = 1;
			return 1f;
		}
	}

	/**
	 * Fixed capability flags; each of the three always returns true.
	 */
	public static boolean isGestureSupported()
	{
		return true;
	}

	public static boolean isSwipeEnabled()
	{
		return true;
	}

	public static boolean isZoomEnabled()
	{
		return true;
	}

	public boolean scrollImage(float distanceX, float distanceY)
	{
		// At scale exactly 1, the method returns false without panning.
		boolean isPositiveZoom= getScale() == 1f;

		if (isPositiveZoom)
		{
			return false;
		}

		// Marks the image as moved by the user. The distances are negated because GestureDetector
		// reports scroll distance as previous minus current, so the image follows the finger.
		userScrolled= true;
		panBy(-distanceX, -distanceY);
		invalidate();

		return true;
	}

	public boolean flingImage(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY)
	{
		float deltaX = e2.getX() - e1.getX();
		float deltaY = e2.getY() - e1.getY();

		// Only flings faster than 800 pixels per second on either axis pan the image, which then
		// moves half the drag distance; for example, a 200 px horizontal drag pans 100 px.
		if (Math.abs(velocityX)>800||Math.abs(velocityY)>800)
		{
			userScrolled= true;
			panByAnimated(deltaX / 2, deltaY / 2);
			invalidate();

			return true;
		}
		else
		{
			return false;
		}
	}
}
