/*
 * A title bar view that inflates the title_bar layout into itself and colours the layout
 * background, icon and title text by a numeric theme taken from the app when it is built. The
 * title text is read and written through the child TitleTextView found by its id. When a round
 * border colour is set, onDraw fills the whole area with that colour and then draws a 5dp-inset
 * rounded rectangle in the view's own background colour, which gives a framed look.
 */
package com.soltavan.core.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import app.ColorIds;
import app.DrawableIds;
import app.LayoutIds;
import app.ViewIds;
import app.log.AppUtils;
import app.ui.settings.BaseView;

public class TitleBar
extends BaseView {
    /**
     * setTheme updates this only for themes 1 to 3, so any other theme keeps the earlier value.
     */
    boolean dark;
    private boolean hasRoundBorder = false;
    private int roundBorderColor;
    int theme = 0;

    public TitleBar(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.initPaints();
    }

    public String getTitleText() {
        String title = null;
        // Returns null when the layout has no title_text child.
        TitleTextView titleTextView = this.findViewById(ViewIds.title_text);
        if (titleTextView != null) {
            title = titleTextView.getText();
        }
        return title;
    }

    @Override
    public void initPaints() {
        super.initPaints();
        // The layout has to be inflated before setTheme, because setTheme looks up its children by
        // id.
        LinearLayout.inflate(this.context, LayoutIds.title_bar, this);
        int themeId = this.app.getThemeId();
        this.setTheme(themeId);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // When a border is set, the view's background has to be a ColorDrawable, or the cast below
        // throws.
        if (this.hasRoundBorder) {
            this.fillPaint.setColor(this.roundBorderColor);
            RectF rectF = new RectF(0.0f, 0.0f, canvas.getWidth(), canvas.getHeight());
            canvas.drawRect(rectF, this.fillPaint);
            float inset = AppUtils.dpToPx(5.0f);
            float cornerRadius = AppUtils.dpToPx(10.0f);
            rectF.inset(inset, inset);
            ColorDrawable colorDrawable = (ColorDrawable)this.getBackground();
            this.fillPaint.setColor(colorDrawable.getColor());
            canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, this.fillPaint);
        }
    }

    /**
     * This does not invalidate, so the change appears at the next draw.
     */
    public void setRoundBorder(int color) {
        this.roundBorderColor = color;
        // The value -1 turns the border off; -1 is also the int value of opaque white, so a white
        // border cannot be set.
        this.hasRoundBorder = color != -1;
    }

    /**
     * Theme 1 gives a light background, theme 2 a dark one, and theme 3 the alternate background
     * with the dark icon. Other values leave the background, the icon and dark unchanged, but the
     * text colour is still reapplied.
     */
    public void setTheme(int theme) {
        this.theme = theme;
        RelativeLayout relativeLayout = this.findViewById(ViewIds.title_layout);
        TitleTextView titleTextView = this.findViewById(ViewIds.title_text);
        View view = this.findViewById(ViewIds.title_icon);
        if (theme == 1) {
            relativeLayout.setBackgroundColor(this.getColor(ColorIds.light_background));
            view.setBackgroundResource(DrawableIds.title_icon_light);
            this.dark = false;
        } else if (theme == 2) {
            relativeLayout.setBackgroundColor(this.getColor(ColorIds.dark_background));
            view.setBackgroundResource(DrawableIds.title_icon_dark);
            this.dark = true;
        } else if (theme == 3) {
            relativeLayout.setBackgroundColor(this.getColor(ColorIds.alternate_background));
            view.setBackgroundResource(DrawableIds.title_icon_dark);
            this.dark = false;
        }
        // A dark theme gets light text and every other theme gets dark text.
        if (this.dark) {
            titleTextView.setTextColor(this.getColor(ColorIds.light_foreground));
        } else {
            titleTextView.setTextColor(this.getColor(ColorIds.dark_foreground));
        }
    }

    @Override
    public void setTitleText(int resId) {
        // Does nothing when the title_text child is missing, and the same holds for the string
        // overload.
        TitleTextView titleTextView = this.findViewById(ViewIds.title_text);
        if (titleTextView != null) {
            titleTextView.setText(resId);
        }
    }

    @Override
    public void setTitleText(String text) {
        TitleTextView titleTextView = this.findViewById(ViewIds.title_text);
        if (titleTextView != null) {
            titleTextView.setText(text);
        }
    }
}
