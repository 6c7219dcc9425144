package com.tormeria.whozcallinggdirectory.chat.gallery;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.tormeria.whozcallinggdirectory.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import uk.co.senab.photoview.PhotoView;

/**
 * Supplies one zoomable PhotoView page for each image path, loading the file asynchronously
 * through the shared ImageLoader. Each page object is the view itself, which is why destroyItem
 * can remove it directly and isViewFromObject can compare by identity.
 */
final class ImagePagerAdapter extends PagerAdapter
{

	private String[] imagePaths;
	final HorizontalScrollViewActivity activity;

	public ImagePagerAdapter(HorizontalScrollViewActivity horizontalscrollviewactivity, String[] imagePaths)
	{
		activity = horizontalscrollviewactivity;
		this.imagePaths = imagePaths;
	}

	/**
	 * The object is the PhotoView returned by instantiateItem, so it is removed as is.
	 */
	@Override
	public final void destroyItem(ViewGroup container, int position, Object object)
	{
		((ViewPager) container).removeView((ImageView) object);
	}

	@Override
	public final int getCount()
	{
		// Matches the activity's imagePaths array, which has no sentinel entry.
		return imagePaths.length;
	}

	@Override
	public final Object instantiateItem(ViewGroup viewgroup, int position)
	{
		PhotoView photoview;
		int padding;
		photoview = new PhotoView(activity);
		// The padding comes from a dimension resource, so it is already in pixels for the current
		// screen density.
		padding = activity.getResources().getDimensionPixelSize(R.dimen.padding_medium);
		photoview.setPadding(padding, padding, padding, padding);
		photoview.setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
		ViewPager viewpager = (ViewPager) viewgroup;
		// The view must be in the pager before it is returned, because the pager only tracks the
		// returned object.
		viewpager.addView(photoview, 0);
		ImageLoader imageloader = ImageLoader.getInstance();
		// Same options as the thumbnail strip: default image for empty, loading and failed URIs,
		// with memory and disk caching and 2-byte pixels.
		DisplayImageOptions options = (new DisplayImageOptions.Builder()).showImageForEmptyUri(R.drawable.default_image).showStubImage(R.drawable.default_image).showImageOnFail(R.drawable.default_image).cacheInMemory().cacheOnDisc().bitmapConfig(android.graphics.Bitmap.Config.RGB_565).build();
		imageloader.displayImage((new StringBuilder("file:///")).append(imagePaths[position]).toString(), photoview, options, loadingListener);
		return photoview;
	}

	@Override
	public final boolean isViewFromObject(View view, Object object)
	{
		// Pages are matched by reference, which is right here because instantiateItem returns the
		// same view it added.
		return view == (ImageView) object;
	}

	// never assigned, so images are loaded without a listener
	private com.nostra13.universalimageloader.core.listener.ImageLoadingListener loadingListener;
}
