/*
 * Draws text along one of eight preset closed outlines and lets the user drag, pinch-scale and
 * rotate it. reset builds the Paint, fills paths once and creates the scale and rotation
 * detectors. selectPath then picks an outline by index. onTouch passes every event to both
 * detectors and handles one-finger dragging itself. The resulting translateX/Y, scale and rotation
 * fields are applied by onDraw before the text is drawn.
 */
package com.velvebex.curvetextonphoto.curvetext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.velvebex.curvetextonphoto.gesture.RotateGestureDetector;

import java.util.ArrayList;

public class CurveTextView extends View implements View.OnTouchListener  {

    Context context;
    private String text;
    private Paint paint;
    private Path path;
    /**
     * Guards the one-time filling of paths, so a later reset restyles the view and recreates the
     * detectors without adding duplicate outlines.
     */
    boolean drawn = false;
    /**
     * Order as added: 0 circle, 1 square, 2 star, 3 hexagon, 4 pentagon, 5 triangle, 6 scalloped
     * outline, 7 heart; selectPath indexes into this list.
     */
    ArrayList<Path> paths = new ArrayList<Path>(9);
    private boolean locked;

    public CurveTextView(Context context) {
        super(context);
        this.context = context;
        reset();
    }

    public void reset() {
        setFocusable(true);
        setFocusableInTouchMode(true);
        setOnTouchListener(this);
        // A fresh empty path means no text shows after reset until selectPath picks an outline.
        path = new Path();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setAntiAlias(true);
        paint.setColor(Color.parseColor("#CE5F5C"));
        paint.setTextSize(50);
        Typeface typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/STREETSCRIPTREDUX.ttf");
        paint.setTypeface(typeface);
        paint.setShadowLayer(15, 0, 0, Color.WHITE);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            this.setLayerType(View.LAYER_TYPE_SOFTWARE, paint);
        }
        if (!drawn) {
            Path path1;
            Path path2;
            Path path3;
            Path path4;
            Path path5;
            Path path6;
            Path path7;
            Path path8;

            // All outlines use fixed coordinates around the box (200,300)–(600,700), whatever the
            // view's size.
            path8 = new Path();
            path8.addOval(new RectF(200, 300, 600, 700), Path.Direction.CW);
            paths.add(path8);
            path7 = new Path();
            // Explicit lines start the text at the top-left corner and run it clockwise on screen.
            path7.moveTo(200, 300);
            path7.lineTo(600, 300);
            path7.lineTo(600, 700);
            path7.lineTo(200, 700);
            path7.lineTo(200, 300);
            paths.add(path7);
            path6 = new Path();
            // Ten vertices alternate between outer tips and inner corners, starting and ending at
            // the top tip (400,300).
            path6.moveTo(400, 300);
            path6.lineTo(450, 450);
            path6.lineTo(600, 470);
            path6.lineTo(500, 550);
            path6.lineTo(550, 700);
            path6.lineTo(400, 600);
            path6.lineTo(250, 700);
            path6.lineTo(300, 550);
            path6.lineTo(200, 470);
            path6.lineTo(350, 450);
            path6.lineTo(400, 300);
            paths.add(path6);
            path5 = new Path();
            path5.moveTo(400, 300);
            path5.lineTo(580, 400);
            path5.lineTo(580, 600);
            path5.lineTo(400, 700);
            path5.lineTo(220, 600);
            path5.lineTo(220, 400);
            path5.lineTo(400, 300);
            paths.add(path5);
            path4 = new Path();
            path4.moveTo(400, 300);
            path4.lineTo(600, 500);
            path4.lineTo(500, 700);
            path4.lineTo(300, 700);
            path4.lineTo(200, 500);
            path4.lineTo(400, 300);
            paths.add(path4);

            path3 = new Path();
            path3.moveTo(400, 300);
            path3.lineTo(600, 600);
            path3.lineTo(200, 600);
            path3.lineTo(400, 300);
            paths.add(path3);

            path2 = new Path();
            // Eight quadratic bulges, each ending at the next of eight points around the centre,
            // with its control point pushed outward.
            path2.moveTo(340, 350);
            path2.quadTo(400, 250, 460, 350);
            path2.quadTo(575, 325, 550, 440);
            path2.quadTo(650, 500, 550, 560);
            path2.quadTo(575, 675, 460, 650);
            path2.quadTo(400, 750, 340, 650);
            path2.quadTo(225, 675, 250, 560);
            path2.quadTo(150, 500, 250, 440);
            path2.quadTo(225, 325, 340, 350);
            paths.add(path2);

            path1 = new Path();
            // Six cubics run from the dip at (400,400) around the right lobe to the bottom point
            // (400,700), then back around the left lobe.
            path1.moveTo(400, 400);
            path1.cubicTo(460, 350, 500, 320, 580, 400);
            path1.cubicTo(600, 450, 630, 500, 580, 550);
            path1.cubicTo(550, 590, 500, 620, 400, 700);
            path1.cubicTo(300, 620, 250, 590, 220, 550);
            path1.cubicTo(170, 500, 200, 450, 220, 400);
            path1.cubicTo(300, 320, 340, 350, 400, 400);
            paths.add(path1);
            drawn = true;
        }
        // Recreated on each reset, so any scale or rotation gesture in progress is dropped.
        scaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        rotationDetector = new RotateGestureDetector(context, new RotationHandler());
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        invalidate();
    }

    public void setColor(int chosenColor) {
        paint.setColor(chosenColor);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    public void selectPath(int path) {
        // With eight outlines, selectPath(8) fails 7 >= 8 and keeps the current path; a negative
        // index passes this test and makes get throw IndexOutOfBoundsException.
        if (paths.size() - 1 >= path)
            this.path = paths.get(path);
        invalidate();
    }

    public void setShadowColor(int chosenColor) {
        paint.setShadowLayer(15, 0, 0, chosenColor);
        invalidate();
    }

    private Canvas bitmapCanvas;

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The translation comes first, so the pivot for scale and rotation, the outlines' centre
        // (400, 500), moves with the drag.
        canvas.save();
        canvas.translate(translateX,translateY);
        // Canvas transforms act on the text in reverse order: with scale 2, no rotation and
        // translate (3,3), outline point (500,500) lands at (603,503).
        canvas.scale(scale, scale, 400, 500);
        canvas.rotate(rotation, 400, 500);
        if (text != null)
            canvas.drawTextOnPath(text, path, 0, 0, paint);
        canvas.restore();
    }

    private Bitmap bitmap = null;

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A layer sized to an unreadable photo has no area, and no bitmap can be made for it.
        if (w == 0 || h == 0) {
            return;
        }
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
    }

    private ScaleGestureDetector scaleDetector;
    private RotateGestureDetector rotationDetector;

    private float lastX, lastY;

    /**
     * -1 means no finger is being tracked for dragging.
     */
    private int pointerId = -1;

    /**
     * The text starts 3 px right and 3 px down from the outlines' own coordinates.
     */
    private float translateX = 3, translateY = 3;

    private float rotation = 0f;

    private float scale = 1f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Both detectors see every event before the switch, so a pinch updates scale or rotation
        // from the same MOVE events handled below.
        scaleDetector.onTouchEvent(event);
        rotationDetector.onTouchEvent(event);
        float dX, dY;
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                float x = event.getX();
                float y = event.getY();
                lastX = x;
                lastY = y;
                pointerId = event.getPointerId(0);
                break;

            case MotionEvent.ACTION_MOVE:
                int pointerIndex = event.findPointerIndex(pointerId);
                float px = event.getX(pointerIndex);
                float py = event.getY(pointerIndex);
                // During a pinch the drag is suspended, but lastX/lastY keep tracking the finger,
                // so dragging resumes without a jump when the pinch ends.
                if (!scaleDetector.isInProgress()) {
                    dX = px - lastX;
                    dY = py - lastY;
                    translateX += dX;
                    translateY += dY;

                    invalidate();
                }
                lastX = px;
                lastY = py;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                pointerId = -1;
                break;

            case MotionEvent.ACTION_POINTER_UP:
                // Extracts from the action bits the index of the pointer that went up.
                int pointerIndex_ = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK)
                        >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                int pointerId_ = event.getPointerId(pointerIndex_);
                if (pointerId_ == pointerId) {
                    // The active pointer went up; continue with the other one.
                    pointerIndex_ = pointerIndex_ == 0 ? 1 : 0;
                    lastX = event.getX(pointerIndex_);
                    lastY = event.getY(pointerIndex_);
                    pointerId = event.getPointerId(pointerIndex_);
                }
                break;
        }

        return locked;
    }

    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            scale *= detector.getScaleFactor();
            // The factor compounds into the running scale and is then clamped: scale 2.5 with
            // factor 1.5 gives 3.75, cut to 3.0.
            scale = Math.max(0.1f, Math.min(scale, 3.0f));
            invalidate();
            return locked;
        }
    }

    private class RotationHandler extends RotateGestureDetector.SimpleRotateGestureListener {
        @Override
        public boolean onRotate(RotateGestureDetector detector) {
            // Subtracted from the running angle that onDraw passes to canvas.rotate, in degrees;
            // this handler itself does not request a redraw.
            rotation -= detector.getRotation();
            return locked;
        }
    }

    public void setPaint(Paint paint) {
        // Replaces the whole Paint, so the size, colour, typeface and shadow set earlier are lost;
        // no redraw is requested.
        this.paint = paint;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
