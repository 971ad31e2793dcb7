// Stands in for the up-down laser finder view for dm7's barcode scanner: dm7's ViewFinderView
// whose laser is a bitmap, stretched to the frame's width, moving up and down inside the frame.
package me.dm7.barcodescanner.zxing.finderview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;

import me.dm7.barcodescanner.core.ViewFinderView;

public class UpDownLaserFinderView extends ViewFinderView {

    private static final long FRAME_DELAY = 20L;
    private static final int FRAMES_PER_SWEEP = 75;

    private Bitmap laserBmp;
    private float laserTop;
    private int direction = 1;

    public UpDownLaserFinderView(Context context) {
        super(context);
    }

    public void setLaserBmp(Bitmap laserBmp) {
        this.laserBmp = laserBmp;
    }

    @Override
    public void drawLaser(Canvas canvas) {
        Rect frame = getFramingRect();
        int laserHeight = laserBmp.getHeight() * frame.width() / laserBmp.getWidth();
        int range = Math.max(frame.height() - laserHeight, 0);
        laserTop += direction * Math.max(range / (float) FRAMES_PER_SWEEP, 1f);
        if (laserTop >= range || laserTop <= 0) {
            laserTop = Math.min(Math.max(laserTop, 0), range);
            direction = -direction;
        }
        int top = frame.top + (int) laserTop;
        canvas.drawBitmap(laserBmp, null, new Rect(frame.left, top, frame.right, top + laserHeight), null);
        postInvalidateDelayed(FRAME_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }
}
