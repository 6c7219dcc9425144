package com.tormeria.whozcallinggdirectory.chat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;

import com.tormeria.whozcallinggdirectory.StyleableIds;

/**
 * A Progress indicator that shows up as an spinning arc.
 */
public class ProgressWheel extends View {

    //Sizes (with defaults)
    private int layout_height = 0;
    private int layout_width = 0;
    private int radius = 100;
    private int innerRadius = 80;
    private int sweepAngle = 60;
    private int barWidth = 20;
    private int rimWidth = 20;
    private int textSize = 20;
    private float contourWidth = 0.0f;

    //Padding (with defaults)
    private int paddingTop = 5;
    private int paddingBottom = 5;
    private int paddingLeft = 5;
    private int paddingRight = 5;

    //Colors (with defaults)
    private int barColor = 0xAA000000;
    private int contourColor = 0xAA000000;
    private int circleColor = 0x00000000;
    private int rimColor = 0xAADDDDDD;
    private int textColor = 0xFF000000;

    //Paints
    private Paint barPaint = new Paint();
    private Paint circlePaint = new Paint();
    private Paint rimPaint = new Paint();
    private Paint textPaint = new Paint();
    private Paint contourPaint = new Paint();

    //Rectangles
	private RectF layoutRect = new RectF();
    private RectF barRect = new RectF();
    private RectF contourOuterRect = new RectF();
    private RectF contourInnerRect = new RectF();


    //Animation
    //The amount of pixels to move the bar by on each draw
    int barSpacing = 2;
    //The number of milliseconds to wait inbetween each draw
    int spinSpeed = 0;
    //The handler used to time the animation
    Handler handler = new ProgressWheelHandler(this);
    //The progress :D of the CIRCLE
    int progress = 0;
    //Whether the progress wheel is spinning
    boolean spinning = false;


    //Other
    private String text = "";
    private String[] textLines = {};

