package com.tormeria.whozcallinggdirectory.conversation;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.tormeria.whozcallinggdirectory.R;

/**
 * Same logic as EmojiImageGetter2, used for the last message line, except that a number that is
 * not a drawable id also falls back to e001. A change to one is not picked up by the other.
 */
final class EmojiImageGetterSecond implements Html.ImageGetter {
	final ConversationCursorAdapter	adapter;
	private final Context	context;

	EmojiImageGetterSecond(ConversationCursorAdapter adapter, Context context) {
		this.adapter = adapter;
		this.context = context;
	}

	@Override
	public final Drawable getDrawable(String source) {
		int id;

		// the image source is a drawable resource id; fall back to a default emoji
		int incomingEmoji;
		try {
			// A non-numeric src falls back to e001. A number that is not a drawable id falls back to
			// e001 at getDrawable.
			incomingEmoji = Integer.parseInt(source);
		} catch (NumberFormatException e) {
			incomingEmoji = R.drawable.e001;
		}
		id = incomingEmoji;

		Drawable d;
		try {
			d = context.getResources().getDrawable(id);
		} catch (Resources.NotFoundException e) {
			d = context.getResources().getDrawable(R.drawable.e001);
		}
		final float scale = context.getResources().getDisplayMetrics().density;
		int dpSize = 20;
		// Density 1.5 gives 20 * 1.5 + 0.5 = 30.5, cut to 30 px. Density 3 gives 60 px.
		int pxSize = (int) (dpSize * scale + 0.5f);
		d.setBounds(0, 0, pxSize, pxSize);
		return d;
	}
}
