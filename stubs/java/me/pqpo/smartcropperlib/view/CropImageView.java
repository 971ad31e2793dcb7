// Stands in for SmartCropper's CropImageView (me.pqpo.smartcropperlib): an ImageView showing the
// image to crop with four draggable corner points (no edge detection: they start at the image's
// corners); crop() warps the quadrilateral inside the points to an upright bitmap.
package me.pqpo.smartcropperlib.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {

    private Bitmap bitmap;
    // Corners in bitmap coordinates: left-top, right-top, right-bottom, left-bottom (x, y pairs).
    private final float[] points = new float[8];
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float touchRadius;
    private int dragged = -1;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.FIT_CENTER);
        touchRadius = 24 * getResources().getDisplayMetrics().density;
        paint.setColor(0xFF0287F8);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageToCrop(Bitmap bmp) {
        bitmap = bmp;
        setImageBitmap(bmp);
        setFullImgCrop();
    }

    public void setFullImgCrop() {
        if (bitmap == null) {
            return;
        }
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        float[] full = {0, 0, w, 0, w, h, 0, h};
        System.arraycopy(full, 0, points, 0, 8);
        invalidate();
    }

    /**
     * This stub always warps whatever the four points hold and throws when no image has been set,
     * whereas SmartCropper's crop() returns null when the image is missing or the points do not
     * form a valid quadrilateral.
     */
    public Bitmap crop() {
        float[] p = points.clone();
        int w = (int) Math.max(Math.hypot(p[2] - p[0], p[3] - p[1]), Math.hypot(p[4] - p[6], p[5] - p[7]));
        int h = (int) Math.max(Math.hypot(p[6] - p[0], p[7] - p[1]), Math.hypot(p[4] - p[2], p[5] - p[3]));
        w = Math.max(w, 1);
        h = Math.max(h, 1);
        Matrix matrix = new Matrix();
        matrix.setPolyToPoly(p, 0, new float[]{0, 0, w, 0, w, h, 0, h}, 0, 4);
        Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
        return out;
    }

    /** Bitmap to view coordinates. */
    private Matrix viewMatrix() {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float[] v = new float[8];
        viewMatrix().mapPoints(v, points);
        Path path = new Path();
        path.moveTo(v[0], v[1]);
        for (int i = 2; i < 8; i += 2) {
            path.lineTo(v[i], v[i + 1]);
        }
        path.close();
        paint.setStyle(Paint.Style.STROKE);
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        for (int i = 0; i < 8; i += 2) {
            canvas.drawCircle(v[i], v[i + 1], touchRadius / 3, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] v = new float[8];
                viewMatrix().mapPoints(v, points);
                dragged = -1;
                for (int i = 0; i < 8; i += 2) {
                    if (Math.hypot(v[i] - event.getX(), v[i + 1] - event.getY()) < touchRadius) {
                        dragged = i;
                    }
                }
                return dragged >= 0;
            case MotionEvent.ACTION_MOVE:
                if (dragged >= 0) {
                    Matrix inverse = new Matrix();
                    viewMatrix().invert(inverse);
                    float[] b = {event.getX(), event.getY()};
                    inverse.mapPoints(b);
                    points[dragged] = Math.min(Math.max(b[0], 0), bitmap.getWidth());
                    points[dragged + 1] = Math.min(Math.max(b[1], 0), bitmap.getHeight());
                    invalidate();
                }
                return true;
            default:
                dragged = -1;
                return true;
        }
    }
}
