package com.tormeria.whozcallinggdirectory.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageButton;

/**
 * A control whose picture is a plain placeholder: it writes its word (the layout's android:text, a string of the
 * chosen language) over the picture, so the word shows, hides and changes pictures with the view that the code looks
 * up, casts (ImageView or ImageButton) and toggles. It takes no button frame; a layout keeps it out of focus
 * (android:focusable="false") where it sits in a list's row, as the plain image views there, so the row keeps its click.
 */
public class WordImageButton extends ImageButton
{
	private final CharSequence word;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public WordImageButton(Context context, AttributeSet attrs)
	{
		super(context, attrs, 0);
		// sorted as obtainStyledAttributes needs: focusable, then text
		TypedArray a = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.focusable, android.R.attr.text });
		setFocusable(a.getBoolean(0, true));
		word = a.getText(1);
		a.recycle();
		setScaleType(ScaleType.FIT_XY);
		paint.setColor(Color.WHITE);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, getResources().getDisplayMetrics()));
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		float margin = paint.getTextSize();
		int width = (int) (paint.measureText(word, 0, word.length()) + margin);
		int height = (int) (paint.getFontSpacing() + margin / 2);
		setMeasuredDimension(resolveSize(Math.max(getMeasuredWidth(), width), widthMeasureSpec),
				resolveSize(Math.max(getMeasuredHeight(), height), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		Paint.FontMetrics metrics = paint.getFontMetrics();
		canvas.drawText(word, 0, word.length(), getWidth() / 2f, (getHeight() - metrics.ascent - metrics.descent) / 2f, paint);
	}
}
