package com.selvitix.ltw.learnteachworld.MyGroup;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView with pinch zoom, used for the pages of the image viewer. The image starts fitted and
 * centred; two fingers zoom between MIN_SCALE and MAX_SCALE around the pinch point, one finger
 * pans a zoomed image, and a double tap toggles between the fitted view and DOUBLE_TAP_SCALE.
 * While the image can still pan sideways, canScrollHorizontally reports it, so a ViewPager only
 * turns the page once the image edge is reached.
 */
public class TouchImageView extends AppCompatImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;
    private static final float DOUBLE_TAP_SCALE = 2.5f;

    /**
     * Zoom and pan applied on top of the fitted image. The fitted matrix is rebuilt whenever the
     * view size or the drawable changes, and the zoom is then reset.
     */
    private final Matrix fitMatrix = new Matrix();
    private final Matrix zoomMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final float[] values = new float[9];
    private float currentScale = 1f;
    private final PointF last = new PointF();
    private boolean dragging = false;

    private ScaleGestureDetector scaleDetector;
    private GestureDetector gestureDetector;

    public TouchImageView(Context context) {
        super(context);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                zoomBy(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (currentScale > MIN_SCALE) {
                    resetZoom();
                } else {
                    zoomBy(DOUBLE_TAP_SCALE / currentScale, e.getX(), e.getY());
                }
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                return performClick();
            }
        });
    }

    /**
     * Only ScaleType.MATRIX is kept, since the zoom works through the image matrix.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        super.setScaleType(ScaleType.MATRIX);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        fitImage();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitImage();
    }

    /**
     * Returns the current zoom, 1 meaning the fitted image.
     */
    public float getCurrentZoom() {
        return currentScale;
    }

    /**
     * Back to the fitted, centred image.
     */
    public void resetZoom() {
        zoomMatrix.reset();
        currentScale = 1f;
        applyMatrix();
    }

    public boolean isZoomed() {
        return currentScale > MIN_SCALE;
    }

    private void fitImage() {
        // The ImageView constructor may set a drawable before this class's fields exist.
        if (fitMatrix == null) {
            return;
        }
        Drawable drawable = getDrawable();
        int viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        fitMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth > 0 && viewHeight > 0) {
            float imageWidth = drawable.getIntrinsicWidth();
            float imageHeight = drawable.getIntrinsicHeight();
            float scale = Math.min(viewWidth / imageWidth, viewHeight / imageHeight);
            fitMatrix.postScale(scale, scale);
            fitMatrix.postTranslate(getPaddingLeft() + (viewWidth - imageWidth * scale) / 2f,
                    getPaddingTop() + (viewHeight - imageHeight * scale) / 2f);
        }
        zoomMatrix.reset();
        currentScale = 1f;
        applyMatrix();
    }

    private void zoomBy(float factor, float focusX, float focusY) {
        float newScale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, currentScale * factor));
        factor = newScale / currentScale;
        currentScale = newScale;
        zoomMatrix.postScale(factor, factor, focusX, focusY);
        applyMatrix();
    }

    /**
     * Keeps the zoomed image covering the view where it is larger than the view, and centred where
     * it is smaller, then hands the combined matrix to the ImageView.
     */
    private void applyMatrix() {
        if (currentScale <= MIN_SCALE) {
            zoomMatrix.reset();
            currentScale = 1f;
        }
        drawMatrix.set(fitMatrix);
        drawMatrix.postConcat(zoomMatrix);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            drawMatrix.getValues(values);
            float scale = values[Matrix.MSCALE_X];
            float imageWidth = drawable.getIntrinsicWidth() * scale;
            float imageHeight = drawable.getIntrinsicHeight() * scale;
            float dx = fixTranslation(values[Matrix.MTRANS_X], getWidth(), imageWidth);
            float dy = fixTranslation(values[Matrix.MTRANS_Y], getHeight(), imageHeight);
            if (dx != 0 || dy != 0) {
                zoomMatrix.postTranslate(dx, dy);
                drawMatrix.postTranslate(dx, dy);
            }
        }
        setImageMatrix(drawMatrix);
        invalidate();
    }

    private float fixTranslation(float trans, float viewSize, float contentSize) {
        if (contentSize <= viewSize) {
            return (viewSize - contentSize) / 2f - trans;
        }
        if (trans > 0) {
            return -trans;
        }
        if (trans + contentSize < viewSize) {
            return viewSize - contentSize - trans;
        }
        return 0;
    }

    /**
     * True while a zoomed image still has room to pan in the given direction (negative: towards
     * its left edge, positive: towards its right edge).
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        Drawable drawable = getDrawable();
        if (drawable == null || !isZoomed()) {
            return false;
        }
        drawMatrix.getValues(values);
        float x = values[Matrix.MTRANS_X];
        float imageWidth = drawable.getIntrinsicWidth() * values[Matrix.MSCALE_X];
        if (imageWidth <= getWidth()) {
            return false;
        }
        if (direction < 0) {
            return x < -1f;
        }
        return x + imageWidth > getWidth() + 1f;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                last.set(event.getX(), event.getY());
                dragging = true;
                if (isZoomed() && getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger starts a pinch; the pager must not take the gesture.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (dragging && !scaleDetector.isInProgress() && event.getPointerCount() == 1) {
                    float dx = event.getX() - last.x;
                    float dy = event.getY() - last.y;
                    if (isZoomed()) {
                        // At the image edge the pager gets the gesture back, so a swipe turns the
                        // page.
                        if (getParent() != null && !canScrollHorizontally(dx > 0 ? -1 : 1) && Math.abs(dx) > Math.abs(dy)) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        zoomMatrix.postTranslate(dx, dy);
                        applyMatrix();
                    }
                }
                last.set(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the screen continues the pan from its own position.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                last.set(event.getX(remaining), event.getY(remaining));
                dragging = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return true;
    }
}
