/*
 * Draws a round close icon: a white ring, a dark, nearly opaque fill and a white X over the middle
 * half. Its geometry comes only from the size given to the constructor, not from the view's
 * measured width or height.
 */
package com.melronia.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/*
	A circle close button view
*/
public class CircleCloseButton extends View {
    private Paint outPaint = new Paint();
    private Paint innerPaint = new Paint();
    private Paint linePaint = new Paint();
    private int mButtonWH;
    private int mIconXW;
    private int mX;

    public CircleCloseButton(Context context, int WH) {
        super(context);
        mButtonWH = WH;
        // Example: WH = 40 gives mIconXW = 20 and mX = (40 - 20) / 2 + 1 = 11, so each stroke of
        // the X runs from 11 to 29.
        mIconXW = mButtonWH / 2;
        mX = (mButtonWH - mIconXW) / 2 + 1;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        outPaint.setColor(Color.parseColor("#FFFFFF"));
        outPaint.setStrokeWidth(3);
        outPaint.setAntiAlias(true);
        outPaint.setStyle(Paint.Style.STROKE);
        // A radius of WH/2 - 2 with a 3px centered stroke keeps the ring inside the square (for
        // 40, its outer edge is at 19.5). The fill, using the default FILL style, uses WH/2 - 3 so
        // it stays under the ring.
        canvas.drawCircle(mButtonWH / 2, mButtonWH / 2, mButtonWH / 2 - 2, outPaint);

        innerPaint.setColor(Color.parseColor("#ee232324"));
        innerPaint.setStrokeWidth(3);
        innerPaint.setAntiAlias(true);
        canvas.drawCircle(mButtonWH / 2, mButtonWH / 2, mButtonWH / 2 - 3, innerPaint);

        linePaint.setColor(Color.parseColor("#FFFFFF"));
        linePaint.setStrokeWidth(3);
        linePaint.setAntiAlias(true);
        int start = mX;
        int stop = mButtonWH - mX;
        canvas.drawLine(start, start, stop, stop, linePaint);
        canvas.drawLine(stop, start, start, stop, linePaint);
    }
}