    /**
     * Attribute indexes are positions within StyleableIds.styleable08. Any attribute that is not
     * set keeps the field default above.
     */
    public ProgressWheel(Context context, AttributeSet attrs) {
        super(context, attrs);

        //Get the attributes from the XML
        TypedArray attributes = context.obtainStyledAttributes(attrs, StyleableIds.styleable08);
        barWidth = (int) attributes.getDimension(7, barWidth);
        rimWidth = (int) attributes.getDimension(3, rimWidth);
        barSpacing = (int) attributes.getDimension(4, barSpacing);
        spinSpeed = attributes.getInteger(5, spinSpeed);
        // A negative delay is clamped to 0.
        if (spinSpeed < 0) {
            spinSpeed = 0;
        }
        barColor = attributes.getColor(1, barColor);
        sweepAngle = (int) attributes.getDimension(8, sweepAngle);
        if(attributes.hasValue(0)){
            text = attributes.getString(0);
            // Each newline-separated line is drawn separately, centred in the view.
            textLines = text.split("\n");
        }
        rimColor = attributes.getColor(2, rimColor);
        circleColor = attributes.getColor(6, circleColor);
        contourColor = attributes.getColor(9, contourColor);
        contourWidth = attributes.getDimension(10, contourWidth);
        attributes.recycle();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        layout_width = w;
        layout_height = h;

		// find the smaller one: width or height.
		int smallerSide = Math.min(layout_width, layout_height);

		// calculate offsets to recenter the 'canvas'
		int deltaSideWidth = layout_width - smallerSide;
		int deltaSideHeight = layout_height - smallerSide;

		// re-centering the 'canvas'
		paddingTop = super.getPaddingTop() + deltaSideHeight / 2;
		paddingBottom = super.getPaddingBottom() + deltaSideHeight / 2;
		paddingLeft = super.getPaddingLeft() + deltaSideWidth / 2;
		paddingRight = super.getPaddingRight() + deltaSideWidth / 2;

		// The rectangles are built from the measured width and height.
		layoutRect = new RectF(paddingLeft, paddingTop,
				layout_width - paddingRight,
				layout_height - paddingBottom);

		// barRect is the content available for the inner circle.
		barRect = new RectF(paddingLeft + barWidth, paddingTop + barWidth,
				layout_width - paddingRight - barWidth,
				layout_height - paddingBottom - barWidth);

		// The contour rings sit just inside and just outside the rim stroke. With rimWidth 20 and
		// contourWidth 2, each edge is offset by 11 px from barRect.
		contourInnerRect = new RectF(barRect.left + (rimWidth / 2.0f)
				+ (contourWidth / 2.0f), barRect.top + (rimWidth / 2.0f)
				+ (contourWidth / 2.0f), barRect.right - (rimWidth / 2.0f)
				- (contourWidth / 2.0f), barRect.bottom - (rimWidth / 2.0f)
				- (contourWidth / 2.0f));

		contourOuterRect = new RectF(barRect.left - (rimWidth / 2.0f)
				- (contourWidth / 2.0f), barRect.top - (rimWidth / 2.0f)
				- (contourWidth / 2.0f), barRect.right + (rimWidth / 2.0f)
				+ (contourWidth / 2.0f), barRect.bottom + (rimWidth / 2.0f)
				+ (contourWidth / 2.0f));

		// The radius is derived from the width only, which relies on the square fit above.
		radius = (layout_width - paddingRight - barWidth) / 2;
		innerRadius = radius - barWidth + 1;

		// Set the paints.
		barPaint.setColor(barColor);
		barPaint.setAntiAlias(true);
		barPaint.setStyle(Style.STROKE);
		barPaint.setStrokeWidth(barWidth);

		rimPaint.setColor(rimColor);
		rimPaint.setAntiAlias(true);
		rimPaint.setStyle(Style.STROKE);
		rimPaint.setStrokeWidth(rimWidth);

		circlePaint.setColor(circleColor);
		circlePaint.setAntiAlias(true);
		circlePaint.setStyle(Style.FILL);

		textPaint.setColor(textColor);
		textPaint.setStyle(Style.FILL);
		textPaint.setAntiAlias(true);
		textPaint.setTextSize(textSize);

		contourPaint.setColor(contourColor);
		contourPaint.setAntiAlias(true);
		contourPaint.setStyle(Style.STROKE);
		contourPaint.setStrokeWidth(contourWidth);

		invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

    	// A start of 360 and a sweep of 360 draw a full ring.
    	canvas.drawArc(barRect, 360, 360, false, rimPaint);
        canvas.drawArc(contourOuterRect, 360, 360, false, contourPaint);
        canvas.drawArc(contourInnerRect, 360, 360, false, contourPaint);
        // While spinning, a fixed-length arc is rotated by progress. Otherwise an arc grows
        // clockwise from 12 o'clock (-90), so progress 90 fills a quarter.
        if(spinning){
            canvas.drawArc(barRect, progress - 90, sweepAngle, false, barPaint);
        } else {
            canvas.drawArc(barRect, -90, progress, false, barPaint);
        }
        canvas.drawCircle((barRect.width()/2)+rimWidth+paddingLeft, (barRect.height()/2) + rimWidth + paddingTop, innerRadius, circlePaint);

        float textHeight = textPaint.descent() - textPaint.ascent();
        float verticalTextOffset = (textHeight / 2) - textPaint.descent();

        for(String line : textLines) {
            float horizontalTextOffset = textPaint.measureText(line) / 2;
            canvas.drawText(line, this.getWidth()/2 - horizontalTextOffset, this.getHeight()/2 + verticalTextOffset, textPaint);
        }
    }

    /**
     * These return the recentred values. onSizeChanged starts each recalculation from the
     * view's own padding, not from the previous result.
     */
    @Override
    public int getPaddingTop() {
        return paddingTop;
    }

    @Override
    public int getPaddingBottom() {
        return paddingBottom;
    }

    @Override
    public int getPaddingLeft() {
        return paddingLeft;
    }

    @Override
    public int getPaddingRight() {
        return paddingRight;
    }
}
