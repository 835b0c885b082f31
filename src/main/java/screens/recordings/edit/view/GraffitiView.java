/*
 * Draws finger strokes onto an ARGB bitmap the size of the view, and onDraw copies that bitmap
 * onto the screen. Touch down sets the paint from the current mode and draws a dot; each move or
 * up then draws a line from the last point. In eraser mode the paint uses PorterDuff CLEAR, which
 * turns the pixels under the stroke transparent. Setters for colour, widths and mode take effect
 * from the next stroke, because the paint is reapplied only on touch down.
 */
package screens.recordings.edit.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 涂鸦画板：手指绘制到透明位图上，橡皮擦模式清除已画内容。
 */
public class GraffitiView extends View {

    /**
     * The round join and cap set in the constructor keep the ends smooth where many short segments
     * meet.
     */
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
    private Bitmap bitmap;
    private Canvas bitmapCanvas;
    private int color = Color.WHITE;
    private float graffitiWidth = 10f;
    private float eraserWidth = 30f;
    private boolean eraserMode;
    /**
     * Any non-eraser stroke sets this, and nothing here resets it, so erasing everything still
     * leaves it true.
     */
    private boolean graffiti;
    private float lastX, lastY;

    public GraffitiView(Context context) {
        this(context, null);
    }

    public GraffitiView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public void setGraffitiWidth(float width) {
        graffitiWidth = width;
    }

    public float getGraffitiWidth() {
        return graffitiWidth;
    }

    public void setEraserWidth(float width) {
        eraserWidth = width;
    }

    public float getEraserWidth() {
        return eraserWidth;
    }

    public void setEraser(boolean eraser) {
        eraserMode = eraser;
    }

    public boolean isEraserMode() {
        return eraserMode;
    }

    /** 是否画过（橡皮擦不算） */
    public boolean hasGraffiti() {
        return graffiti;
    }

    /** 按新尺寸重建画布，已画内容缩放过去 */
    public void resizeCanvas(int width, int height) {
        // Zero or negative sizes are ignored, because createBitmap rejects them.
        if (width <= 0 || height <= 0) return;
        Bitmap old = bitmap;
        bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        if (old != null) {
            // The old drawing is stretched to the new size, so strokes keep their relative place:
            // resizing 100x200 to 200x400 doubles every stroke.
            bitmapCanvas.drawBitmap(Bitmap.createScaledBitmap(old, width, height, true), 0, 0, null);
        }
        invalidate();
    }

    /** 涂鸦内容的位图（透明底） */
    public Bitmap getPaintBit() {
        // Before the first layout the view may be 0x0, so a canvas of at least 1x1 is made to have
        // something to copy.
        if (bitmap == null) resizeCanvas(Math.max(getWidth(), 1), Math.max(getHeight(), 1));
        // The copy is immutable and separate, so later strokes don't change the bitmap the caller
        // received.
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The canvas is rebuilt only when the size really changes, so repeated layout passes at
        // the same size leave the drawing untouched.
        if (bitmap == null || bitmap.getWidth() != w || bitmap.getHeight() != h) resizeCanvas(w, h);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap != null) canvas.drawBitmap(bitmap, 0, 0, null);
    }

    private void applyPaint() {
        paint.setStrokeWidth(eraserMode ? eraserWidth : graffitiWidth);
        paint.setColor(eraserMode ? Color.TRANSPARENT : color);
        // CLEAR ignores the colour and zeroes the pixels under the stroke; null restores normal
        // drawing on top of existing pixels.
        paint.setXfermode(eraserMode ? new PorterDuffXfermode(PorterDuff.Mode.CLEAR) : null);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Touches before the first sizing are refused, so the gesture passes on to other views.
        if (bitmapCanvas == null) return false;
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                applyPaint();
                bitmapCanvas.drawPoint(x, y, paint);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                bitmapCanvas.drawLine(lastX, lastY, x, y, paint);
                break;
            default:
                // Other actions, such as extra pointers, are consumed but leave lastX and lastY as
                // they were.
                return true;
        }
        if (!eraserMode) graffiti = true;
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
