/*
 * Shows a bubble-level style indicator: a round background bitmap with a ball bitmap moved across
 * it according to two tilt angles. setAngle maps the angles to a ball position, clamps it to a
 * circle around centerPoint, shows or hides the view and requests a redraw. onDraw then paints the
 * background at the origin and the ball at its stored position. The view is visible only after
 * setProVisibility(true), and only while the ball is 2dp or more from centre on at least one axis.
 */
package com.tordenor.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import com.tordenor.util2.DensityUtil;
import com.document.pdf.scanner.docscan.R;

public class LevelView extends View {

    private Bitmap backgroundBitmap;

    private Bitmap ballBitmap;

    /**
     * Half the background width, truncated by integer division: a 201px-wide bitmap gives 100.
     */
    private float backgroundRadius = 0;

    private float ballRadius;

    private Paint paint = new Paint();
    /**
     * Top-left corner of the ball bitmap when it is centred on the background, backgroundRadius
     * minus ballRadius on both axes. Ball positions are likewise top-left corners.
     */
    private PointF centerPoint = new PointF();

    private double tiltY = -90;
    private double tiltX = -90;

    /**
     * Null until the first setAngle call, so only the background is drawn before then.
     */
    private PointF ballPosition;

    private boolean proVisible = false;

    public LevelView(Context context) {
        this(context, null);
    }

    public LevelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LevelView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadBitmaps(context);
    }

    private void loadBitmaps(Context context) {
        backgroundBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bg_orientation);
        ballBitmap = BitmapFactory.decodeResource(context.getResources(), R.mipmap.ball_orientation);
        backgroundRadius = backgroundBitmap.getWidth() / 2;
        ballRadius = ballBitmap.getWidth() / 2;
        centerPoint.set(backgroundRadius - ballRadius, backgroundRadius - ballRadius);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int wSpecMode = MeasureSpec.getMode(widthMeasureSpec);
        int wSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int hSpecMode = MeasureSpec.getMode(heightMeasureSpec);
        int hSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        int width = 0;
        int height = 0;
        // For AT_MOST and UNSPECIFIED specs the size is the background bitmap plus padding,
        // without checking an AT_MOST limit.
        if (wSpecMode == MeasureSpec.EXACTLY) {
            width = wSpecSize;
        } else {
            width = getPaddingLeft() + backgroundBitmap.getWidth() + getPaddingRight();
        }
        if (hSpecMode == MeasureSpec.EXACTLY) {
            height = hSpecSize;
        } else {
            height = getPaddingBottom() + backgroundBitmap.getHeight() + getPaddingTop();
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(backgroundBitmap, 0, 0, paint);
        drawBall(canvas);
    }

    /**
     * 距离中央距离小于2dp都算
     */
    private boolean isNearCenter(PointF ballPosition) {
        if (ballPosition == null) {
            return false;
        } else {
            float v = DensityUtil.dip2px(getContext(), 2);
            // Each axis is tested separately, so the near-centre zone is a 4dp-wide square.
            return Math.abs(ballPosition.x - centerPoint.x) < v
                    && Math.abs(ballPosition.y - centerPoint.y) < v;
        }
    }

    private void drawBall(Canvas canvas) {
        if (ballPosition != null) {
            canvas.save();
            canvas.translate(ballPosition.x, ballPosition.y);
            canvas.drawBitmap(ballBitmap, 0, 0, paint);
            canvas.restore();
        }
    }


    private PointF computeBallPosition(double tiltX, double tiltY, double bgCircleRadius) {
        PointF pointF;
        double quarterTurn = Math.toRadians(90);
        // A quarter turn (pi/2 radians) of tilt maps to a full radius of travel. With radius 100
        // and centre 90, a tiltX of pi/4 gives x = 90 + 0.785 * 63.66 = 140.
        double scale = bgCircleRadius / quarterTurn;
        double x = -tiltX * scale;
        double y = -tiltY * scale;

        x = centerPoint.x - x;
        y = centerPoint.y - y;
        pointF = new PointF((float) x, (float) y);
        return pointF;
    }

    /**
     * @param tiltX 绕Y轴旋转角度
     * @param tiltY 绕X轴旋转角度
     */
    public void setAngle(double tiltX, double tiltY) {
        this.tiltY = tiltY;
        this.tiltX = tiltX;
        float bgCircleRadius = backgroundRadius - ballRadius;
        // The position is scaled by backgroundRadius but clamped to backgroundRadius minus
        // ballRadius. With radii 100 and 10, a tiltX of pi/2 gives x = 190, which is 100 from
        // centre and beyond 90, so it is pulled back to 180.
        ballPosition = computeBallPosition(tiltX, tiltY, backgroundRadius);
        if (isOutsideCircle(ballPosition, bgCircleRadius)) {
            ballPosition = clampToCircle(ballPosition, bgCircleRadius);
        }
        if (isNearCenter(ballPosition) || !proVisible) {
            this.setVisibility(View.GONE);
        } else {
            this.setVisibility(View.VISIBLE);
        }
        invalidate();

    }

    //point是否在以centerPoint为圆心的圆外
    private boolean isOutsideCircle(PointF point, float radius) {
        // Squared distance is compared with squared radius, so a point exactly on the circle
        // counts as inside and is not moved.
        float v = (point.x - centerPoint.x) * (point.x - centerPoint.x) + (centerPoint.y - point.y) * (centerPoint.y - point.y) - radius * radius;
        return v > 0;
    }

    /**
     * 计算圆心到point点与圆交点坐标
     */
    private PointF clampToCircle(PointF point, double radius) {
        // Adding 2*pi to a negative angle leaves its cosine and sine unchanged. The point is
        // rewritten in place and the same object is returned.
        double tan = Math.atan2(point.y - centerPoint.y, point.x - centerPoint.x);
        if (tan < 0) {
            tan += 2 * Math.PI;
        }

        double x = centerPoint.x + radius * Math.cos(tan);
        double y = centerPoint.y + radius * Math.sin(tan);
        point.set((float) x, (float) y);
        return point;
    }

    public void setProVisibility(boolean visible) {
        this.proVisible = visible;
    }
}
