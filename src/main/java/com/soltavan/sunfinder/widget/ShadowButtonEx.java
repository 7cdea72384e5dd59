/*
 * Draws a filled arrow cursor on top of the ShadowButton base for the sun and moon cursor button
 * ids; every other id gets only the base drawing. The arrow is sized from the canvas width and is
 * enlarged for the sun button when app.autoUpdate is true, and for the moon button when it is
 * false. The sun arrow is drawn rotated 180 degrees, so the two cursors point in opposite
 * directions.
 */
package com.soltavan.sunfinder.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.soltavan.core.widget.ShadowButton;
import com.soltavan.sunfinder.R;
import com.soltavan.sunfinder.app.App;

/**
 * Button that draws a sun or moon cursor arrow
 */

public class ShadowButtonEx extends ShadowButton
{
    /**
     * Taken from the singleton when the button is constructed and read on each draw.
     */
    App app = App.getInstance();

    public ShadowButtonEx(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void draw(Canvas canvas)
    {
        if (getId() == R.id.btn_cursor_sun || getId() == R.id.btn_cursor_moon)
        {
            boolean isSun = getId() == R.id.btn_cursor_sun;

            RectF rectF = new RectF(0f, 0f, canvas.getWidth(), canvas.getHeight());
            // A quarter of the canvas width, so an 80-pixel canvas gives a radius of 20.
            float radius = rectF.width() / 2f / 2f;
            float cx = rectF.centerX();
            float cy = rectF.centerY();

            // && binds tighter than ||, so this enlarges the sun arrow in auto-update mode and the
            // moon arrow otherwise; the 20 radius becomes 30.
            if (app.autoUpdate && getId() == R.id.btn_cursor_sun || !app.autoUpdate && getId() == R.id.btn_cursor_moon)
                radius *= 1.5f;

            Path arrow = new Path();

            // Arrow shape pointing to the right
            arrow.moveTo((cx + radius), cy);
            // The tip is at cx + radius, the two back corners are at cx - radius, and the notch is
            // at cx - radius / 2.
            arrow.lineTo(cx - radius, cy + radius);
            arrow.lineTo(cx - radius / 2, cy);
            arrow.lineTo(cx - radius, cy - radius);

            // Colour depends on sun or moon
            if (isSun)
                fillPaint.setColor(getContext().getResources().getColor(R.color.line_path_sun));
            else
                fillPaint.setColor(getContext().getResources().getColor(R.color.line_path_moon));
            // Sun arrow points the other way
            if (isSun)
            {
                // save and restore keep the rotation from affecting the base drawing that follows.
                canvas.save();
                canvas.rotate(180, cx, cy);
            }

            canvas.drawPath(arrow, fillPaint);

            if (isSun)
                canvas.restore();
        }
        // Runs after the arrow, so the base button content is painted over it.
        super.draw(canvas);

    }

}
