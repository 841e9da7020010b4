/*
 * Draws a circular counter badge: a stroked ring, a filled lower half-disc inside it, a bold label
 * centred in the upper half and a count string centred in the lower half. Sizes and colours start
 * from field defaults and may be overridden by XML attributes in init. The drawing rectangles are
 * computed next, then the paints, because the text baselines are derived from those rectangles.
 * After that, setNum is the only way to change what is shown, and it triggers a redraw.
 */
package com.garnetro.ktvlibrary.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.garnetro.ktvlibrary.R;

public class SongContainerView extends View {

    private Paint mPait;
    private Paint mPaintArc;
    private Paint mPaintTop;
    private Paint mPaintBottom;

    private RectF rectF = new RectF();
    private RectF rectFArc = new RectF();
    private RectF rectFTop = new RectF();
    private RectF rectFBottom = new RectF();

    
    /**
     * Pixel defaults, kept whenever the matching XML attribute is absent. getDimension returns
     * attribute values already converted to pixels.
     */
    private float strokeWidth = 10;
    private float circleWidth = 200;
    private int strokeColor = Color.parseColor("#666884fe");
    private int arcColor = Color.parseColor("#6884fe");
    private int textColorTop = arcColor;
    private int textColorBottom = Color.parseColor("#ffffff");

    /**
     * Label for the upper half. It stays null when the view is built without an AttributeSet, and
     * onDraw then skips it.
     */
    private String defaultStr;
    private String strSongNum = "0";
    
    private float textSizeTop = 30;
    private float textSizeBottom = 40;
    /**
     * Text baseline y positions for the top and bottom strings. They are computed once in
     * initPaint and are not updated if the view is resized.
     */
    private int baseline;
    private int baseline2;


    public SongContainerView(Context context) {
        super(context);
        init(context, null);
    }

    public SongContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    private void init(Context context, @Nullable AttributeSet attrs) {
        if (attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.songContainerView);
            if (typedArray != null) {

                defaultStr = typedArray.getString(R.styleable.songContainerView_topText);
                // A missing or empty topText attribute falls back to the built-in label, so the
                // upper half always has text when attributes are present.
                if (TextUtils.isEmpty(defaultStr)) {
                    defaultStr = "已点";
                }
                strokeWidth = typedArray.getDimension(R.styleable.songContainerView_circleStrokeWidth, strokeWidth);
                circleWidth = typedArray.getDimension(R.styleable.songContainerView_circleWidth, circleWidth);
                strokeColor = typedArray.getColor(R.styleable.songContainerView_circleStrokeColor, strokeColor);
                arcColor = typedArray.getColor(R.styleable.songContainerView_arcColor, arcColor);
                textSizeTop = typedArray.getDimension(R.styleable.songContainerView_topTextSize, textSizeTop);
                textSizeBottom = typedArray.getDimension(R.styleable.songContainerView_bottomTextSize, textSizeBottom);

                // The TypedArray is recycled only after every attribute has been read; reading
                // from it afterwards is not allowed.
                typedArray.recycle();
            }

        }
        
        // initRectF must run before initPaint, because the baselines read rectFTop and
        // rectFBottom.
        initRectF();
        initPaint();
    }

    private void initPaint() {
        mPait = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPait.setStrokeWidth(strokeWidth);
        mPait.setStyle(Paint.Style.STROKE);
        mPait.setColor(strokeColor);

        mPaintArc = new Paint();
        mPaintArc.setAntiAlias(true);
        mPaintArc.setStyle(Paint.Style.FILL);
        mPaintArc.setColor(arcColor);

        mPaintTop = new Paint();
        mPaintTop.setAntiAlias(true);
        mPaintTop.setColor(textColorTop);
        mPaintTop.setTextSize(textSizeTop);
        mPaintTop.setFakeBoldText(true);
        mPaintTop.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetricsInt fontMetricsInt = mPaintTop.getFontMetricsInt();
        // Centres the text vertically in rectFTop: the rectangle's mid-y minus the midpoint of the
        // font's top/bottom extents. For example, with the rectangle spanning 10..105 and metrics
        // top=-30, bottom=8, the result is (115-8+30)/2 = 68 after int truncation.
        baseline = (int) ((rectFTop.bottom + rectFTop.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2);

        mPaintBottom = new Paint();
        mPaintBottom.setAntiAlias(true);
        mPaintBottom.setColor(textColorBottom);
        mPaintBottom.setTextSize(textSizeBottom);
        mPaintBottom.setFakeBoldText(true);
        mPaintBottom.setTextAlign(Paint.Align.CENTER);

        Paint.FontMetricsInt fontMetricsInt2 = mPaintBottom.getFontMetricsInt();
        baseline2 = (int) ((rectFBottom.bottom + rectFBottom.top - fontMetricsInt2.bottom - fontMetricsInt2.top) / 2);
    }

    /**
     * With the defaults (stroke 10, circle 200), rectF spans 0..210, while rectFArc, rectFTop and
     * rectFBottom share the x range 10..200 and the centre x 105. The top and bottom halves split
     * at y 105.
     */
    private void initRectF() {
        rectF.left = 0;
        rectF.top = 0;
        // The ring stroke is centred on the radius, so a 200 diameter with stroke 10 reaches 5 px
        // beyond it on each side. The 210 box holds it exactly.
        rectF.right = circleWidth + strokeWidth;
        rectF.bottom = circleWidth + strokeWidth;

        rectFArc.left = strokeWidth;
        rectFArc.top = strokeWidth;
        rectFArc.right = circleWidth;
        // Radius 95 equals the ring's inner edge (100 minus half of 10), so the filled half-disc
        // sits just inside the stroke.
        rectFArc.bottom = circleWidth;

        rectFTop.left = strokeWidth;
        rectFTop.top = strokeWidth;
        rectFTop.right = circleWidth;
        rectFTop.bottom = (circleWidth + strokeWidth) / 2;


        rectFBottom.left = strokeWidth;
        rectFBottom.top = (circleWidth + strokeWidth) / 2;
        rectFBottom.right = circleWidth;
        rectFBottom.bottom = circleWidth;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawCircle(rectF.centerX(), rectF.centerY(), circleWidth / 2, mPait);
        // Start 360 is the same as 0° (3 o'clock). Sweeping 180° clockwise covers the bottom half,
        // and useCenter=true fills it as a half-disc.
        canvas.drawArc(rectFArc, 360, 180, true, mPaintArc);
        if(!TextUtils.isEmpty(defaultStr)){
            canvas.drawText(defaultStr, rectFTop.centerX(), baseline, mPaintTop);
        }
        if(!TextUtils.isEmpty(strSongNum)){
            canvas.drawText(strSongNum, rectFBottom.centerX(), baseline2, mPaintBottom);
        }
    }

    /**
     * A null or empty value hides the count, because onDraw checks it with TextUtils.isEmpty.
     */
    public void setNum(String numStr) {
        strSongNum = numStr;
        invalidate();
    }

}
