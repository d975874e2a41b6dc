package com.chinalwb.are.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Point;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.EditText;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

/**
 * An expansion of a view that is used to draw free hand drawings. This class
 * provides a much easier way of drawing on a View. All the configurations are
 * stored as global variable that can dynamically changed
 */

public class CanvasInlineView extends View {
  String value = "";
  public static boolean isTextBold;
  public static boolean isTextItalic;
  public static boolean isTextNormal;
  private static final float MAX_SCALE = 5.0f;
  private static final float MIN_SCALE = 0.1f;

  /**
   * These lists and historyPointer are static, so every instance of this view shares one stroke
   * history. An entry at index i in pathLists is always drawn with the paint at index i in
   * paintLists.
   */
  private static List<Path> pathLists = new ArrayList<Path>();
  private static List<Paint> paintLists = new ArrayList<Paint>();

  public static Boolean isColorSelected = true;
  public static Boolean isColorSelectedFill = true;
  public static int historyPointer = 0;
  public static EditText myEditTet;
  public ProgressDialog pd;

  private Canvas canvas = null;
  private Bitmap bitmap = null;
  private final Paint emptyPaint = new Paint();
  private int baseColor = 0xFFFFFFFF;
  private boolean erase = false;
  public int paintColor = Color.BLACK;
  int selectColor = Color.BLACK;

  private int previousPaintColor;
  private Bitmap mDrawingBitmap;
  private float mScaleFactor = 1f;
  private float mDrawingTranslationX = 0.0f;
  private float mDrawingTranslationY = 0.0f;

  /**
   * last X tab screen position
   */
  private float[] mLastX = new float[2];
  /**
   * last Y tab screen position
   */
  private float[] mLastY = new float[2];
  /**
   * instance of draw mode
   *
   * @see Mode
   */
  private Mode mode = Mode.DRAW;
  /**
   * instance of draw type draw mode
   *
   * @see Drawer
   */
  private Drawer drawer = Drawer.PEN;
  /**
   * paint down
   */
  private boolean isDown = false;
  /**
   * paint style
   */
  private Paint.Style paintStyle = Paint.Style.STROKE;
  /**
   * paint color
   */
  private int paintStrokeColor = Color.BLACK;
  /**
   * paint fill color
   */
  private String paintFillColor = "#000000";
  /**
   * paint stroke width
   */
  private float paintStrokeWidth = 3f;
  /**
   * paint opacity
   */
  private int opacity = 0xFF;
  /**
   * paint blur
   */
  private float blur = 0.0f;
  /**
   * paint stroke cap
   */
  private Paint.Cap lineCap = Paint.Cap.ROUND;
  /**
   * draw path effect
   */
  private PathEffect drawPathEffect = null;
  /**
   * canvas text
   */
  private String text = "";
  /**
   * canvas text size
   */
  private float fontSize = 32.0f;
  /**
   * canvas text align
   */
  private Paint.Align textAlign = Paint.Align.RIGHT;
  /**
   * canvas text paint
   */
  private Paint textPaint = new Paint();
  /**
   * canvas text x location
   */
  private float textX = 0.0f;
  /**
   * canvas text y location
   */
  private float textY = 0.0f;
  /**
   * paint start x location
   */
  private float startX = 0.0f;
  /**
   * paint start y location
   */
  private float startY = 0.0f;
  /**
   * paint control x location
   */
  private float controlX = 0.0f;
  /**
   * paint control y location
   */
  private float controlY = 0.0f;

  StaticLayout mStaticLayout;
  TextPaint myTextPaint;
  String texts = "This is some text.";
  Paint paint, paintFill;
  public int paintColorFill = Color.WHITE;
  int selectColorFill = Color.WHITE;
    public static HashMap<String, String> textList = new HashMap<>();
  /**
   * canvas font family
   */
  private Typeface fontFamily = Typeface.createFromAsset(getContext().getAssets(), "fonts/NotoSans-Regular.ttf");
  /**
   * pinch zoom handling around the midpoint of the last two touch positions
   */
  private ScaleGestureDetector mScaleGestureDetector = new ScaleGestureDetector(getContext(),
    new ScaleGestureDetector.SimpleOnScaleGestureListener() {
      @Override
      public boolean onScale(ScaleGestureDetector detector) {
        // The focus is the midpoint of the last two recorded touch positions. Translation is
        // recomputed so that this point stays under the fingers. Example: focus 100, translation
        // 20 and factor 2 give offset 80 and a new translation of 100 - 160 = -60.
        float focusX = (mLastX[0] + mLastX[1]) / 2.0f;
        float focusY = (mLastY[0] + mLastY[1]) / 2.0f;
        float offsetX = focusX - mDrawingTranslationX;
        float offsetY = focusY - mDrawingTranslationY;
        mScaleFactor = mScaleFactor * detector.getScaleFactor();
        if (mScaleFactor != MAX_SCALE && mScaleFactor != MIN_SCALE) {
          mDrawingTranslationX = focusX - offsetX * detector.getScaleFactor();
          mDrawingTranslationY = focusY - offsetY * detector.getScaleFactor();
          checkBounds();
          invalidate();
          return true;
        }
        // Returning true from onScale tells the detector that the event was used, so the next
        // getScaleFactor is relative to this event rather than to the start of the gesture.
        return true;
      }
    });
  public static String textValue ="";

