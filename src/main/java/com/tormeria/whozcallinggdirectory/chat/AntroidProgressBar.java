package com.tormeria.whozcallinggdirectory.chat;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round transfer indicator of the image and video rows: a ring filled clockwise by progress (out
 * of max), with a short arc turning around it while spinning.
 */
public class AntroidProgressBar extends View
{
	boolean spinning = false;
	int spinStart = 0;
	int spinSpeed = 0;
	int spinDelay = 0;
	int max = 100;
	int progress = 0;
	ProgressBarHandler handler = new ProgressBarHandler(this);

	private final Paint rimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF bounds = new RectF();

	public AntroidProgressBar(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		float width = 4 * context.getResources().getDisplayMetrics().density;
		rimPaint.setStyle(Paint.Style.STROKE);
		rimPaint.setStrokeWidth(width);
		rimPaint.setColor(0x66FFFFFF);
		barPaint.setStyle(Paint.Style.STROKE);
		barPaint.setStrokeWidth(width);
		barPaint.setColor(0xFF2DCC70);
	}

	/**
	 * The spinning arc moves 2 units of max every 20 ms.
	 */
	public void setSpinSpeed()
	{
		spinSpeed = 2;
		spinDelay = 20;
	}

	public void startSpinning()
	{
		if (!spinning)
		{
			spinning = true;
			handler.sendEmptyMessage(0);
		}
	}

	public void stopSpinning()
	{
		spinning = false;
		handler.removeMessages(0);
	}

	public void setProgress(int progress)
	{
		this.progress = progress;
		invalidate();
	}

	@Override
	protected void onDetachedFromWindow()
	{
		stopSpinning();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		float inset = rimPaint.getStrokeWidth();
		int side = Math.min(getWidth(), getHeight());
		float left = (getWidth() - side) / 2f + inset;
		float top = (getHeight() - side) / 2f + inset;
		bounds.set(left, top, left + side - 2 * inset, top + side - 2 * inset);
		canvas.drawArc(bounds, 0, 360, false, rimPaint);
		canvas.drawArc(bounds, -90, 360f * progress / max, false, barPaint);
		if (spinning)
			canvas.drawArc(bounds, 360f * spinStart / max - 90, 40, false, barPaint);
	}

	@Override
	public Parcelable onSaveInstanceState()
	{
		SavedState state = new SavedState(super.onSaveInstanceState());
		state.progress = progress;
		state.spinning = spinning;
		return state;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state)
	{
		if (!(state instanceof SavedState))
		{
			super.onRestoreInstanceState(state);
			return;
		}
		SavedState saved = (SavedState) state;
		super.onRestoreInstanceState(saved.getSuperState());
		progress = saved.progress;
		if (saved.spinning)
			startSpinning();
	}

	static class SavedState extends View.BaseSavedState
	{
		public static final Parcelable.Creator CREATOR = new SavedStateCreator();
		int progress;
		boolean spinning;

		SavedState(Parcelable superState)
		{
			super(superState);
		}

		SavedState(Parcel in, byte unused)
		{
			super(in);
			progress = in.readInt();
			spinning = in.readInt() != 0;
		}

		@Override
		public void writeToParcel(Parcel out, int flags)
		{
			super.writeToParcel(out, flags);
			out.writeInt(progress);
			out.writeInt(spinning ? 1 : 0);
		}
	}
}
