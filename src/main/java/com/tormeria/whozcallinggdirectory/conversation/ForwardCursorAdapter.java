/*
 * Cursor adapter that binds conversation rows to a picture and a display name. newView inflates
 * forward_list_row and stores a ContactViewHolder as its tag, and bindView reads that tag back, so
 * each view it binds must come from newView. The picture comes from the conversation_image_url
 * column through the shared image loader, with options that show a default round image for empty,
 * pending or failed loads. The name is read from column index 2, token-decoded and rendered as
 * HTML, with images supplied by EmojiImageGetter.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 
 * Custom ForwardAdapter extends CursorAdapter
 */
public final class ForwardCursorAdapter extends CursorAdapter {

	/** ImageLoader lib instance */
	ImageLoader imageLoader = ApplicationContext.settings
			.getImageLoader();

	/** ImageLoader option */
	private DisplayImageOptions displayOptions = new DisplayImageOptions.Builder()
			.showImageForEmptyUri(R.drawable.default_user_img_rnd)
			.showStubImage(R.drawable.default_user_img_rnd)
			.showImageOnFail(R.drawable.default_user_img_rnd)
			.displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).cacheInMemory()
			.cacheOnDisc()
			.bitmapConfig(Bitmap.Config.ARGB_8888)
			.build();

	public ForwardCursorAdapter(Context context, Cursor cursor) {
		// The third argument true is CursorAdapter's autoRequery flag, so the adapter requeries
		// the cursor when its content changes.
		super(context, cursor, true);

	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		final ContactViewHolder holder = (ContactViewHolder) view.getTag();

		// An image URL of "0", or one that is blank after trimming, means no picture and takes the
		// default drawable; a non-null column value is needed because it is trimmed.
		if (!cursor
				.getString(cursor.getColumnIndex("conversation_image_url"))
				.trim().equals("0")
				&& !cursor
						.getString(
								cursor.getColumnIndex("conversation_image_url"))
						.trim().equals("")) {
			imageLoader.displayImage(cursor.getString(cursor
					.getColumnIndex("conversation_image_url")),
					holder.contactPic.get(), displayOptions);

		} else {
			holder.contactPic.get().setImageResource(
					R.drawable.default_user_img_rnd);
		}

		// The name column is read by position 2, not by name, so it depends on the column order of
		// the query.
		holder.contactName
				.get()
				.setText(
						Html.fromHtml(AppUtilities.decodeTokensOrEmpty(cursor
								.getString(2)), new EmojiImageGetter(this,
								context), null));

	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.forward_list_row, parent, false);
		// Set up the ViewHolder
		ContactViewHolder holder = new ContactViewHolder(view);
		// Store holder with view
		view.setTag(holder);
		return view;
	}

}
