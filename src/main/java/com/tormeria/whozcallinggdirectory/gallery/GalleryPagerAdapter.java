package com.tormeria.whozcallinggdirectory.gallery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.actionbarsherlock.app.ActionBar;
import com.tormeria.whozcallinggdirectory.R;

import java.io.File;
import java.util.ArrayList;

public final class GalleryPagerAdapter extends PagerAdapter
{
	/**
	 * Page count reported to the pager. It is kept apart from items, so it must not exceed
	 * items.size(), because instantiateItem indexes items by position.
	 */
	private int count;
	private JazzyViewPager pager;
	/**
	 * These fields are package-visible so ItemTapListener can reach them from a tapped page, to
	 * launch players and to toggle the action bar and controls.
	 */
	Activity activity;
	ArrayList<GridItem> items;
	ActionBar actionBar;
	RelativeLayout controlsLayout;
	private com.nostra13.universalimageloader.core.ImageLoader imageLoader;

	public GalleryPagerAdapter(Activity activity, JazzyViewPager pager, ActionBar actionBar, RelativeLayout controlsLayout)
	{
		this.activity= activity;
		this.pager= pager;
		this.actionBar= actionBar;
		this.controlsLayout= controlsLayout;

		// initImageLoader configures this shared singleton before any page asks it to display an
		// image.
		imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
		ImageLoaderHelper.initImageLoader();
	}

