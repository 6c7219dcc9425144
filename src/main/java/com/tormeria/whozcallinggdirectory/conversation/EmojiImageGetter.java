/*
 * Turns image sources in HTML text into drawables for Html.fromHtml. The source is parsed as a
 * decimal drawable resource id, falling back to e001 when it is not a number, and the drawable is
 * bounded to a 20dp square.
 */
package com.tormeria.whozcallinggdirectory.conversation;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.tormeria.whozcallinggdirectory.R;

final class EmojiImageGetter 
    implements Html.ImageGetter 
{

    /*
        Class Level Declarations
    */
	final ForwardCursorAdapter mainObj;
    private final Context iCaller;
    /*
        Public Functions
    */
    @Override
    public Drawable getDrawable(String source)
    {
        
	int drawableId = R.drawable.e001;
	try
	{
	// A source that is not a plain decimal integer throws here and leaves the e001 default.
	drawableId = Integer.parseInt(source);
	
	}
	catch(NumberFormatException nfe)
	{}
	
        Drawable drawable = iCaller.getResources().getDrawable(drawableId);
        // Converts 20dp to pixels, rounding to nearest: at density 1.5, 20 × 1.5 + 0.5 = 30.5,
        // which truncates to 30.
        int px = (int) (20 * iCaller.getResources().getDisplayMetrics().density + 0.5f);
        drawable.setBounds(0, 0, px, px);

        return drawable;

    }

    /*
        Constructors
    */
    EmojiImageGetter(ForwardCursorAdapter mainObj, Context caller)
    {
	this.mainObj = mainObj;
        this.iCaller = caller;

    }

}   /*  End Class  */
