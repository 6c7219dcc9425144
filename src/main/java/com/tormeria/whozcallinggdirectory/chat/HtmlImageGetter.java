/*
 * Resolves the img tags in a chat message's HTML to drawable resources, reading each source as a
 * resource id and sizing the drawable to the row's square icon size.
 */
package com.tormeria.whozcallinggdirectory.chat;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.tormeria.whozcallinggdirectory.ApplicationContext;
import com.tormeria.whozcallinggdirectory.R;

final class HtmlImageGetter implements Html.ImageGetter
{
	final TextRowItem row;

	HtmlImageGetter(final TextRowItem rowItem)
	{
		this.row = rowItem;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final Drawable getDrawable(String source)
	{
		int id;
		try
		{
			id = Integer.parseInt(source);
		}
		catch(NumberFormatException e)
		{
			// A non-numeric source falls back to e001; an id with no resource does the same below.
			id = R.drawable.e001;
		}
		Drawable d;
		try
		{
			d = ApplicationContext.getContext().getResources().getDrawable(id);
		}
		catch(Resources.NotFoundException e)
		{
			d = ApplicationContext.getContext().getResources().getDrawable(R.drawable.e001);
		}
		d.setBounds(0, 0, row.iconSize, row.iconSize);
		return d;
	}
}
