/*
 * A custom button view that paints an oval, a square-cornered rectangle or a rounded bar with a
 * software-rendered shadow, plus optional centred text. The constructor reads the shape, text and
 * image attributes from XML, then initPaints creates the paints and stores the context.
 * onSizeChanged later works out the centre, the radius and the shadow layer that draw uses. On
 * each pass draw recolours the stroke and shadow paints by pressed state, shape and app theme
 * before it hands off to View.draw.
 */
package com.soltavan.core.widget;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.AttrIds;
import app.ColorIds;
import app.DimenIds;
import app.log.AppUtils;
import app.settings.CompassApp;
import app.shape.ShapeType;

public class ShadowButton
extends View {
    public Context context;
    public float centerX;
    public float centerY;
    public float radius;
    public Paint fillPaint;
    public Paint shadowPaint;
    public Paint strokePaint;
    public int shape;
    public Paint textPaint;
    public String text;

    public ShadowButton(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // The indices 0, 1 and 2 used by the reads below follow the order of this array.
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet, new int[]{AttrIds.buttonShape, android.R.attr.text, AttrIds.buttonImage});
        // When the attribute is missing the shape falls back to the OVAL value.
        this.shape = typedArray.getInt(0, ShapeType.OVAL.getValue());
        CharSequence charSequence = typedArray.getText(1);
        if (charSequence != null) {
            this.text = charSequence.toString();
        }
        int resourceId = typedArray.getResourceId(2, 0);
        if (resourceId != 0) {
            BitmapFactory.decodeResource(context.getResources(), resourceId);
        }
        // initPaints also sets the context field that draw and onSizeChanged read, so it has to
        // run before either of them.
        this.initPaints(context);
        // The TypedArray is recycled only after every attribute read is done.
        typedArray.recycle();
    }

    @Override
    public void draw(Canvas canvas) {
        AppUtils.logDebug("shadowbuttonex");
        try {
            float cornerRadius;
            // This is the same dimension that onSizeChanged uses as the shadow blur radius, so
            // insetting each shape by it leaves room for the shadow inside the view.
            float shadowSize = this.context.getResources().getDimension(DimenIds.button_shadow_radius);
            // The pressed state turns the stroke light grey and otherwise white.
            if (this.isPressed()) {
                this.strokePaint.setColor(Color.argb(255, 220, 220, 220));
            } else {
                this.strokePaint.setColor(Color.WHITE);
            }
            // Oval in theme 2: the stroke paint is switched to FILL in the dark background colour,
            // which overrides the pressed colour set just above. In any other theme the shadow
            // paint draws the circle. With a 100x60 view and a shadow size of 4, the radius is 30
            // - 4 = 26.
            if (this.shape == ShapeType.OVAL.getValue()) {
                if (CompassApp.getInstance().getThemeId() == 2) {
                    this.strokePaint.setColor(this.context.getResources().getColor(ColorIds.dark_background));
                    this.strokePaint.setStyle(Paint.Style.FILL);
                    canvas.drawCircle(this.centerX, this.centerY, this.radius - shadowSize, this.strokePaint);
                } else {
                    this.shadowPaint.setColor(this.context.getResources().getColor(ColorIds.light_foreground));
                    canvas.drawCircle(this.centerX, this.centerY, this.radius - shadowSize, this.shadowPaint);
                }
            } else if (this.shape == ShapeType.RECTANGLE.getValue()) {
                // Rectangle: filled with the button_fill colour through the shadow paint, then
                // outlined with a 2dp stroke; corner radii of zero keep the corners square.
                RectF rectF = new RectF(shadowSize, shadowSize, canvas.getWidth() - shadowSize, canvas.getHeight() - shadowSize);
                this.shadowPaint.setColor(this.context.getResources().getColor(ColorIds.button_fill));
                canvas.drawRoundRect(rectF, 0.0f, 0.0f, this.shadowPaint);
                // strokePaint keeps this style and width after the draw, so later passes start
                // from these values.
                this.strokePaint.setStyle(Paint.Style.STROKE);
                this.strokePaint.setStrokeWidth(AppUtils.dpToPx(2.0f));
                this.strokePaint.setColor(this.context.getResources().getColor(ColorIds.button_stroke));
                canvas.drawRoundRect(rectF, 0.0f, 0.0f, this.strokePaint);
            } else if (this.shape == ShapeType.BAR.getValue()) {
                // Bar: a white fill and a 2dp stroke, both with 10dp rounded corners.
                RectF rectF = new RectF(shadowSize, shadowSize, canvas.getWidth() - shadowSize, canvas.getHeight() - shadowSize);
                this.shadowPaint.setColor(Color.WHITE);
                cornerRadius = AppUtils.dpToPx(10.0f);
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, this.shadowPaint);
                this.strokePaint.setStyle(Paint.Style.STROKE);
                this.strokePaint.setStrokeWidth(AppUtils.dpToPx(2.0f));
                this.strokePaint.setColor(this.context.getResources().getColor(ColorIds.button_stroke));
                canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, this.strokePaint);
            }
            if (this.text != null) {
                // The text is centred over the whole canvas rather than over the inset shape.
                Rect rect = new Rect(0, 0, canvas.getWidth(), canvas.getHeight());
                AppUtils.drawTextCentered(this.text, rect, this.textPaint, canvas);
            }
        }
        catch (Resources.NotFoundException notFoundException) {
            // When a resource is missing, the error is logged and custom painting stops at that
            // point, but super.draw still runs.
            AppUtils.logError(notFoundException.getMessage());
        }
        super.draw(canvas);
    }

    /**
     * Both stroke and shadow paints start as anti-aliased FILL_AND_STROKE with zero width, and
     * draw adjusts them for each shape.
     */
    public void initPaints(Context context) {
        this.context = context;
        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.strokePaint.setStrokeWidth(0.0f);
        this.shadowPaint = new Paint();
        this.shadowPaint.setAntiAlias(true);
        this.shadowPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.shadowPaint.setStrokeWidth(0.0f);
        // Software layer so the shadow layer set in onSizeChanged renders on shapes.
        // Hardware drawing may apply it only to text.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, this.shadowPaint);
        this.fillPaint = new Paint();
        this.fillPaint.setAntiAlias(true);
        this.fillPaint.setStyle(Paint.Style.FILL);
        this.textPaint = new Paint();
        // Text is black by default until setTextColor changes it.
        this.textPaint.setTextSize(this.context.getResources().getDimension(DimenIds.button_text_size));
        this.textPaint.setColor(Color.BLACK);
        this.textPaint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Integer division happens before the conversion to float, so odd sizes lose the half
        // pixel: a width of 101 gives a centerX of 50.
        this.centerX = width / 2;
        this.centerY = height / 2;
        // The radius fits the shorter side, so a 120x80 view gives 40.
        this.radius = Math.min(width, height) / 2;
        float shadowRadius = this.context.getResources().getDimension(DimenIds.button_shadow_radius);
        // The zero offsets centre the shadow so it spreads evenly around the shape; the software
        // layer set in initPaints is what lets it render.
        this.shadowPaint.setShadowLayer(shadowRadius, 0.0f, 0.0f, this.context.getResources().getColor(ColorIds.button_shadow));
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        this.invalidate();
    }

    public void setText(String text) {
        this.text = text;
        this.invalidate();
    }

    /**
     * Does not call invalidate, so the new colour shows at the next repaint.
     */
    public void setTextColor(int color) {
        this.textPaint.setColor(color);
    }
}
