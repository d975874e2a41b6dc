// Stand-in for the image-cropper library's view (no registry serves it here): shows the image it is
// given and returns the part inside its crop window, which the user moves by dragging.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

import java.io.InputStream;

public class CropImageView extends AppCompatImageView {

    private Bitmap bitmap;
    /** The crop window, in the bitmap's pixels. */
    private final Rect cropWindow = new Rect();
    private final Paint windowPaint = new Paint();
    private float lastX, lastY;

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setStrokeWidth(4);
        windowPaint.setColor(0xFFFFFFFF);
    }

    public void setImageUri(Uri uri) {
        try (InputStream in = getContext().getContentResolver().openInputStream(uri)) {
            setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (Exception e) {
            setImageBitmap(null);
        }
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
        bitmap = bm;
        if (bm != null) {
            // the window starts as the centred square that fills the shorter side
            int side = Math.min(bm.getWidth(), bm.getHeight());
            int left = (bm.getWidth() - side) / 2, top = (bm.getHeight() - side) / 2;
            cropWindow.set(left, top, left + side, top + side);
        }
    }

    public Rect getCropRect() {
        return new Rect(cropWindow);
    }

    public void setCropRect(Rect rect) {
        if (bitmap != null) {
            cropWindow.set(rect);
            cropWindow.intersect(0, 0, bitmap.getWidth(), bitmap.getHeight());
            invalidate();
        }
    }

    public Bitmap getCroppedImage() {
        if (bitmap == null || cropWindow.isEmpty()) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, cropWindow.left, cropWindow.top, cropWindow.width(), cropWindow.height());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_MOVE) {
            float[] d = {event.getX() - lastX, event.getY() - lastY};
            Matrix inverse = new Matrix();
            getImageMatrix().invert(inverse);
            inverse.mapVectors(d);
            int dx = Math.max(-cropWindow.left, Math.min(bitmap.getWidth() - cropWindow.right, Math.round(d[0])));
            int dy = Math.max(-cropWindow.top, Math.min(bitmap.getHeight() - cropWindow.bottom, Math.round(d[1])));
            cropWindow.offset(dx, dy);
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) {
            RectF shown = new RectF(cropWindow);
            getImageMatrix().mapRect(shown);
            shown.offset(getPaddingLeft(), getPaddingTop());
            canvas.drawRect(shown, windowPaint);
        }
    }
}
