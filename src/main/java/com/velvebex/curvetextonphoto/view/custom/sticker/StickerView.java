package com.velvebex.curvetextonphoto.view.custom.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker over the photo: the chosen bitmap, centred at first and tinted by the sticker colour.
 * While it is not locked a finger drags it and a frame shows that it is being edited.
 */
public class StickerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    private boolean locked;
    private boolean editing = true;
    private float offsetX;
    private float offsetY;
    private float lastX;
    private float lastY;

    public StickerView(Context context) {
        super(context);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(3);
        framePaint.setColor(Color.WHITE);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        invalidate();
    }

    /** Multiplies the sticker's colours by this one: white leaves them as they are. */
    public void setStickerColor(int color) {
        paint.setColorFilter(new LightingColorFilter(color, 0));
        invalidate();
    }

    public void finishEditing() {
        editing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float left = (getWidth() - bitmap.getWidth()) / 2f + offsetX;
        float top = (getHeight() - bitmap.getHeight()) / 2f + offsetY;
        canvas.drawBitmap(bitmap, left, top, paint);
        if (editing) {
            canvas.drawRect(left, top, left + bitmap.getWidth(), top + bitmap.getHeight(), framePaint);
        }
    }

    // Once locked the sticker takes no touches, so they reach the layers below.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (locked) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                offsetX += event.getX() - lastX;
                offsetY += event.getY() - lastY;
                invalidate();
                // falls through to keep the new point
            case MotionEvent.ACTION_DOWN:
                lastX = event.getX();
                lastY = event.getY();
                break;
            default:
                break;
        }
        return true;
    }
}