	@SuppressLint("NewApi")
	@Override
	public Object instantiateItem(ViewGroup container, int position)
	{
		// Each position gets a fresh view; no view is reused between pages.
		ZoomImageView item = new ZoomImageView(activity, pager);
		ImageView playButton = new ImageView(activity);
		playButton.setImageResource(R.drawable.btn_play);

		if (position == 5)
		{
			@SuppressWarnings("unused")
			String chatType = items.get(position).chatType;
		}

		if(items.get(position).filePath.startsWith("content://"))
		{
			Uri selectedImage = Uri.parse(items.get(position).filePath);

			// Looks up the DATA column to turn the content URI into a filesystem path. A null
			// cursor or an empty result leaves picturePath null.
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
            Cursor cursor = activity.getContentResolver().query(selectedImage, filePathColumn, null, null, null);
            String picturePath = null;
            if (cursor != null)
            {
                int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                if (cursor.moveToFirst())
                    picturePath = cursor.getString(columnIndex);
                cursor.close();
            }

            // Images get fit-to-screen display and horizontal scrolling. A null picturePath
            // reaches displayImage as an empty URI, so the loader shows bg_no_photo as set in
            // createDisplayOptions.
            if(items.get(position).chatType.equals("LEFT_CHAT_IMAGE") || items.get(position).chatType.equals("RIGHT_CHAT_IMAGE"))
            {
				item.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
				item.setCanScrollRight(true);
				item.setCanScrollLeft(true);
				playButton.setVisibility(View.GONE);
				imageLoader.displayImage(picturePath, item, ImageLoaderHelper.createDisplayOptions());
            }
            else if(items.get(position).chatType.equals("LEFT_CHAT_AUDIO") || items.get(position).chatType.equals("RIGHT_CHAT_AUDIO") || items.get(position).chatType.equals("LEFT_CHAT_RECORD") || items.get(position).chatType.equals("RIGHT_CHAT_RECORD"))
			{
				// Audio and voice records show a fixed icon with display type NONE and scrolling
				// off, since nothing is loaded for them.
				item.setDisplayType(ImageViewTouchBase.DisplayType.NONE);
				item.setCanScrollRight(false);
				item.setCanScrollLeft(false);
				playButton.setVisibility(View.GONE);
				item.setImageResource(R.drawable.audio_large);
			}
            else if(items.get(position).chatType.equals("LEFT_CHAT_VIDEO") || items.get(position).chatType.equals("RIGHT_CHAT_VIDEO"))
            {
            	// Thumbnail extraction is skipped when the path could not be resolved.
            	// createVideoThumbnail also returns null when the file cannot be decoded, and
            	// either case falls through to the icon.
            	Bitmap bitmap = picturePath == null ? null : ThumbnailUtils.createVideoThumbnail(picturePath, MediaStore.Video.Thumbnails.FULL_SCREEN_KIND); 

            	item.setCanScrollRight(false);
				item.setCanScrollLeft(false);
            	if (bitmap != null)
            	{
            		item.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                    item.setImageBitmap(bitmap);
                }
				else
				{
					// The play button is made visible only when no thumbnail exists.
					playButton.setVisibility(View.VISIBLE);
            		item.setDisplayType(ImageViewTouchBase.DisplayType.NONE);
					item.setImageResource(R.drawable.video_large);
            	}
            }
		}
		else if(items.get(position).filePath.startsWith("/"))
		{
			// Absolute paths become a file URI for the loader; the video branch below works from
			// the raw path instead.
			String url= UriUtils.toFileUri(items.get(position).filePath);

			if(items.get(position).chatType.equals("LEFT_CHAT_IMAGE") || items.get(position).chatType.equals("RIGHT_CHAT_IMAGE"))
			{
				item.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
				item.setCanScrollRight(true);
				item.setCanScrollLeft(true);
				playButton.setVisibility(View.GONE);
				imageLoader.displayImage(url, item, ImageLoaderHelper.createDisplayOptions());
			}
			else if(items.get(position).chatType.equals("LEFT_CHAT_AUDIO") || items.get(position).chatType.equals("RIGHT_CHAT_AUDIO") || items.get(position).chatType.equals("LEFT_CHAT_RECORD") || items.get(position).chatType.equals("RIGHT_CHAT_RECORD"))
			{
				item.setDisplayType(ImageViewTouchBase.DisplayType.NONE);
				item.setCanScrollRight(false);
				item.setCanScrollLeft(false);
				playButton.setVisibility(View.GONE);
				item.setImageResource(R.drawable.audio_large);
			}
			else if(items.get(position).chatType.equals("LEFT_CHAT_VIDEO") || items.get(position).chatType.equals("RIGHT_CHAT_VIDEO"))
			{
				// Wrapping the path in a file Uri and reading getPath back yields the absolute
				// path that the thumbnail utility expects.
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(Uri.fromFile(new File(items.get(position).filePath)).getPath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND); 

				item.setCanScrollRight(false);
				item.setCanScrollLeft(false);
				if (bitmap != null)
				{
					item.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                    item.setImageBitmap(bitmap);
                }
				else
				{
					playButton.setVisibility(View.VISIBLE);
					item.setDisplayType(ImageViewTouchBase.DisplayType.NONE);
					item.setImageResource(R.drawable.video_large);
				}
			}
		}
		else
		{
			// No display type is set for images in this branch, so the view keeps its initial one.
			if(items.get(position).chatType.equals("LEFT_CHAT_IMAGE") || items.get(position).chatType.equals("RIGHT_CHAT_IMAGE"))
			{
				item.setCanScrollRight(true);
				item.setCanScrollLeft(true);
				playButton.setVisibility(View.GONE);
				imageLoader.displayImage(items.get(position).filePath, item, ImageLoaderHelper.createDisplayOptions());
			}
			else if(items.get(position).chatType.equals("LEFT_CHAT_AUDIO") || items.get(position).chatType.equals("RIGHT_CHAT_AUDIO") || items.get(position).chatType.equals("LEFT_CHAT_RECORD") || items.get(position).chatType.equals("RIGHT_CHAT_RECORD"))
			{
				item.setDisplayType(ImageViewTouchBase.DisplayType.NONE);
				item.setCanScrollRight(false);
				item.setCanScrollLeft(false);
				playButton.setVisibility(View.GONE);
				item.setImageResource(R.drawable.audio_large);
			}
			else if(items.get(position).chatType.equals("LEFT_CHAT_VIDEO") || items.get(position).chatType.equals("RIGHT_CHAT_VIDEO"))
			{
				// Here the path is treated as a local file, unlike the image branch above, which
				// hands it to the loader unchanged.
				Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(Uri.fromFile(new File(items.get(position).filePath)).getPath(), MediaStore.Video.Thumbnails.FULL_SCREEN_KIND); 

				item.setCanScrollRight(false);
				item.setCanScrollLeft(false);
				if (bitmap != null)
				{
					item.setDisplayType(ImageViewTouchBase.DisplayType.FIT_TO_SCREEN);
                    item.setImageBitmap(bitmap);
                }
				else
				{
					item.setDisplayType(ImageViewTouchBase.DisplayType.NONE);
					playButton.setVisibility(View.VISIBLE);
					item.setImageResource(R.drawable.video_large);
				}
			}
		}

		// Every page is added at full size, even when no chatType branch matched and the view has
		// no content.
		container.addView(item, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		// Registers the view under its position; destroyItem relies on this to find the view to
		// remove.
		pager.setPageView(item, position);

		// The listener holds the position rather than the item, so it reads adapter.items at the
		// moment of the tap.
		ItemTapListener itemTapListener = new ItemTapListener(this, position);
		item.setSingleTapListener(itemTapListener);

		return item;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object)
	{
		// The object argument is ignored; the view to remove comes from the pager's per-position
		// registry, which instantiateItem fills.
		container.removeView(pager.getPageView(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object)
	{
		boolean equals = false;

		// When the pager wraps pages in an OutlineContainer, the view returned by instantiateItem
		// is the container's first child, so that child is compared instead of the wrapper.
		if (view instanceof OutlineContainer)
		{
			equals = ((OutlineContainer)view).getChildAt(0) == object;
		}
		else
		{
			equals = view == object;
		}

		return equals;
	}

	/**
	 * The pager sees a new count only after notifyDataSetChanged, which LoadItemsTask calls right
	 * after this.
	 */
	public void setCount(int count)
	{
		this.count= count;
	}

	@Override
	public int getCount()
	{
		return count;
	}

	/**
	 * The list is stored by reference, so later changes to it are seen by instantiateItem and by
	 * every ItemTapListener.
	 */
	public void setItems(ArrayList<GridItem> list)
	{
		this.items= list;
	}
}
