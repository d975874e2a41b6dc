/*
 * Draws a horizontal selector with two thumbs and turns touches into a selected range. Thumb
 * positions are kept as fractions from 0 to 1. normalizedToScreen and screenToNormalized map those
 * fractions to pixels inside a margin of one thumb radius on each side. normalizedToValue maps
 * them linearly onto the bounds, and NumberType converts the result back to the bounds' type. A
 * touch-down picks a thumb, each move drags it with clamping, and release clears the pressed state
 * and reports both values. onDraw reads the same fractions, so every change calls invalidate.
 */
package com.selvitix.ltw.utility;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

import java.math.BigDecimal;

/**
 * Seek bar with two thumbs that select a range between an absolute minimum and maximum. The
 * selected values are reported in the number type of the bounds, so a bar built with Integer
 * bounds reports Integers. The thumbs may meet but never cross.
 */
public class RangeSeekBar<T extends Number> extends View {

    private static final int THUMB_COLOR = Color.parseColor("#1E88E5");
    private static final int RANGE_COLOR = Color.parseColor("#1E88E5");
    private static final int LINE_COLOR = Color.parseColor("#BDBDBD");

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF lineRect = new RectF();

    /**
     * Taken from the minimum bound alone; the maximum bound is only ever read as a double.
     */
    private final NumberType numberType;
    private final double absoluteMinValuePrim, absoluteMaxValuePrim;

    /**
     * Thumb positions as fractions of the bar, from 0 (absolute minimum) to 1 (absolute maximum).
     */
    private double normalizedMinValue = 0d;
    private double normalizedMaxValue = 1d;

    /**
     * At density 2 this is 24 px, and lineHeight is 8 px.
     */
    private final float thumbRadius;
    private final float lineHeight;
    private final float padding;

    /**
     * Null when no drag is under way; it also decides which thumb onDraw enlarges.
     */
    private Thumb pressedThumb = null;
    private OnRangeSeekBarChangeListener<T> listener;

