/*
 * Supplies the emoji images inside the HTML-decoded contact name. The img source is read as a
 * drawable resource id, a non-numeric source falls back to e001, and every image is bounded to 20
 * dp.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.tormeria.whozcallinggdirectory.R;

final class EmojiImageGetter2 implements Html.ImageGetter {
	final ConversationCursorAdapter	adapter;
	private final Context	context;

	EmojiImageGetter2(ConversationCursorAdapter adapter, Context context) {
		this.adapter = adapter;
		this.context = context;
	}

	@Override
	public final Drawable getDrawable(String source) {
		int id;

		// the image source is a drawable resource id; fall back to a default emoji
		int incomingEmoji;
		try {
			incomingEmoji = Integer.parseInt(source);
		} catch (NumberFormatException e) {
			incomingEmoji = R.drawable.e001;
		}
		id = incomingEmoji;

		final Drawable d = context.getResources().getDrawable(id);
		final float scale = context.getResources().getDisplayMetrics().density;
		int dpSize = 20;
		// Converts dp to px with rounding: at density 1.5, 20 * 1.5 + 0.5 = 30.5, which truncates
		// to 30 px.
		int pxSize = (int) (dpSize * scale + 0.5f);
		d.setBounds(0, 0, pxSize, pxSize);
		return d;
	}
}
