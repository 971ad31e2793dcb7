/*
 * Draws a camera viewfinder overlay: a translucent dark mask over everything outside a rectangular
 * frame, a thin white outline just inside the frame, and short blue corner marks just outside it.
 * Sizes are converted from dp to pixels once when the view is built. onSizeChanged records the
 * view's width and height. Each onDraw recomputes the frame's top and bottom from that recorded
 * height before painting. The frame's left and right edges are fixed pixel values and do not
 * follow the view's width.
 */
package com.tordenor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.tordenor.util2.DensityUtil;
import com.tordenor.util2.LogUtils;

public class CameraMaskView extends View {
    /**
     * 画笔
     */
    private Paint paint;

    /**
     * 正方形矩形的线宽
     */
    private int strokeWidth;

    /**
     * 正方形矩形的四个直角线的宽度
     */
    private int cornerStrokeWidth;

    /**
     * 正方形矩形的四个直角线的长度
     */
    private int cornerLength;

    /**
     * frameTop是正方形在Y轴上的坐标，frameLeft是正方形在X轴上的坐标
     */
    private int frameTop, frameLeft;

    /**
     * frameRight stays fixed after init. frameBottom is overwritten on every draw, so its init
     * value only matters as the seed for frameHeight.
     */
    private int frameRight, frameBottom;

    /**
     * Set only by onSizeChanged; drawMask reads these rather than the canvas size.
     */
    private int viewWidth, viewHeight;

    /**
     * Gap taken off the frame's bottom edge, which makes the frame frameHeight minus this value
     * tall.
     */
    private int bottomMargin;

    /**
     * Half-dp inset that keeps the 1dp white outline inside the frame edges.
     */
    private int strokeInset;

    /**
     * Fixed vertical span used to centre the frame, copied from the 400dp frameBottom value.
     */
    private int frameHeight;

    public CameraMaskView(Context context) {
        this(context, null);
    }

    public CameraMaskView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CameraMaskView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        paint = new Paint();
        strokeInset = DensityUtil.dip2px(context, 0.5f);
        strokeWidth = DensityUtil.dip2px(context, 1f);
        cornerStrokeWidth = DensityUtil.dip2px(context, 2f);
        cornerLength = DensityUtil.dip2px(context, 18f);
        frameTop = DensityUtil.dip2px(context, 35);
        frameLeft = DensityUtil.dip2px(context, 50);
        frameRight = DensityUtil.dip2px(context, 310);
        frameBottom = DensityUtil.dip2px(context, 400);
        bottomMargin = DensityUtil.dip2px(context, 32);

        // Captures the initial frameBottom before drawMask starts overwriting that field with
        // per-draw values.
        frameHeight = frameBottom;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //绘制阴影
        drawMask(canvas);
    }

    private void drawMask(Canvas canvas) {
        // CLEAR with drawPaint wipes the whole canvas to transparent, so a redraw does not blend
        // over the previous mask. SRC then makes each later shape replace pixels, alpha included,
        // instead of blending.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawPaint(paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        int width = viewWidth;
        int height = viewHeight;
        LogUtils.logWarning(CameraMaskView.class.getSimpleName(), "重绘制：== > " + width + "h == >" + height);
        paint.setAlpha(100);

        paint.setColor(Color.parseColor("#99000000"));
        paint.setStyle(Paint.Style.FILL);

        paint.setAntiAlias(true);

        // Example with frameHeight 400px, bottomMargin 32px and an 800px-tall view: frameTop =
        // (800 - 400) / 2 = 200 and frameBottom = 800 - 200 - 32 = 568, so the frame is 368px
        // tall.
        frameTop = (int) ((height - frameHeight) / 2.0);
        frameBottom = (height - frameTop - bottomMargin);
        Rect frameRect = new Rect();
        frameRect.left = frameLeft;
        frameRect.top = frameTop;
        frameRect.bottom = frameBottom;
        frameRect.right = frameRight;

        // The four bands tile the area around the frame: a full-width top band, left and right
        // bands spanning the frame's rows, and a full-width bottom band. The +1 offsets start the
        // right and bottom bands one pixel past the frame edge.
        canvas.drawRect(0, 0, width, frameRect.top, paint);
        canvas.drawRect(0, frameRect.top, frameRect.left, frameRect.bottom + 1, paint);
        canvas.drawRect(frameRect.right + 1, frameRect.top, width, frameRect.bottom + 1, paint);
        canvas.drawRect(0, frameRect.bottom + 1, width, height, paint);

        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);

        paint.setStrokeWidth(strokeWidth);

        Rect innerRect = new Rect();
        // A stroke is centred on the rectangle's path, so with a 1dp stroke on a path 0.5dp
        // inside, the line covers the frame's outermost 1dp and stays within the frame.
        innerRect.left = frameLeft + strokeInset;
        innerRect.top = frameTop + strokeInset;
        innerRect.bottom = frameBottom - strokeInset;
        innerRect.right = frameRight - strokeInset;
        //白色矩形
        canvas.drawRect(innerRect, paint);

        paint.setColor(Color.parseColor("#0287f8"));
        // Corner marks use the thicker stroke and are pushed outward by strokeWidth on each axis,
        // so they sit just outside the white outline.
        paint.setStrokeWidth(cornerStrokeWidth);
        //左上
        canvas.drawLine(frameLeft - strokeWidth, frameTop - strokeWidth, frameLeft + cornerLength + strokeWidth, frameTop - strokeWidth, paint);
        canvas.drawLine(frameLeft - strokeWidth, frameTop - strokeWidth, frameLeft - strokeWidth, frameTop + cornerLength + strokeWidth, paint);
        //右上
        canvas.drawLine(frameRight + strokeWidth - cornerLength, frameTop - strokeWidth, frameRight + strokeWidth, frameTop - strokeWidth, paint);
        canvas.drawLine(frameRight + strokeWidth, frameTop - strokeWidth, frameRight + strokeWidth, frameTop + cornerLength + strokeWidth, paint);
        //左下
        canvas.drawLine(frameLeft - strokeWidth, frameBottom + strokeWidth, frameLeft + cornerLength + strokeWidth, frameBottom + strokeWidth, paint);
        canvas.drawLine(frameLeft - strokeWidth, frameBottom + strokeWidth - cornerLength, frameLeft - strokeWidth, frameBottom + strokeWidth, paint);
        //右下
        canvas.drawLine(frameRight + strokeWidth - cornerLength, frameBottom + strokeWidth, frameRight + strokeWidth, frameBottom + strokeWidth, paint);
        canvas.drawLine(frameRight + strokeWidth, frameBottom + strokeWidth - cornerLength, frameRight + strokeWidth, frameBottom + strokeWidth, paint);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewHeight = h;
        viewWidth = w;

        LogUtils.logError(CameraMaskView.class.getSimpleName(), "当前的宽高：w==> " + viewWidth + ", h==> " + viewHeight);
    }

}
