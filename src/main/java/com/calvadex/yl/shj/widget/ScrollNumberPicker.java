/*
 * Draws a list of strings as a vertical wheel five rows tall, with the selected entry on the
 * middle row. The field selected holds the entry index, and offset holds the drag distance not yet
 * turned into whole rows. onDraw places every entry from these two values. onTouchEvent turns
 * offset into row steps, calls selecting for each step and calls endSelect when the finger lifts.
 * setData and setDefault both reset offset; setDefault takes its index as given.
 */
package com.calvadex.yl.shj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.calvadex.yl.shj.util.DipPixelUtil;

import java.util.ArrayList;

/**
 * Wheel picker: the selected entry sits in the middle line with its neighbours above and below.
 * Dragging moves the wheel and reports selecting for each entry that reaches the middle; on
 * release it settles on the nearest entry and reports endSelect.
 */
public class ScrollNumberPicker extends View {

    public interface OnSelectListener {
        void endSelect(int id, String text);

        void selecting(int id, String text);
    }

    private ArrayList<String> data = new ArrayList<>();
    private int selected = 0;
    /**
     * Pixel drag since the selection last moved. It stays within half a row, except when the wheel
     * is held at either end.
     */
    private float offset = 0;
    private float lastY;
    private final int itemHeight;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnSelectListener onSelectListener;

    public ScrollNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        itemHeight = DipPixelUtil.dip2px(context, 40);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DipPixelUtil.dip2px(context, 18));
    }

    public void setData(ArrayList<String> data) {
        this.data = data;
        selected = 0;
        offset = 0;
        invalidate();
    }

    public void setDefault(int index) {
        selected = index;
        offset = 0;
        invalidate();
    }

    public void setOnSelectListener(OnSelectListener listener) {
        onSelectListener = listener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Five rows in total: the middle row plus two on each side.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), itemHeight * 5);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float centerY = getHeight() / 2f;
        for (int i = 0; i < data.size(); i++) {
            // Example with 40 px rows in a 200 px view, selected 2 and offset 0: entry 0 lands at
            // y 20 and entry 4 at y 180.
            float y = centerY + (i - selected) * itemHeight + offset;
            if (y < -itemHeight || y > getHeight() + itemHeight) continue;
            paint.setColor(i == selected ? Color.rgb(51, 51, 51) : Color.rgb(170, 170, 170));
            // Shifting the baseline by half of ascent plus descent centres the glyphs vertically
            // on y.
            canvas.drawText(data.get(i), getWidth() / 2f, y - (paint.ascent() + paint.descent()) / 2, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                // Whole item heights dragged past the middle move the selection.
                while (offset > itemHeight / 2f && selected > 0) {
                    // Dragging down brings earlier entries to the middle. For example, with 40 px
                    // rows an offset of 25 passes 20, becomes -15, and the selection moves up one
                    // entry.
                    offset -= itemHeight;
                    moveTo(selected - 1);
                }
                // At the first or last entry both loops stop and offset keeps growing, so the
                // wheel slides while the selection stays put.
                while (offset < -itemHeight / 2f && selected < data.size() - 1) {
                    offset += itemHeight;
                    moveTo(selected + 1);
                }
                invalidate();
                break;
            default:
                // The release snaps straight back to the selected row, with no fling or animation.
                offset = 0;
                invalidate();
                if (onSelectListener != null && data.size() > 0) {
                    onSelectListener.endSelect(selected, data.get(selected));
                }
                break;
        }
        // Always returning true keeps the move and up events coming to this view.
        return true;
    }

    private void moveTo(int index) {
        selected = index;
        if (onSelectListener != null) {
            // Called once for each row passed, so a fast drag across three rows reports three
            // times.
            onSelectListener.selecting(selected, data.get(selected));
        }
    }
}
