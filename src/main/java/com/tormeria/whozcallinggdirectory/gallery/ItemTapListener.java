/*
 * Handles a single tap on a gallery page. Video and audio entries open in an external viewer
 * chosen by MIME type, while every other entry toggles a fullscreen mode that hides the action bar
 * and fades the controls.
 */
package com.tormeria.whozcallinggdirectory.gallery;

import android.content.Intent;
import android.net.Uri;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;

import java.io.File;

final class ItemTapListener implements SingleTapListener
{
	/**
	 * Position captured when the page was built; the entry is looked up in adapter.items on each
	 * tap.
	 */
	private final int position;
	final GalleryPagerAdapter adapter;

	ItemTapListener(GalleryPagerAdapter adapter, int position)
	{
		this.adapter= adapter;
		this.position= position;
	}

	@Override
	public void onSingleTap()
	{
		if(adapter.items.get(position).chatType.equals("LEFT_CHAT_VIDEO") || adapter.items.get(position).chatType.equals("RIGHT_CHAT_VIDEO"))
		{
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(adapter.items.get(position).filePath)), "video/*");
			adapter.activity.startActivity(intent);
		}
		else if(adapter.items.get(position).chatType.equals("LEFT_CHAT_AUDIO") || adapter.items.get(position).chatType.equals("RIGHT_CHAT_AUDIO") || adapter.items.get(position).chatType.equals("LEFT_CHAT_RECORD") || adapter.items.get(position).chatType.equals("RIGHT_CHAT_RECORD"))
		{
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(new File(adapter.items.get(position).filePath)), "audio/*");
			adapter.activity.startActivity(intent);
		}
		else
		{
			// The toggle is keyed off the action bar's visibility, so the window flags and the
			// controls fade always follow it.
			if(adapter.actionBar.isShowing())
			{
				adapter.actionBar.hide();
				adapter.activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
				adapter.activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

				AlphaAnimation animation= new AlphaAnimation(1f, 0f);
				animation.setDuration(400);
				// setFillAfter keeps the final alpha after the 400 ms fade, so the controls stay
				// hidden or shown instead of snapping back.
				animation.setFillAfter(true);

				adapter.controlsLayout.startAnimation(animation);
			}
			else
			{
				adapter.actionBar.show();
				adapter.activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN); 

				AlphaAnimation animation= new AlphaAnimation(0f, 1f);
				animation.setDuration(400);
				animation.setFillAfter(true);

				adapter.controlsLayout.startAnimation(animation);
			}
		}
	}
}
