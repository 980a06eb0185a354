/*
 * Draws a one-pixel border on the right and bottom edges of a RelativeLayout, in a color that can
 * be changed, beneath the layout's own drawing.
 */
package com.calvadex.yl.shj.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class BorderLineLayout extends RelativeLayout{
    private int lineColor = Color.rgb(228, 228, 228);
    private Context context;
    public BorderLineLayout(Context context) {
        super(context);
        this.context = context;
    }
    public BorderLineLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    /**
     * The new color shows only on the next onDraw.
     */
    public void setLineColor(int color) {
        this.lineColor = color;
    }
    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        paint.setColor(this.lineColor);
        paint.setStrokeWidth(1);
        // Lines are inset one pixel to stay on the canvas: for width 100 the right line sits at
        // x=99.
        int stoke_width=1;
        // 右侧
        canvas.drawLine(getWidth()-stoke_width, 0, getWidth()-stoke_width, getHeight(), paint);
        // 底部
        canvas.drawLine(0, getHeight()-stoke_width, getWidth()-stoke_width, getHeight()-stoke_width, paint);
        super.onDraw(canvas);
    }
}
