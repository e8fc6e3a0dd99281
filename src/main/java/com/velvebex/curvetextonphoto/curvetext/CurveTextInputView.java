/*
 * Lets the user draw a one-finger curve and then lays text along it. A touch down clears the path
 * and records the start point. Moves extend the path with smoothed quadratic segments. Lifting the
 * finger reports to the hosting Context through TouchListener. Text is painted only after
 * setStartDraw(true) and setTextDraw have both been called; until then strokes still build the
 * path, but nothing is drawn.
 */
package com.velvebex.curvetextonphoto.curvetext;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class CurveTextInputView extends View {

    private Canvas canvas;
    private Context context;
    private String text;
    private Paint paint;
    public TouchListener listener;
    private Path path;
    /**
     * Set by drawDefaultCurve or setTextInput; while it is false, touchEnd also fires
     * onCurveFinishedWithoutText after onCurveFinished.
     */
    private boolean textInput = false;
    private float startX;
    private float startY;
    /**
     * Gates drawing: onDraw paints the text, and drawDefaultCurve adds its preset curve, only
     * while this is true.
     */
    private boolean started;
    private float lastX;
    private float lastY;
    /**
     * Returned from onTouchEvent; Android sends a gesture's later events only to a view that
     * returned true for its ACTION_DOWN, so moves and the lift reach this view only while locked
     * is true.
     */
    private boolean locked;

    public CurveTextInputView(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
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
        // The hosting Context must implement TouchListener, or this cast throws ClassCastException
        // while the view is being built.
        listener = (TouchListener) context;
    }

    public void setTextSize(float textSize) {
        paint.setTextSize(textSize);
        invalidate();
    }

    public void touchStart(float x, float y) {
        Log.d("onTouchStart", "Called");
        // Reset rather than append, so each stroke replaces the previous curve; start and last
        // points then coincide, which onTouchEvent reads as "no movement yet".
        path.reset();
        Log.d("onTouchStart X ", "" + x);
        Log.d("onTouchStart Y", "" + y);
        path.moveTo(x, y);
        this.lastX = x;
        this.lastY = y;
        startX = x;
        startY = y;
    }

    public void setColor(int chosenColor) {
        paint.setColor(chosenColor);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        paint.setTypeface(typeface);
        invalidate();
    }

    private Bitmap bitmap = null;

    public boolean isTextInput() {
        return textInput;
    }

    public interface TouchListener {
        public void onCurveFinishedWithoutText();

        public void onCurveFinished();
    }

    public void touchEnd() {
        // moveTo only opens a new empty contour at the last accepted point, so the drawn curve
        // stops at the last midpoint made by touchMove.
        path.moveTo(lastX, lastY);

        listener.onCurveFinished();
        if (!textInput)
            listener.onCurveFinishedWithoutText();
    }

    public void touchMove(float x, float y) {
        // Moves under 20 px on both axes are ignored and lastX/lastY stay put, so small moves add
        // up until one axis passes the threshold.
        float dx = Math.abs(x - lastX);
        float dy = Math.abs(y - lastY);
        if (dx >= 20 || dy >= 20) {
            // The previous point is the control and the midpoint is the end: from (100,100), a
            // move to (130,110) adds a curve controlled at (100,100) that ends at (115,105).
            path.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
            lastX = x;
            lastY = y;
        }
    }

    public void setShadowColor(int chosenColor) {
        paint.setShadowLayer(15, 0, 0, chosenColor);
        invalidate();
    }

    public void drawDefaultCurve() {
        // Appends a wave-shaped cubic from (50,100) to (650,100) to the existing path without
        // resetting it; it also sets textInput, so a later touchEnd skips
        // onCurveFinishedWithoutText.
        if (started) {
            path.moveTo(50, 100);
            path.cubicTo(250, 0, 450, 250, 650, 100);
            setTextInput(true);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.canvas = canvas;
        if (started) {
            if (text != null)
                canvas.drawTextOnPath(text, path, 0, 0, paint);
        } else {
            if (lastX != 0 || lastY != 0) {
                if (lastX == startX){
                    if (lastY != startY){

                    }
                }
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A layer sized to an unreadable photo has no area, and no bitmap can be made for it.
        if (w == 0 || h == 0) {
            return;
        }
        // Allocates an offscreen bitmap the size of the view for canvas; onDraw later replaces
        // canvas with the frame's canvas.
        bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        canvas = new Canvas(bitmap);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        float x = event.getX();
        float y = event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                CurveTextInputView.this.touchStart(x, y);

                // Right after touchStart, lastX equals startX, so this test fails and the curve
                // waits for the moves; the end handling runs only on ACTION_UP.
                if (lastX != startX && lastY != startY) {
                    invalidate();
                }
                break;
            case MotionEvent.ACTION_UP:
                CurveTextInputView.this.touchEnd();

                // Redraw only when the finger ended away from the start on both axes; otherwise
                // the lift point is fed to touchMove as well.
                if (lastX != startX && lastY != startY) {
                    invalidate();
                    break;
                }
                // falls through to the move handling
            case MotionEvent.ACTION_MOVE:
                CurveTextInputView.this.touchMove(x, y);

                if (lastX != startX && lastY != startY)
                    invalidate();
                break;
        }

        // Repeats the per-case test for every action; extra invalidate calls before the next frame
        // merge into a single redraw.
        if (lastX != startX && lastY != startY)
            invalidate();

        return locked;
    }

    public void setStartDraw(boolean startDraw) {
        started = startDraw;
    }

    public void setTextDraw(String newText) {
        this.text = newText;
        invalidate();
    }

    public void setTextInput(boolean textInput) {
        this.textInput = textInput;
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
