/*
 * Draws a ring with a filled lower half-disc inside it, a bold title centred in the upper half and
 * a count centred in the lower half. Construction sets defaults, lets XML attributes override some
 * of them, then computes fixed rectangles from diameter and strokeWidth, and only then builds the
 * paints and text baselines from those rectangles. onDraw only reads this precomputed state, and
 * setNum swaps the count text and requests a redraw. Positions come from diameter and strokeWidth,
 * not from the view's measured width or height.
 */
package com.garnetro.mizhi.view.common.widget;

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

    private float strokeWidth;
    private float diameter;
    private int ringColor;
    private int fillColor;
    private int numColor;
    private String title; //标题
    private int titleColor;
    private String num; //数量
    private float titleSize;
    private float numSize;

    private RectF circleBounds=new RectF();
    private RectF arcBounds=new RectF();
    private RectF titleBounds=new RectF();
    private RectF numBounds=new RectF();

    private Paint ringPaint; //圆环画笔
    private Paint fillPaint; //扇形填充画笔
    private Paint titlePaint; //标题画笔
    private Paint numPaint; //数量画笔

    /**
     * Baseline y values for drawText, computed once in initPaints so the text sits vertically
     * centred in its rectangle.
     */
    private int titleY;
    private int numY;

    public SongContainerView(Context context) {
        super(context);
        initAttributes(context, null);
    }

    public SongContainerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs);
    }


    private void initAttributes(Context context, @Nullable AttributeSet attrs) {
        strokeWidth = 10;
        diameter=200;
        ringColor = Color.parseColor("#66ff606a");
        fillColor = Color.parseColor("#ff606a");
        // Copied before attributes are read, so a fillColor set in XML does not change the title
        // colour; numColor likewise has no attribute.
        titleColor = fillColor;
        numColor = Color.parseColor("#ffffff");
        num = "0";
        title = "已点";
        titleSize=30;
        numSize=40;
        if (null != attrs) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.songContainerView);
            if (null != attributes) {
                title = attributes.getString(R.styleable.songContainerView_titleText);
                // getString gives null when the attribute is absent, so both null and empty fall
                // back to the default title.
                if (TextUtils.isEmpty(title)) {
                    title = "已点";
                }
                // getDimension converts dimension units to pixels and keeps the default when the
                // attribute is missing.
                strokeWidth = attributes.getDimension(R.styleable.songContainerView_strokeWidth, strokeWidth);
                diameter=attributes.getDimension(R.styleable.songContainerView_diameter,diameter);
                ringColor =
                        attributes.getColor(R.styleable.songContainerView_ringColor, ringColor);
                fillColor =
                        attributes.getColor(R.styleable.songContainerView_fillColor, fillColor);
                titleSize=attributes.getDimension(R.styleable.songContainerView_titleSize,titleSize);
                numSize=attributes.getDimension(R.styleable.songContainerView_numSize,numSize);
                attributes.recycle();
            }
        }

        // initBounds must run first, because initPaints derives titleY and numY from titleBounds
        // and numBounds.
        initBounds();
        initPaints();
    }

    private void initPaints() {
        ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        ringPaint.setStrokeWidth(strokeWidth);
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setColor(ringColor);
        fillPaint=new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(fillColor);
        titlePaint=new Paint();
        titlePaint.setAntiAlias(true);
        titlePaint.setColor(titleColor);
        titlePaint.setTextSize(titleSize);
        titlePaint.setFakeBoldText(true);
        titlePaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt titleFm=titlePaint.getFontMetricsInt();
        // Moves the font's top and bottom metrics around the rectangle's centre. With defaults the
        // title spans 10 to 105; for metrics top -32 and bottom 8, titleY = (105 + 10 - 8 + 32) /
        // 2 = 69.
        titleY=(int)((titleBounds.bottom+titleBounds.top-titleFm.bottom-titleFm.top)/2f);

        numPaint=new Paint();
        numPaint.setAntiAlias(true);
        numPaint.setColor(numColor);
        numPaint.setTextSize(numSize);
        numPaint.setFakeBoldText(true);
        numPaint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetricsInt fm=numPaint.getFontMetricsInt();
        numY=(int)((numBounds.bottom+numBounds.top-fm.bottom-fm.top)/2f);
    }

    private void initBounds() {
        //圆环的范围
        circleBounds.left=0;
        circleBounds.top=0;
        // With defaults this spans 0 to 210, centre 105. A stroke of width 10 on radius 100
        // reaches 105 + 100 + 5 = 210, so the ring fills the box.
        circleBounds.right=diameter+strokeWidth;
        circleBounds.bottom=diameter+strokeWidth;

        //扇形的范围
        arcBounds.left=strokeWidth;
        arcBounds.top=strokeWidth;
        arcBounds.right=diameter;
        arcBounds.bottom=diameter;

        //标题的范围
        titleBounds.left=strokeWidth;
        titleBounds.top=strokeWidth;
        titleBounds.right=diameter;
        titleBounds.bottom=(diameter+strokeWidth)/2;

        //数量的范围
        numBounds.left=strokeWidth;
        // Both text areas split at the circle's centre, 105 with defaults: the title gets 10 to
        // 105 and the count gets 105 to 200.
        numBounds.top=(diameter+strokeWidth)/2;
        numBounds.right=diameter;
        numBounds.bottom=diameter;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //画圆环
        canvas.drawCircle(circleBounds.centerX(),circleBounds.centerY(),diameter/2,ringPaint);
        //画扇形
        canvas.drawArc(arcBounds,360,180,true,fillPaint);
        //画标题
        canvas.drawText(title,titleBounds.centerX(),titleY,titlePaint);
        //画数量
        if(!TextUtils.isEmpty(num)){
            canvas.drawText(num,numBounds.centerX(),numY,numPaint);
        }
    }

    /**
     * Only the text changes, so bounds and baselines need no recompute. invalidate schedules
     * onDraw and must be called on the UI thread.
     */
    public void setNum(String num){
        this.num=num;
        invalidate();
    }
}
