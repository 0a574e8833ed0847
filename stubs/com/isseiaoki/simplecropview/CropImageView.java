// Stand-in for the crop view library, which no registry here serves: only the members the app
// calls. Shows the photo with a crop frame, first round the whole photo, that the person drags by
// its corners and edges (FREE); turns the photo clockwise; hands back the pixels inside the frame.
package com.isseiaoki.simplecropview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

public class CropImageView extends ImageView {
    /**
     * Holds only FREE, whereas the library's crop modes also include fixed ratios, square and
     * circle shapes.
     */
    public enum CropMode { FREE }

    /**
     * Holds only ROTATE_90D, whereas the library also offers turns of 180 and 270 degrees and
     * counter-clockwise turns.
     */
    public enum RotateDegrees { ROTATE_90D }

    // touch distance, in view pixels, at which an edge is taken; smallest frame side in photo pixels
    public static final float TOUCH_SLOP = 24, MIN_SIDE = 8;
    public Bitmap photo;
    public CropMode cropMode = CropMode.FREE;
    // the frame, in photo pixels
    public final RectF frame = new RectF();
    public boolean dragLeft, dragTop, dragRight, dragBottom;
    public final Paint framePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(4);
        framePaint.setColor(Color.WHITE);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        photo = bitmap;
        if (bitmap != null) {
            frame.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        }
        super.setImageBitmap(bitmap);
    }

    /**
     * Here the mode is only stored and nothing in this stub reads it, unlike the library, where
     * the mode sets the frame's shape.
     */
    public void setCropMode(CropMode mode) {
        cropMode = mode;
    }

    public void rotateImage(RotateDegrees degrees) {
        if (photo == null) {
            return;
        }
        int w = photo.getWidth(), h = photo.getHeight();
        int[] in = new int[w * h], out = new int[w * h];
        photo.getPixels(in, 0, w, 0, 0, w, h);
        // clockwise: the pixel at (x, y) goes to (h - 1 - y, x) of the h-wide result
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                out[x * h + (h - 1 - y)] = in[y * w + x];
            }
        }
        Bitmap turned = Bitmap.createBitmap(h, w, Bitmap.Config.ARGB_8888);
        turned.setPixels(out, 0, h, 0, 0, h, w);
        RectF turnedFrame = new RectF(h - frame.bottom, frame.left, h - frame.top, frame.right);
        setImageBitmap(turned);
        frame.set(turnedFrame);
    }

    public Bitmap getCroppedBitmap() {
        if (photo == null) {
            return null;
        }
        int left = Math.round(frame.left), top = Math.round(frame.top);
        int w = Math.round(frame.right) - left, h = Math.round(frame.bottom) - top;
        int[] pixels = new int[w * h];
        photo.getPixels(pixels, 0, w, left, top, w, h);
        Bitmap cropped = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        cropped.setPixels(pixels, 0, w, 0, 0, w, h);
        return cropped;
    }

    // maps photo pixels to view pixels
    public Matrix photoToView() {
        Matrix matrix = new Matrix(getImageMatrix());
        matrix.preScale((float) getDrawable().getIntrinsicWidth() / photo.getWidth(),
                (float) getDrawable().getIntrinsicHeight() / photo.getHeight());
        matrix.postTranslate(getPaddingLeft(), getPaddingTop());
        return matrix;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (photo == null) {
            return false;
        }
        Matrix toView = photoToView();
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            RectF box = new RectF();
            toView.mapRect(box, frame);
            float x = event.getX(), y = event.getY();
            boolean inX = x > box.left - TOUCH_SLOP && x < box.right + TOUCH_SLOP;
            boolean inY = y > box.top - TOUCH_SLOP && y < box.bottom + TOUCH_SLOP;
            dragLeft = inY && Math.abs(x - box.left) < TOUCH_SLOP;
            dragRight = inY && !dragLeft && Math.abs(x - box.right) < TOUCH_SLOP;
            dragTop = inX && Math.abs(y - box.top) < TOUCH_SLOP;
            dragBottom = inX && !dragTop && Math.abs(y - box.bottom) < TOUCH_SLOP;
        } else if (event.getAction() == MotionEvent.ACTION_MOVE || event.getAction() == MotionEvent.ACTION_UP) {
            Matrix toPhoto = new Matrix();
            toView.invert(toPhoto);
            float[] point = {event.getX(), event.getY()};
            toPhoto.mapPoints(point);
            if (dragLeft) {
                frame.left = Math.max(0, Math.min(point[0], frame.right - MIN_SIDE));
            }
            if (dragRight) {
                frame.right = Math.min(photo.getWidth(), Math.max(point[0], frame.left + MIN_SIDE));
            }
            if (dragTop) {
                frame.top = Math.max(0, Math.min(point[1], frame.bottom - MIN_SIDE));
            }
            if (dragBottom) {
                frame.bottom = Math.min(photo.getHeight(), Math.max(point[1], frame.top + MIN_SIDE));
            }
            invalidate();
        }
        return true;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (photo != null) {
            RectF box = new RectF();
            photoToView().mapRect(box, frame);
            canvas.drawRect(box, framePaint);
        }
    }
}
