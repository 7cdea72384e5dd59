/*
 * Draws a title string with an optional small downward arrow after it, and on touch-down asks its
 * host to navigate with the title_text id. Text can be set from a string or a resource id, and the
 * setters store the value and invalidate. onDraw then repaints with the current colour and the
 * title_text_size dimension.
 */
package com.soltavan.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;

import app.DimenIds;
import app.ViewIds;
import app.log.AppUtils;
import app.ui.settings.BaseView;

public class TitleTextView
extends BaseView {
    String text;
    int textColor;
    boolean showArrow = false;

    public TitleTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initPaints();
    }

    public String getText() {
        return this.text;
    }

    @Override
    public void initPaints() {
        super.initPaints();
        // Clearing the will-not-draw flag lets onDraw be called for this view.
        this.setWillNotDraw(false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The inherited canvas field is updated before the null check, so it holds the latest
        // canvas even when no text is drawn.
        this.canvas = canvas;
        if (this.text == null) {
            return;
        }
        RectF rectF = new RectF(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight());
        this.labelPaint.setColor(this.textColor);
        this.labelPaint.setTextSize(this.getDimension(DimenIds.title_text_size));
        this.drawTextInRect(this.text, rectF);
        if (this.showArrow) {
            // small downward triangle placed after the text
            float textWidth = this.measureTextWidth(this.text);
            float arrowSize = AppUtils.dpToPx(5.0f);
            // The arrow's centre sits three arrow sizes past the text width. With 100px of text
            // and a 10px arrow size, the top edge runs from x 120 to 140 and the tip is at x 130,
            // 10px below the vertical centre.
            float arrowX = textWidth + 3.0f * arrowSize;
            float centerY = canvas.getHeight() / 2;
            Path path = new Path();
            path.moveTo(arrowX - arrowSize, centerY - arrowSize);
            path.lineTo(arrowX + arrowSize, centerY - arrowSize);
            path.lineTo(arrowX, centerY + arrowSize);
            path.lineTo(arrowX - arrowSize, centerY - arrowSize);
            // The arrow is filled in the text colour through fillPaint.
            this.fillPaint.setColor(this.textColor);
            canvas.drawPath(path, this.fillPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            this.host.navigateTo(ViewIds.title_text);
        }
        // Returning false leaves the gesture unconsumed, so later events of it don't arrive here
        // and navigation fires on the down event alone.
        return false;
    }

    public void setText(int resId) {
        this.text = this.getString(resId);
        this.invalidate();
    }

    public void setText(String text) {
        this.text = text;
        this.invalidate();
    }

    public void setTextColor(int color) {
        this.textColor = color;
        this.invalidate();
    }
}