  /**
   * Seeds one empty path so getCurrentPath, which reads historyPointer - 1, has an entry to
   * return. Every constructor runs this, and it is also where pd is created.
   */
  private void setup() {
    pd=new ProgressDialog(getContext());
    pathLists.add(new Path());
    paintLists.add(createPaint());
    historyPointer++;
    textPaint.setARGB(0, 255, 255, 255);
  }

  public CanvasInlineView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    setup();
  }

  public CanvasInlineView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setup();
  }

  public CanvasInlineView(Context context) {
    super(context);
    setup();
  }

  /**
   * @return Paint to draw - based on set conditions
   * @see Paint
   */
  private Paint createPaint() {
    paint = new Paint();
    paint.setColor(paintColor);
    paint.setAntiAlias(true);
    paint.setStyle(paintStyle);
    paint.setStrokeWidth(paintStrokeWidth);
    paint.setStrokeCap(lineCap);
    paint.setStrokeJoin(Paint.Join.MITER);
    // TEXT mode overrides the color, typeface, size and stroke width. Other modes use the current
    // color, opacity and path effect, plus a shadow in the stroke color whose radius is blur. This
    // method also stores the new paint in the paint field, which setErase and setColor read. So
    // createPaint must have run before either of them, and setup does this.
    if (mode == Mode.TEXT) {

      paint.setColor(Color.YELLOW);
      paint.setTypeface(fontFamily);
      paint.setTextSize(fontSize);
      paint.setTextAlign(textAlign);
      paint.setStrokeWidth(10F);
    } else {

      paint.setColor(paintColor);

      paint.setShadowLayer(blur, 0f, 0f, paintStrokeColor);

      paint.setAlpha(opacity);
      paint.setPathEffect(drawPathEffect);
    }


    return paint;
  }

  public  void setErase(boolean isErase) {
    erase = isErase;
    if (erase) {
      // The eraser works by painting white: paintColor takes effect in the next paint that
      // createPaint builds.
      paintColor = Color.parseColor("#FFFFFF");
      isColorSelected = true;
    } else {
      paint.setXfermode(null);
      paintColor = selectColor;
    }
  }

  public void setPicture(Bitmap bitmap1) {
    setImageBitmap(bitmap1);
  }

  protected void checkBounds() {
    // Requires mDrawingBitmap to exist; it is created by initializeDrawingBitmap. The thresholds
    // are a sixth of the view size, using integer division, so a width of 605 gives 100.
    int drawingWidth = (int) (mDrawingBitmap.getWidth() * mScaleFactor);
    int drawingHeight = (int) (mDrawingBitmap.getHeight() * mScaleFactor);
    float thresholdX = this.getWidth() / 6;
    float thresholdY = this.getHeight() / 6;

    // A drawing narrower than the threshold stays between -w/2 and viewWidth - w/2, so at least
    // half of it is visible. Otherwise at least threshold pixels stay on screen at each edge.
    // Example: view 600 and drawing 400 keep the translation between -300 and 500.
    if (drawingWidth < thresholdX) {
      // keep at least half of a small drawing inside the view
      if (mDrawingTranslationX < -drawingWidth / 2) {
        mDrawingTranslationX = -drawingWidth / 2.0f;
      } else if (mDrawingTranslationX > this.getWidth() - drawingWidth / 2) {
        mDrawingTranslationX = this.getWidth() - drawingWidth / 2.0f;
      }
    }
    // scrolled to far right
    else if (mDrawingTranslationX > this.getWidth() - thresholdX) {
      mDrawingTranslationX = this.getWidth() - thresholdX;
    }
    // scrolled to far left
    else if (mDrawingTranslationX + drawingWidth < thresholdX) {
      mDrawingTranslationX = thresholdX - drawingWidth;
    }

    // check Y
    if (drawingHeight < thresholdY) {
      if (mDrawingTranslationY < -drawingHeight / 2) {
        mDrawingTranslationY = -drawingHeight / 2.0f;
      } else if (mDrawingTranslationY > this.getHeight() - drawingHeight / 2) {
        mDrawingTranslationY = this.getHeight() - drawingHeight / 2.0f;
      }
    } else if (mDrawingTranslationY > this.getHeight() - thresholdY) {
      mDrawingTranslationY = this.getHeight() - thresholdY;
    } else if (mDrawingTranslationY + drawingHeight < thresholdY) {
      mDrawingTranslationY = thresholdY - drawingHeight;
    }
  }

  /**
   * @return Paint Fill and return paint
   * @see Paint
   */
  private Paint createPaintFill() {
    paintFill = new Paint();
    paintFill.setColor(paintColorFill);

    return paintFill;
  }

  /**
   * handle new path creation
   *
   * @param me The motion paint event
   * @return Android Path
   * @see MotionEvent
   * @see ArrayList
   * @see Path
   */
  private Path createPath(MotionEvent me) {
    Path path = new Path();
    // Also sets startX and startY, which the line, shape and bezier cases measure from.
    startX = me.getX();
    startY = me.getY();
    path.moveTo(startX, startY);

    return path;
  }

  /**
   * update history database of objects and paths
   *
   * @param path The path to store
   * @see ArrayList
   * @see Path
   */

  private void updateHistory(Path path) {
    // Keeps pathLists and paintLists as parallel lists with one entry per stroke, and
    // historyPointer as the count of visible entries. At the end of history it appends. After an
    // undo it overwrites the slot at the pointer and drops every redo entry past it. Example: size
    // 5 and pointer 3 sets index 3, moves the pointer to 4 and removes index 4, leaving size 4.
    if (historyPointer == pathLists.size()) {

      pathLists.add(path);
      paintLists.add(createPaint());
      historyPointer++;
    } else {
      pathLists.set(historyPointer, path);
      paintLists.set(historyPointer, createPaint());
      historyPointer++;

      // The loop always removes at the same index because the list shrinks each time. It runs size
      // minus historyPointer times, so both lists end with exactly historyPointer entries.
      for (int i = historyPointer, size = paintLists.size(); i < size; i++) {
        pathLists.remove(historyPointer);
        paintLists.remove(historyPointer);
      }
    }
  }

  /**
   * getter for current path
   *
   * @return getCurrentPath
   * @see ArrayList
   * @see Path
   */

  private Path getCurrentPath() {
    // Requires historyPointer of at least 1, which the seed from setup provides.
    return pathLists.get(historyPointer - 1);
  }

  /**
   * draws the text on the canvas in chunks at the given position
   */

  private void drawText(
    final Canvas canvas, final String text,
    final float x, float y) {
    int DrawChar = 0;

    // Returning early for empty text also prevents a division by zero length when the average
    // character width is computed.
    if (text.length() <= 0) {
      return;
    }

    this.textX = x;
    this.textY = y;

    // createPaint also reassigns the paint field, so the style branches below change this fresh
    // paint. Bold takes precedence over italic, and italic over normal. With no flag set, the
    // paint from createPaint is used as it is.
    textPaint = createPaint();
    // The chunk length is x divided by the average character width measured with a default
    // Paint. Example: "abcdef" measuring 60 gives 10 per character, and x = 35 gives chunks "abc"
    // and "def". Each chunk is drawn at x, one line below the one before.
    float lineX = this.textX;
    float lineY = this.textY;
    Paint paint1 = new Paint();

    float textlen = paint1.measureText(text);
    float textWidth = textlen / text.length();
    if (textWidth <= 0)
      DrawChar = 1;
    else
      DrawChar = (int) Math.floor(lineX / textWidth);
    // A chunk length of at least 1 guarantees the loop advances and ends.
    if (DrawChar < 1)
      DrawChar = 1;
    int start = 0;
    int end = 0;
    while (start < text.length()) {
      end = start + DrawChar;
      String sstring = end < text.length() ? text.substring(start, end) : text.substring(start, text.length());
      start = end;
      float sizer = this.fontSize;

      if (isTextBold) {
        paint.setColor(Color.BLACK);

        paint.setTypeface(fontFamily);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        paint.setTextSize(this.fontSize);
        paint.setTextAlign(textAlign);
        paint.setStrokeWidth(3f);
      } else if (isTextItalic) {
        paint.setColor(Color.BLACK);
        paint.setTypeface(Typeface.defaultFromStyle(Typeface.ITALIC));
        paint.setTextSize(this.fontSize);
        paint.setTextAlign(textAlign);
        paint.setStrokeWidth(3f);
      } else if (isTextNormal) {
        paint.setColor(Color.BLACK);

        paint.setTypeface(fontFamily);

        paint.setTextSize(this.fontSize);

        paint.setTextAlign(textAlign);

        paint.setStrokeWidth(3f);
      }
        canvas.drawText(sstring,
                lineX, lineY, paint);
        lineY += paint.getFontSpacing();
    }
  }

  /**
   * handle drawing depending on path
   *
   * @param me The motion paint event
   * @see MotionEvent
   * @see Mode
   * @see Drawer
   * @see ArrayList
   * @see Path
   */
  private void onActionDown(MotionEvent
                                    me) {
    switch (mode) {
      case DRAW:
      case ERASER:
        if ((drawer != Drawer.QUADRATIC_BEZIER) &&
          (drawer != Drawer.QUBIC_BEZIER)) {
          updateHistory(createPath(me));
        }
        // WRITE adds a second history entry for the same touch. It then stores the pending
        // textValue with its position as "x;y", which onDraw splits on ';'. Because the text is
        // the map key, writing the same text again moves it instead of adding a copy.
        if (drawer == Drawer.WRITE) {
          updateHistory(createPath(me));
          startX = me.getX();
          startY = me.getY();


          textList.put(textValue, startX + ";" + startY);
          textValue = "";
          break;
        }
        // For every drawer but WRITE, a touch away from (0,0) records the control point and sets
        // isDown, which is what lets onActionMove change the path. For the bezier drawers this
        // takes two gestures. The first touch has startX and startY at 0, so it only starts a path
        // there. The second touch takes its point as the control point and the drag sets the end
        // point. A touch at exactly (0,0) adds a path instead and leaves isDown false.
        if (startX == 0f && startY == 0f) {
          updateHistory(createPath(me));
        } else {
          controlX = me.getX();
          controlY = me.getY();
          isDown = true;
        }
        break;
      case TEXT:
      default:
        break;
    }
  }

  /**
   * handle drawing while motion is selected
   *
   * @param me The motion paint event
   * @see MotionEvent
   * @see Mode
   * @see Drawer
   * @see ArrayList
   * @see Path
   */

  private void onActionMove(MotionEvent me) {
    float mx = me.getX();
    float my = me.getY();
    switch (mode) {
      case DRAW:
      case ERASER:
        // Both bezier drawers rebuild the path from the start point through the control point on
        // every move, using a quadratic curve.
        if ((drawer == Drawer.QUADRATIC_BEZIER) ||
          (drawer == Drawer.QUBIC_BEZIER)) {
          if (isDown) {
            Path path = getCurrentPath();
            path.reset();
            path.moveTo(startX, startY);
            path.quadTo(controlX, controlY, mx, my);
          }
        } else if (isDown) {
          Path path = getCurrentPath();
          switch (drawer) {
            // PEN appends to the path. The shape cases below reset the path first, so each move
            // replaces the shape rather than stacking copies.
            case PEN:
              path.lineTo(mx, my);
              break;
            case LINE:
              path.reset();
              path.moveTo(startX, startY);
              path.lineTo(mx, my);
              break;
            case RECTANGLE:
              path.reset();
              float left = Math.min(startX, mx);
              float right = Math.max(startX, mx);
              float top = Math.min(startY, my);
              float bottom = Math.max(startY, my);
              path.addRect(left, top, right, bottom, Path.Direction.CCW);
              break;
            case CIRCLE:
              // The radius is the distance from the touch-down point to the finger. Example: an
              // offset of 3 by 4 gives a radius of 5.
              double x = Math.abs(startX - mx);
              double y = Math.abs(startY - my);
              double radius = Math.sqrt(Math.pow(x, 2) + Math.pow(y, 2));
              path.reset();
              path.addCircle(startX, startY, (float) radius, Path.Direction.CCW);
              break;
            case ELLIPSE:
              RectF rectF = new RectF(startX, startY, mx, my);
              path.reset();
              path.addOval(rectF, Path.Direction.CCW);
              break;


            case WRITE:
              path.reset();
              left = Math.min(startX, mx);
              right = Math.max(startX, mx);
              top = Math.min(startY, my);
              bottom = Math.max(startY, my);
              path.addRect(left, top, right, bottom, Path.Direction.CCW);
              break;
            case TRIANGLE:
              path.reset();
              // The triangle is placed around the finger, not the start point. Its apex is 50
              // above the finger and its base runs 50 below, 100 wide.
              int height = 50;

              float x1 = mx;
              float y1 = my - height;
              float x3 = mx + height;
              float y3 = my + height;
              float x2 = mx - height;
              float y2 = my + height;
              path.moveTo(x1, y1);
              path.lineTo(x2, y2);
              path.lineTo(x3, y3);
              path.lineTo(x1, y1);
              break;


            case HEXAGON:
              // The hexagon uses fixed view coordinates within 0..150 whatever the touch position.
              // The path is not reset, so each move adds the same closed outline again.
              Point center = new Point(75, 0);
              Point point1 = new Point(0, 50);
              Point point2 = new Point(0, 100);
              Point point3 = new Point(75, 150);
              Point point4 = new Point(150, 100);
              Point point5 = new Point(150, 50);

              path.moveTo(center.x, center.y);
              path.lineTo(point1.x, point1.y);
              path.lineTo(point2.x, point2.y);
              path.lineTo(point3.x, point3.y);
              path.lineTo(point4.x, point4.y);
              path.lineTo(point5.x, point5.y);

              path.close();
              break;

            default:
              break;
          }

        }
        break;
      case TEXT:

        // In TEXT mode a move only tracks the position, and no path changes.
        startX = mx;
        startY = my;
        break;
      default:
        break;
    }
  }

  /**
   * reset path once motion is no longer considered current
   *
   * @see MotionEvent
   * @see ArrayList
   * @see Path
   */

  private void onActionUp(MotionEvent eve) {
    // startX and startY are cleared only when isDown was set. That is what makes the next bezier
    // touch begin a new curve rather than reuse the old start.
    if (isDown) {
      startX = 0f;
      startY = 0f;
      isDown = false;
    }
  }


  /**
   * processes drawing on canvas
   *
   * @see Canvas
   * @see Path
   */

  @SuppressLint("DrawAllocation")
  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    canvas.drawColor(baseColor);
    // The first draw without a background bitmap creates the drawing bitmap at canvas size, in
    // case onSizeChanged has not done so.
    if (bitmap == null) {
      initializeDrawingBitmap(
        canvas.getWidth(),
        canvas.getHeight()

      );

    } else {
        canvas.drawBitmap(bitmap, 0, 0, emptyPaint);
    }

    // Only the first historyPointer entries are drawn. Undone strokes stay in the lists for redo
    // but are hidden.
    for (int i = 0; i < historyPointer; i++) {
      Path path = pathLists.get(i);
      Paint paint = paintLists.get(i);
      canvas.drawPath(path, paint);
    }

    for (Map.Entry<String, String> e : textList.entrySet()) {
      String value = e.getValue();
      String[] valueSplit = value.split(";");
      drawText(canvas, e.getKey(), Float.parseFloat(valueSplit[0]), Float.parseFloat(valueSplit[1]));
    }

    this.canvas = canvas;
  }

  /**
   * handles incomming touch events
   *
   * @see MotionEvent
   */
  @Override
  public boolean onTouchEvent(MotionEvent eve) {

    // getAction is not masked, so multi-touch pointer events carry index bits and fall to the
    // default case.
    switch
      (eve.getAction()) {
      case MotionEvent.ACTION_DOWN:

        onActionDown(eve);
        break;
      case MotionEvent.ACTION_UP:

        onActionUp(eve);
        break;
      case MotionEvent.ACTION_MOVE:

        onActionMove(eve);
        break;
      default:
        break;
    }
    invalidate();
    // Returning true keeps the stream of move and up events coming after a down.
    return true;
  }

  /**
   * current mode of selected paint
   */

  public Mode getMode() {
    return mode;
  }

  /**
   * determine which mode of paint draw is current
   */

  public void setMode(Mode mode) {
    this.mode = mode;
  }

  /**
   * current paint drawing selected
   *
   * @see Drawer
   */
  public Drawer getDrawer() {
    return drawer;
  }

  /**
   * current drawing selected for the drawer
   *
   * @see Drawer
   */
  public void setDrawer(Drawer drawer) {
    this.drawer = drawer;
  }

  /**
   * can return to previous drawing
   */
  public boolean canUndo() {
    // The bound is 1 rather than 0, so the empty path seeded in setup is never undone.
    return historyPointer > 1;
  }

  /**
   * can return to redo drawing
   */
  public boolean canRedo() {
    return historyPointer < pathLists.size();
  }

  /**
   * will undo the last action
   */
  public boolean undo() {
    if (canUndo()) {
      historyPointer--;
      invalidate();
      return true;
    } else {
      return false;
    }
  }

  /**
   * will redo the last undone action
   */
  public boolean redo() {
    if (canRedo()) {
      historyPointer++;
      invalidate();
      return true;
    } else {
      return false;
    }
  }

  /**
   * will clear paint creation
   */
  public void clear() {
    Path rectPath = new Path();
    rectPath.moveTo(0, 0);
    rectPath.addRect(0, 0, 2000, 2000, Path.Direction.CCW);
    rectPath.close();
    Paint rectPaint = new Paint();
    rectPaint.setColor(Color.WHITE);
    rectPaint.setStyle(Paint.Style.FILL);
    // Clearing pushes a white 2000 by 2000 filled rectangle as a normal history entry, with the
    // same truncation of redo entries as updateHistory. Strokes can therefore come back with undo,
    // but textList is emptied outright.
    if (historyPointer == pathLists.size()) {
      pathLists.add(rectPath);
      paintLists.add(rectPaint);
      historyPointer++;
    } else {
      pathLists.set(historyPointer, rectPath);
      paintLists.set(historyPointer, rectPaint);
      historyPointer++;

      for (int i = historyPointer, size = paintLists.size(); i < size; i++) {
        pathLists.remove(historyPointer);
        paintLists.remove(historyPointer);
      }
    }
    textList.clear();
    invalidate();
  }

  /**
   * @return base background draw color
   */
  public int getBaseColor() {
    return baseColor;
  }

  /**
   * set base draw color
   *
   * @param baseColor The background color
   */
  public void setBaseColor(int baseColor) {
    this.baseColor = baseColor;
  }

  /**
   * @return current text drawn
   */
  public String getText() {
    return text;
  }

  /**
   * setter for text drawn on the canvas
   *
   * @param text The String of the text to show
   */
  public void setText(String text) {
    this.text = text;
  }

  /**
   * getter for current paint style
   */
  public Paint.Style getPaintStyle() {
    return paintStyle;
  }


  /**
   * setter for current paint style
   */
  public void setPaintStyle(Paint.Style paintStyle) {
    this.paintStyle = paintStyle;
  }

  /**
   * return for the paint drawing stroke color
   */
  public int getPaintStrokeColor() {
    return paintStrokeColor;
  }

  /**
   * set the color of the stroke for the drawing
   */
  public void setPaintStrokeColor(int paintStrokeColor) {
    this.paintStrokeColor = paintStrokeColor;
  }

  /**
   * return the paint fill color
   */
  public String getPaintFillColor() {
    return paintFillColor;
  }

  /**
   * sets the paint fill color
   */
  public void setPaintFillColor(String paintFillColor) {
    this.paintFillColor = paintFillColor;
  }

  /**
   * @return return the paint stroke width
   */
  public float getPaintStrokeWidth() {
    return paintStrokeWidth;
  }

  /**
   * set the paint stroke width, negative values fall back to 3
   */
  public void setPaintStrokeWidth(float paintStrokeWidth) {
    if (paintStrokeWidth >= 0)
      this.paintStrokeWidth = paintStrokeWidth;
    else
      this.paintStrokeWidth = 3f;
  }

  /**
   * @return return paint opacity
   */
  public int getOpacity() {
    return opacity;
  }

  /**
   * set paint opacity, values outside 0..255 fall back to 255
   */
  public void setOpacity(int opacity) {
    if (opacity >= 0 && opacity <= 255)
      this.opacity = opacity;
    else
      this.opacity = 0xFF;
  }

  /**
   * @return return current paint blur
   */
  public float getBlur() {
    return blur;
  }

  /**
   * set paint blur, negative values fall back to 0
   */
  public void setBlur(float blur) {
    if (blur >= 0)
      this.blur = blur;
    else
      this.blur = 0.0f;
  }

  /**
   * @return current paint stroke cap
   */
  public Paint.Cap getLineCap() {
    return lineCap;
  }

  /**
   * set the current paint line stroke cap
   */
  public void setLineCap(Paint.Cap lineCap) {
    this.lineCap = lineCap;
  }

  /**
   * @return current PathEffect for the drawing
   */
  public PathEffect getDrawPathEffect() {
    return drawPathEffect;
  }

  /**
   * set current PathEffect for the drawing
   */
  public void setDrawPathEffect(PathEffect drawPathEffect) {
    this.drawPathEffect = drawPathEffect;
  }

  /**
   * @return get current font size
   */
  public float getFontSize() {
    return fontSize;
  }

  /**
   * set font size, negative values fall back to 32
   */
  public void setFontSize(float fontSize) {
    if (fontSize >= 0)
      this.fontSize = fontSize;
    else
      this.fontSize = 32.0f;
  }

  /**
   * @return return the current font family
   */
  public Typeface getFontFamily() {
    return fontFamily;
  }

  /**
   * set current font family
   */
  public void setFontFamily(Typeface fontFamily) {
    this.fontFamily = fontFamily;
  }

  /**
   * Returns the current bitmap
   */
  public Bitmap getBitmap() {
    // Turning the cache off and on discards any earlier cache, so getDrawingCache renders the
    // current state.
    this.setDrawingCacheEnabled(false);
    this.setDrawingCacheEnabled(true);
    return Bitmap.createBitmap(this.getDrawingCache());
  }

  public Bitmap getScaleBitmap(int width, int height) {
    this.setDrawingCacheEnabled(false);
    this.setDrawingCacheEnabled(true);
    return Bitmap.createScaledBitmap(this.getDrawingCache(), width, height, true);
  }

  /**
   * Will set the background to a previous bitmap
   *
   * @param bitmapIn create save the prev drawing and add it to background
   */
  public void drawBitmap(Bitmap bitmapIn) {
    this.bitmap = bitmapIn;

    invalidate();
  }

  /**
   * will decode the bitmap using the bitmap factory and add to current background draw
   *
   * @param array byte array used for drawing background
   * @see BitmapFactory
   */
  public void drawBitmap(byte[] array) {

    // BitmapFactory returns null for data it cannot decode. The background is then cleared and
    // onDraw draws none.
    Bitmap bitmap = BitmapFactory.decodeByteArray(array, 0, array.length);
    drawBitmap(bitmap);

  }

  /**
   * return a byte array of the selected bitmap
   *
   * @param bitmap bitmap passed
   * @param type   byte array type
   * @param qual   bitmap quality
   * @see ByteArrayOutputStream
   */
  public static byte[] getBitmapAsByteArray(Bitmap bitmap, Bitmap.CompressFormat type, int qual) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();
    bitmap.compress(type, qual, stream);
    return stream.toByteArray();
  }

  /**
   * @param type byte array type
   * @param qual bitmap quality
   * @return a bitmap byte array
   */
  @SuppressLint("WrongThread")
  public byte[] getBitmapAsByteArray(Bitmap.CompressFormat type, int qual) {
    ByteArrayOutputStream stream = new ByteArrayOutputStream();


    Bitmap bitmap = this.getBitmap();
    bitmap.compress(type, qual, stream);
    return stream.toByteArray();
  }

  /**
   * @return a bitmap byte array
   */
  public byte[] getBitmapAsByteArray() {
    return this.getBitmapAsByteArray(Bitmap.CompressFormat.PNG, 100);
  }

  public void setColor(String color) {
    // Records the color of the last created paint before the new one replaces it. Color.parseColor
    // throws IllegalArgumentException for a string it cannot parse.
    previousPaintColor = paint.getColor();
    paintColor = Color.parseColor(color);
    selectColor = paintColor;
    isColorSelected = true;
  }

  public void setColorFill(String colorFill) {
    paintColorFill = Color.parseColor(colorFill);
    selectColorFill = paintColorFill;
    isColorSelectedFill = true;
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldw, int oldh) {
    super.onSizeChanged(width, height, oldw, oldh);

    // Runs only once, for the first nonzero size. Bitmap.createBitmap rejects zero width or
    // height, and a later resize keeps the existing drawing bitmap.
    if (width == 0 || height == 0 || mDrawingBitmap != null) {
      return;
    }
    if (bitmap == null) {
      initializeDrawingBitmap(
        (int) getWidthWithoutPadding(),
        (int) getHeightWithoutPadding()
      );
    } else {
      setBackgroundImage(this.bitmap);
    }
  }


  public void setBackgroundImage(final Bitmap bmp) {
    this.bitmap = bmp;
    // Check if view dimensions are set.
    if (getWidth() == 0 || getHeight() == 0) {
      return;
    }
    if (bitmap == null) {
      // The following function will initialize the drawing bitmap.
      initializeDrawingBitmap(
        (int) getWidthWithoutPadding(),
        (int) getHeightWithoutPadding()
      );
    } else {
      // Scale background image if drawing is larger than background.
      scaleBGBitmapIfNeeded();
      // This function centers the drawing in the view.
      alignDrawingInTheCenter();
      // Create drawing bitmap.
      initializeDrawingBitmap(
        bitmap.getWidth(),
        bitmap.getHeight()

      );
    }
    invalidate();
  }

  private void initializeDrawingBitmap(int width, int height) {
    mDrawingBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    canvas = new Canvas(mDrawingBitmap);
  }

  private float getWidthWithoutPadding() {
    return getWidth() - getPaddingStart() - getPaddingEnd();
  }

  private float getHeightWithoutPadding() {
    return getHeight() - getPaddingTop() - getPaddingBottom();
  }

  public Bitmap exportDrawing() {
    Bitmap drawing = Bitmap.createBitmap(
      mDrawingBitmap.getWidth(),
      mDrawingBitmap.getHeight(),
      Bitmap.Config.ARGB_8888
    );

    Canvas canvas = new Canvas(drawing);
    if (bitmap != null) {
      canvas.drawBitmap(bitmap, 0, 0, null);
    }
    for (int i = 0; i < historyPointer; i++) {
      canvas.drawPath(pathLists.get(i), paintLists.get(i));
    }
    return drawing;
  }

  private void scaleBGBitmapIfNeeded() {
    if (getWidthWithoutPadding() <= 0 || getHeightWithoutPadding() <= 0) {
      return;
    }
    float scale = 1;
    float bgWidth = bitmap.getWidth();
    float bgHeight = bitmap.getHeight();
    // Only downscales. Example: a 500x400 view and a 1000x600 bitmap give min(0.5, 0.667) = 0.5,
    // which yields 500x300. A side exactly equal to the view matches no branch, and the scale
    // stays 1.
    if (bgWidth > getWidthWithoutPadding() && bgHeight > getHeightWithoutPadding()) {
      // Scale bitmap by min scale factor.
      float scaleW = getWidthWithoutPadding() / bgWidth;
      float scaleH = getHeightWithoutPadding() / bgHeight;
      scale = Math.min(scaleH, scaleW);
    } else if (bgWidth > getWidthWithoutPadding() && bgHeight < getHeightWithoutPadding()) {
      // Scale down bitmap to fit the view width.
      scale = getWidthWithoutPadding() / bgWidth;
    } else if (bgWidth < getWidthWithoutPadding() && bgHeight > getHeightWithoutPadding()) {
      // Scale down bitmap to fit the view height.
      scale = getHeightWithoutPadding() / bgHeight;

    }
    if (scale != 1) {
      bitmap = resizeBitmap(
        bitmap,
        (int) (bitmap.getWidth() * scale),
        (int) (bitmap.getHeight() * scale)
      );
    }
  }

  private void alignDrawingInTheCenter() {
    if (getWidthWithoutPadding() <= 0 || getHeightWithoutPadding() <= 0) {
      // The view has no size yet, so there is nothing to center in.
      return;
    }
    mScaleFactor = calcAppropriateScaleFactor(bitmap.getWidth(), bitmap.getHeight());
    // Splits the spare space evenly on both sides. Example: a view width of 500 and a scaled width
    // of 250 give a translation of 125.
    mDrawingTranslationX = (getWidthWithoutPadding() - bitmap.getWidth() * mScaleFactor) * 0.5f;
    mDrawingTranslationY = (getHeightWithoutPadding() - bitmap.getHeight() * mScaleFactor) * 0.5f;
  }

  private float calcAppropriateScaleFactor(int bitmapWidth, int bitmapHeight) {
    float scale = 1f;
    float viewWidth = getWidthWithoutPadding();
    float viewHeight = getHeightWithoutPadding();

    // Only upscales, and only when the bitmap is smaller on both sides. Example: 100x200 in
    // 500x400 gives min(5, 2) = 2.
    if (bitmapWidth < viewWidth && bitmapHeight < viewHeight) {
      float scaleW = viewWidth / bitmapWidth;
      float scaleH = viewHeight / bitmapHeight;
      scale = Math.min(scaleH, scaleW);
    }
    return scale;
  }

  static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
    // A null bitmap yields null. Otherwise the matrix maps the full source to width by height.
    if (bitmap == null) {
      return null;
    }
    Bitmap resized = bitmap;
    int bmpWidth = bitmap.getWidth();
    int bmpHeight = bitmap.getHeight();

    Matrix matrix = new Matrix();
    matrix.postScale((float) width / bmpWidth, (float) height / bmpHeight);
    resized = Bitmap.createBitmap(bitmap, 0, 0, bmpWidth, bmpHeight, matrix, false);
    return resized;
  }

  private void setImageBitmap(Bitmap bitmap) {
  }


  class FloodFill {

    public void floodFill(Bitmap image, Point node, int targetColor,
                          int replacementColor) {

      int width = image.getWidth();
      int height = image.getHeight();
      int target = targetColor;
      int replacement = replacementColor;
      // Equal colors return at once. Filled pixels would otherwise still match the target and the
      // fill would never finish. The image must be mutable for setPixel, and the node must lie
      // inside it.
      if (target != replacement) {
        Queue<Point> queue = new LinkedList<Point>();
        do {
          int x = node.x;
          int y = node.y;
          // Scanline fill: walk left to the start of the run, then fill rightward. Along the way
          // it queues one seed for each separate run of target pixels in the row above and the row
          // below.
          while (x > 0 && image.getPixel(x - 1, y) == target) {
            x--;
          }
          boolean spanUp = false;
          boolean spanDown = false;
          while (x < width && image.getPixel(x, y) == target) {
            image.setPixel(x, y, replacement);
            if (!spanUp && y > 0 && image.getPixel(x, y - 1) == target) {
              queue.add(new Point(x, y - 1));
              spanUp = true;
            } else if (spanUp && y > 0 && image.getPixel(x, y - 1) != target) {
              spanUp = false;
            }
            if (!spanDown && y < height - 1 && image.getPixel(x, y + 1) == target) {
              queue.add(new Point(x, y + 1));
              spanDown = true;
            } else if (spanDown && y < height - 1 && image.getPixel(x, y + 1) != target) {
              spanDown = false;
            }
            x++;
          }
        } while ((node = queue.poll()) != null);
      }
    }
  }

  @SuppressLint("StaticFieldLeak")
  class TheTask extends AsyncTask<Void, Integer, Void> {

    Bitmap bmp;
    Point pt;
    int targetColor;
    int replacementColor;

    /**
     * The constructor and onPreExecute both show pd, so the constructor must run on the main
     * thread. The fill runs on a background thread, and onPostExecute dismisses the dialog and
     * redraws on the main thread.
     */
    TheTask(Bitmap bm, Point p, int targetColor, int replacementColor) {
      bmp = bm;
      pt = p;
      this.replacementColor = replacementColor;
      this.targetColor = targetColor;
     pd.setMessage("Filling....");
     pd.show();
    }


    @Override
    protected void onPreExecute() {
      pd.show();
    }

    @Override
    protected Void doInBackground(Void... arg0) {
      FloodFill ff = new FloodFill();
      ff.floodFill(bmp, pt, targetColor, replacementColor);
      return null;
    }

    @Override
    protected void onPostExecute(Void result) {
      pd.dismiss();
      invalidate();
    }


    @Override
    protected void onProgressUpdate(Integer... values) {
    }

  }


  public int drawColor(int color) {
    return color;
  }


  /**
   * draw type
   */
  public enum Drawer {
    /**
     * draw style : pen
     */
    PEN,
    /**
     * draw style : line
     */
    LINE,
    /**
     * draw style : rectangle
     */
    RECTANGLE,
    /**
     * draw style : circle
     */
    CIRCLE,
    /**
     * draw style : ellipse
     */
    ELLIPSE,
    WRITE,
    /**
     * draw style : quadratic bezier
     */
    QUADRATIC_BEZIER,
    TRIANGLE,
    HEXAGON,
    /**
     * draw style : qubic bezier
     */
    QUBIC_BEZIER
  }

  ;

  /**
   * draw paint mode
   */
  public enum Mode {
    /**
     * draw object
     */
    DRAW,
    /**
     * draw text
     */
    TEXT,
    /**
     * erase draw
     */
    ERASER
  }
}
