/*
 * Binds rows of the conversations cursor to list rows, showing an avatar, the decoded name and
 * last message with emoji images, a relative time and an unread badge. newView inflates a row and
 * stores a view holder in its tag, and bindView reads that holder back. Several columns are read
 * by fixed index (1, 2, 6, 7, 8, 9), so they depend on the query's column order.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.text.Html;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;
import com.tormeria.whozcallinggdirectory.utilities.AppUtilities;
import com.nostra13.universalimageloader.core.DisplayImageOptions;

public final class ConversationCursorAdapter extends CursorAdapter {
	/**
	 * The image loader comes from the application settings. displayOptions makes a missing,
	 * loading or failed image show the default round avatar, and caches images in memory and on
	 * disc.
	 */
	com.nostra13.universalimageloader.core.ImageLoader	imageLoader		= ApplicationContext.settings.getImageLoader();
	private DisplayImageOptions	displayOptions	= new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_user_img_rnd).showStubImage(R.drawable.default_user_img_rnd).showImageOnFail(R.drawable.default_user_img_rnd).displayer(new com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer()).cacheInMemory().cacheOnDisc().bitmapConfig(Bitmap.Config.ARGB_8888).build();


	public ConversationCursorAdapter(Context context, Cursor c) {
		// Passing true turns on auto-requery, so the list follows changes to the cursor's data.
		super(context, c, true);
	}

	@Override
	public final void bindView(View convertView, Context mContext, Cursor cursor) {
		ConversationViewHolder holder = (ConversationViewHolder) convertView.getTag();
		// Column 9 picks the avatar source: "chat_contact" loads the image URL column, and "group"
		// loads a bitmap keyed by column 1. Any other value leaves whatever image the recycled row
		// held before.
		if (cursor.getString(9).equals("chat_contact")) {
			// A URL that is "0" or blank after trimming is treated as no image.
			if (cursor.getString(cursor.getColumnIndex("conversation_image_url")).trim().equals("0") || cursor.getString(cursor.getColumnIndex("conversation_image_url")).trim().equals("")) {
				holder.contactPic.get().setImageResource(R.drawable.default_user_img_rnd);
			} else {
				imageLoader.displayImage(cursor.getString(cursor.getColumnIndex("conversation_image_url")), holder.contactPic.get(), displayOptions);
			}
		} else if (cursor.getString(9).equals("group")) {
			Bitmap imageBitmap = AppUtilities.loadBitmap(mContext, cursor.getString(1));
			if (imageBitmap != null) {
				holder.contactPic.get().setImageBitmap(imageBitmap);
			} else {
				holder.contactPic.get().setImageResource(R.drawable.rounded_default_image);
			}
		}
		String username = AppUtilities.decodeTokensOrEmpty(cursor.getString(2));
		holder.contactName.get().setText(Html.fromHtml(username, new EmojiImageGetter2(this, mContext), null));

		String lastTxt = AppUtilities.decodeTokensOrEmpty(cursor.getString(6));
		holder.lastMessage.get().setText(Html.fromHtml(lastTxt, new EmojiImageGetterSecond(this, mContext), null));

		// Column 7 holds epoch milliseconds as text; for example, a value 90 seconds before now is
		// shown as a span of about one minute. A non-numeric value throws NumberFormatException.
		String lastTime = DateUtils.getRelativeTimeSpanString(Long.parseLong(cursor.getString(7)), System.currentTimeMillis(), 0, DateUtils.FORMAT_ABBREV_RELATIVE).toString();
		holder.lastTime.get().setText(lastTime);

		// Column 8 is the unread count as text. Any value other than "0", such as "3", shows the
		// badge with that text and uses the new-chat background.
		if (!cursor.getString(8).equals("0")) {
			convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.conversation_list_row_newchat_selector));
			holder.messageStatus.get().setImageDrawable(null);
			holder.unreadBadge.get().setVisibility(View.VISIBLE);
			holder.unreadBadge.get().setText(cursor.getString(8));
		} else {
			convertView.setBackgroundDrawable(mContext.getResources().getDrawable(R.drawable.selector_setting));
			holder.messageStatus.get().setImageDrawable(null);
			holder.unreadBadge.get().setVisibility(View.GONE);
		}
	}

	@Override
	public final View newView(Context mContext, Cursor cursor, ViewGroup parent) {
		View view = LayoutInflater.from(mContext).inflate(R.layout.conversation_list_row, parent, false);
		ConversationViewHolder holder = new ConversationViewHolder(view);

		view.setTag(holder);

		return view;
	}
}