    /**
     * Both thumbs start at the ends, so the whole range is selected.
     */
    public RangeSeekBar(T absoluteMinValue, T absoluteMaxValue, Context context) {
        super(context);
        this.absoluteMinValuePrim = absoluteMinValue.doubleValue();
        this.absoluteMaxValuePrim = absoluteMaxValue.doubleValue();
        this.numberType = NumberType.fromNumber(absoluteMinValue);

        float density = context.getResources().getDisplayMetrics().density;
        thumbRadius = 12 * density;
        lineHeight = 4 * density;
        // A padding of one radius keeps a thumb at 0 or 1 fully inside the view: its centre sits
        // at x = radius, so its left edge touches 0.
        padding = thumbRadius;

        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * The listener is called each time a dragged thumb is released, with the selected range.
     */
    public void setOnRangeSeekBarChangeListener(OnRangeSeekBarChangeListener<T> listener) {
        this.listener = listener;
    }

    private T getSelectedMinValue() {
        return normalizedToValue(normalizedMinValue);
    }

    private T getSelectedMaxValue() {
        return normalizedToValue(normalizedMaxValue);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        // Masking drops the pointer-index bits, so second-finger events such as
        // ACTION_POINTER_DOWN match no case and are consumed without effect.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                pressedThumb = evalPressedThumb(event.getX());
                if (pressedThumb == null) {
                    // A touch away from both thumbs starts no drag and gets View's default
                    // handling instead.
                    return super.onTouchEvent(event);
                }
                setPressed(true);
                // This is called before tracking, so a scrolling parent does not take the MOVE
                // events that follow.
                attemptClaimDrag();
                trackTouchEvent(event);
                invalidate();
                break;
            case MotionEvent.ACTION_MOVE:
                if (pressedThumb != null) {
                    trackTouchEvent(event);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (pressedThumb != null) {
                    // The release position is applied before the listener is told, so the reported
                    // values include the last bit of movement.
                    trackTouchEvent(event);
                    setPressed(false);
                    pressedThumb = null;
                    invalidate();
                    // The listener hears only on release, not on each MOVE.
                    notifyListener();
                }
                break;
            // Cancel ends the drag without notifying the listener; the thumb stays where the last
            // MOVE put it.
            case MotionEvent.ACTION_CANCEL:
                setPressed(false);
                pressedThumb = null;
                invalidate();
                break;
        }
        return true;
    }

    private void notifyListener() {
        if (listener != null) {
            listener.onRangeSeekBarValuesChanged(this, getSelectedMinValue(), getSelectedMaxValue());
        }
    }

    private void trackTouchEvent(MotionEvent event) {
        double value = screenToNormalized(event.getX());
        if (pressedThumb == Thumb.MIN) {
            // The minimum thumb stops at the maximum thumb: with the maximum at 0.6, a touch at
            // 0.8 sets the minimum to 0.6.
            normalizedMinValue = Math.max(0d, Math.min(1d, Math.min(value, normalizedMaxValue)));
        } else if (pressedThumb == Thumb.MAX) {
            normalizedMaxValue = Math.max(0d, Math.min(1d, Math.max(value, normalizedMinValue)));
        }
        invalidate();
    }

    /**
     * Stops a scrolling parent from taking over the drag.
     */
    private void attemptClaimDrag() {
        ViewParent parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    /**
     * Picks the thumb under the touch, the nearer one when both are in reach. Thumbs lying on top
     * of each other give the one that still has room to move: the minimum thumb in the right half
     * of the bar, the maximum thumb in the left half.
     */
    private Thumb evalPressedThumb(float touchX) {
        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);
        // The hit zone reaches twice the drawn radius either side, e.g. 48 px each way at density
        // 2.
        boolean minHit = Math.abs(touchX - minX) <= thumbRadius * 2;
        boolean maxHit = Math.abs(touchX - maxX) <= thumbRadius * 2;
        if (minHit && maxHit) {
            if (minX == maxX) {
                // Stacked thumbs at 0.7 give MIN, which can still move left; at 0.3, or exactly
                // 0.5, they give MAX.
                return normalizedMinValue > 0.5d ? Thumb.MIN : Thumb.MAX;
            }
            // An equal distance to both thumbs goes to MIN.
            return Math.abs(touchX - minX) <= Math.abs(touchX - maxX) ? Thumb.MIN : Thumb.MAX;
        } else if (minHit) {
            return Thumb.MIN;
        } else if (maxHit) {
            return Thumb.MAX;
        }
        return null;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // This 200 px width is used only when the parent sets no width constraint.
        int width = 200;
        if (MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            width = MeasureSpec.getSize(widthMeasureSpec);
        }
        // The wanted height is the thumb diameter plus vertical padding, e.g. 48 px at density 2
        // with no padding; a parent limit can only shrink it.
        int height = (int) (thumbRadius * 2 + getPaddingTop() + getPaddingBottom());
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float centerY = getHeight() * 0.5f;

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(LINE_COLOR);
        // The grey track runs between the thumb centres at the two ends and is centred vertically.
        lineRect.set(padding, centerY - lineHeight / 2, getWidth() - padding, centerY + lineHeight / 2);
        canvas.drawRect(lineRect, paint);

        float minX = normalizedToScreen(normalizedMinValue);
        float maxX = normalizedToScreen(normalizedMaxValue);
        paint.setColor(RANGE_COLOR);
        // The same rect is reused, keeping its top and bottom, so the blue selected segment lines
        // up with the track.
        lineRect.left = minX;
        lineRect.right = maxX;
        canvas.drawRect(lineRect, paint);

        // Thumbs are drawn last so they cover the ends of the segments.
        drawThumb(canvas, minX, centerY, pressedThumb == Thumb.MIN);
        drawThumb(canvas, maxX, centerY, pressedThumb == Thumb.MAX);
    }

    private void drawThumb(Canvas canvas, float x, float centerY, boolean pressed) {
        paint.setColor(THUMB_COLOR);
        // A pressed thumb is drawn at full radius and an idle one at 85%, each with a white dot of
        // 35%.
        canvas.drawCircle(x, centerY, pressed ? thumbRadius : thumbRadius * 0.85f, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(x, centerY, thumbRadius * 0.35f, paint);
    }

    @SuppressWarnings("unchecked")
    private T normalizedToValue(double normalized) {
        // With bounds 10 to 50, a fraction of 0.25 gives 10 + 0.25 * 40 = 20.
        double value = absoluteMinValuePrim + normalized * (absoluteMaxValuePrim - absoluteMinValuePrim);
        // numberType was taken from a T bound, so the result has the runtime class of the minimum
        // bound.
        return (T) numberType.toNumber(value);
    }

    private float normalizedToScreen(double normalized) {
        // With a width of 400 and a padding of 24, a fraction of 0.5 gives 24 + 0.5 * 352 = 200.
        return (float) (padding + normalized * (getWidth() - 2 * padding));
    }

    private double screenToNormalized(float screenX) {
        int width = getWidth();
        // A view no wider than both margins, including width 0 before layout, returns 0 rather
        // than dividing by zero or a negative span.
        if (width <= 2 * padding) {
            return 0d;
        }
        // This inverts normalizedToScreen: x = 200 gives (200 - 24) / 352 = 0.5, and touches
        // inside the margins are clamped to 0 or 1.
        double result = (screenX - padding) / (width - 2 * padding);
        return Math.min(1d, Math.max(0d, result));
    }

    private enum Thumb {
        MIN, MAX
    }

    /**
     * The number types a bar can report, so a double position is turned back into the bounds' type.
     * Whole-number types are rounded to the nearest value.
     */
    private enum NumberType {
        LONG, DOUBLE, INTEGER, FLOAT, SHORT, BYTE, BIG_DECIMAL;

        /**
         * This is called from the constructor, so an unsupported bound type such as AtomicInteger
         * makes the bar fail to build.
         */
        static <E extends Number> NumberType fromNumber(E value) {
            if (value instanceof Long) {
                return LONG;
            }
            if (value instanceof Double) {
                return DOUBLE;
            }
            if (value instanceof Integer) {
                return INTEGER;
            }
            if (value instanceof Float) {
                return FLOAT;
            }
            if (value instanceof Short) {
                return SHORT;
            }
            if (value instanceof Byte) {
                return BYTE;
            }
            if (value instanceof BigDecimal) {
                return BIG_DECIMAL;
            }
            throw new IllegalArgumentException("Number class '" + value.getClass().getName() + "' is not supported");
        }

        Number toNumber(double value) {
            switch (this) {
                case LONG:
                    // Math.round rounds halves up, so 2.5 becomes 3; the INTEGER, SHORT and BYTE
                    // cases cast that long down.
                    return Math.round(value);
                case DOUBLE:
                    return value;
                case INTEGER:
                    return (int) Math.round(value);
                case FLOAT:
                    return (float) value;
                case SHORT:
                    return (short) Math.round(value);
                case BYTE:
                    return (byte) Math.round(value);
                case BIG_DECIMAL:
                    // BigDecimal.valueOf goes through the double's shortest decimal form, so 0.1
                    // stays 0.1 instead of its binary expansion.
                    return BigDecimal.valueOf(value);
            }
            throw new InstantiationError("can't convert " + this + " to a Number object");
        }
    }

    /**
     * Receives the selected range, in the bounds' number type, whenever a thumb moves.
     */
    public interface OnRangeSeekBarChangeListener<T> {
        void onRangeSeekBarValuesChanged(RangeSeekBar<?> bar, T minValue, T maxValue);
    }
}
