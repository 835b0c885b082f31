/*
 * Moves a text view with the finger by adding each move's raw-coordinate delta to its translation.
 * On every move it checks the finger's screen position against four limits and tells the
 * LimitsListener whether it is inside or outside. The TouchListener is told of down, move and up.
 * outOfLimits keeps the result of the last move so it can be read after the gesture, and touch
 * down resets it.
 */
package screens.recordings.edit.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * 可拖动的贴纸。手指离开限定区域（屏幕坐标）即为越界，越界与否通过 LimitsListener 通知。
 */
public class TouchView extends TextView {

    public interface LimitsListener {
        void onInsideLimits(float topLimit, float bottomLimit);

        void onOutsideLimits(float topLimit, float bottomLimit);
    }

    public interface TouchListener {
        void onDown(TouchView v, MotionEvent event);

        void onMove(TouchView v, MotionEvent event);

        void onUp(TouchView v, MotionEvent event);
    }

    /**
     * The defaults are the int extremes, so until setLimitsX or setLimitsY runs, no position
     * counts as outside.
     */
    private int leftLimit = Integer.MIN_VALUE, rightLimit = Integer.MAX_VALUE;
    private int topLimit = Integer.MIN_VALUE, bottomLimit = Integer.MAX_VALUE;
    private LimitsListener limitsListener;
    private TouchListener touchListener;
    private boolean outOfLimits;
    private float lastX, lastY;

    public TouchView(Context context) {
        this(context, null);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setLimitsX(int left, int right) {
        leftLimit = left;
        rightLimit = right;
    }

    public void setLimitsY(int top, int bottom) {
        topLimit = top;
        bottomLimit = bottom;
    }

    public void setOnLimitsListener(LimitsListener listener) {
        limitsListener = listener;
    }

    public void setOnTouchListener(TouchListener listener) {
        touchListener = listener;
    }

    public boolean isOutOfLimits() {
        return outOfLimits;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Raw screen coordinates are used because the view's own coordinates shift as the view is
        // translated.
        float x = event.getRawX(), y = event.getRawY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                outOfLimits = false;
                if (touchListener != null) touchListener.onDown(this, event);
                break;
            case MotionEvent.ACTION_MOVE:
                // The delta since the last event is added, so the sticker moves exactly as far as
                // the finger: going from raw x 100 to 130 shifts it 30 px.
                setTranslationX(getTranslationX() + x - lastX);
                setTranslationY(getTranslationY() + y - lastY);
                // The finger's position is tested, not the view's bounds, and a limit counts as
                // broken only when the finger is strictly past it.
                outOfLimits = x < leftLimit || x > rightLimit || y < topLimit || y > bottomLimit;
                if (limitsListener != null) {
                    // Both reports pass only the vertical limits.
                    if (outOfLimits) limitsListener.onOutsideLimits(topLimit, bottomLimit);
                    else limitsListener.onInsideLimits(topLimit, bottomLimit);
                }
                if (touchListener != null) touchListener.onMove(this, event);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchListener != null) touchListener.onUp(this, event);
                break;
            default:
                return true;
        }
        // Every handled action, down included, stores the point, so the first move measures from
        // where the finger landed.
        lastX = x;
        lastY = y;
        return true;
    }
}
