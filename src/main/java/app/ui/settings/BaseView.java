/*
 * Base for the settings screens: a focusable, clickable LinearLayout that keeps the application,
 * its context and the hosting CoreActivity, and gives subclasses drawing, measuring, resource and
 * title helpers. The context passed in must be a CoreActivity, since initView casts it. Paint
 * fields stay null until a subclass calls initPaints, and drawTextInRect also needs the canvas
 * field set, so both must come before drawing. The lifecycle callbacks are empty except onResume,
 * which calls refresh; subclasses override the ones they need.
 */
package app.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.DimenIds;
import app.ViewIds;
import app.listener.ActivityListener;
import app.log.AppUtils;
import app.screen.CoreActivity;
import app.settings.CompassApp;

import com.soltavan.core.widget.TitleTextView;

public class BaseView extends LinearLayout implements ActivityListener {

    protected CompassApp app;
    protected Context context;
    public CoreActivity host;
    public Paint labelPaint, outlinePaint, fillPaint, borderPaint;
    public TextPaint layoutTextPaint;
    public Canvas canvas;

    public BaseView(Context context) {
        super(context);
        initView(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.setFocusable(true);
        this.setClickable(true);
        this.app = CompassApp.getInstance();
        this.context = context;
        // Any other context throws ClassCastException here, so these views can only be built
        // inside a CoreActivity.
        host = (CoreActivity) context;
    }

    // Draws the bitmap centered in rect, scaled to fit while keeping its aspect ratio
    public void drawFittedBitmap(int imageId, RectF rect, Paint paint, Canvas canvas) {
        // The bitmap is decoded anew on every call and recycled right after drawing, so none is
        // kept between calls.
        Bitmap bitmap = BitmapFactory
                .decodeResource(context.getResources(), imageId);
        float widthScale = rect.width() / bitmap.getWidth();
        float heightScale = rect.height() / bitmap.getHeight();
        RectF dstRectF;
        // The smaller scale decides which side fills rect. For a 200x100 rect and a 50x50 bitmap,
        // widthScale 4 beats heightScale 2, so the height fills and the width becomes 100, from
        // centerX - 50 to centerX + 50.
        if (widthScale > heightScale) {
            dstRectF = new RectF(rect.centerX() - bitmap.getWidth()
                    / (float) bitmap.getHeight() * rect.height() / 2,
                    rect.top, rect.centerX() + bitmap.getWidth()
                    / (float) bitmap.getHeight() * rect.height() / 2,
                    rect.bottom);
        } else {
            dstRectF = new RectF(rect.left, rect.centerY() - bitmap.getHeight()
                    / (float) bitmap.getWidth() * rect.width() / 2, rect.right,
                    rect.centerY() + bitmap.getHeight()
                            / (float) bitmap.getWidth() * rect.width() / 2);
        }
        canvas.drawBitmap(bitmap, null, dstRectF, paint);
        bitmap.recycle();
    }

    public void drawLeftText(String str, Rect rect, Paint paint, Canvas canvas) {
        paint.setTextAlign(Paint.Align.LEFT);
        Rect r = new Rect();
        paint.getTextBounds(str, 0, str.length(), r);
        // The vertical centering matches AppUtils.drawTextCentered, but x is rect.left unadjusted,
        // so the glyph's left bearing is kept.
        canvas.drawText(str, rect.left, rect.centerY() + r.height() / 2f - r.bottom, paint);
    }

    public void drawTextInRect(String str, RectF rectF) {
        // Relies on labelPaint from initPaints and on the canvas field, both set by the subclass.
        drawLeftText(str, AppUtils.toRect(rectF), labelPaint, canvas);
    }

    public void drawMultilineText(String str, RectF rectF, Layout.Alignment align, Canvas canvas)
    {
        // Lines wrap at the rect width truncated to int, with no extra line spacing.
        StaticLayout textLayout = new StaticLayout(str, layoutTextPaint, (int) rectF.width(), align, 1.0f, 0.0f, false);

        // save and restore confine the translation to this call, so later draws are not shifted.
        canvas.save();

        canvas.translate(rectF.left, rectF.top - AppUtils.dpToPx(3f));
        textLayout.draw(canvas);
        canvas.restore();
    }

    public int getColor(int resId) {
        return context.getResources().getColor(resId);
    }

    public float getDimension(int resId) {
        return context.getResources().getDimension(resId);
    }

    public String getString(int resId) {
        return context.getResources().getString(resId);
    }

    public void refresh() {
    }

    public EditText getTitleEditText() {
        return this.findViewById(ViewIds.titleEdit);
    }

    /**
     * Measures with the paint passed in, while measureTextWidth always uses the labelPaint field;
     * both return glyph bounds, not line height.
     */
    public int measureTextHeight(Paint labelPaint, String text) {
        Rect r = new Rect();
        labelPaint.getTextBounds(text, 0, text.length(), r);
        return r.height();
    }

    public int measureTextWidth(String text)
    {
        Rect r = new Rect();
        labelPaint.getTextBounds(text, 0, text.length(), r);
        return r.width();
    }

    protected void initPaints() {

        borderPaint = new Paint();
        borderPaint.setAntiAlias(true);
        borderPaint.setColor(android.graphics.Color.BLACK);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(AppUtils.dpToPx(1));

        labelPaint = new Paint();
        labelPaint.setAntiAlias(true);
        // labelPaint and outlinePaint share the label text size; outlinePaint strokes at 2 dp and
        // borderPaint at 1 dp.
        labelPaint.setTextSize(context.getResources().getDimension(DimenIds.labelTextSize));
        labelPaint.setColor(Color.BLACK);
        labelPaint.setStyle(Paint.Style.FILL);

        outlinePaint = new Paint();
        outlinePaint.setAntiAlias(true);
        outlinePaint.setTextSize(context.getResources().getDimension(DimenIds.labelTextSize));
        outlinePaint.setColor(Color.BLACK);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(AppUtils.dpToPx(2));

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.BLACK);
        fillPaint.setStyle(Paint.Style.FILL);

        layoutTextPaint = new TextPaint();
        layoutTextPaint.setAntiAlias(true);
        layoutTextPaint.setColor(android.graphics.Color.BLACK);
        layoutTextPaint.setTextSize(getDimension(DimenIds.multilineTextSize));

    }

    public void invalidateView(int id)
    {
        View v = this.findViewById(id);
        if (v != null) {
            v.invalidate();
        }
    }

    public void moveView(View view, float x, float y){
        // The view's parent must be a RelativeLayout, or this cast throws ClassCastException. x
        // and y become left and top margins truncated to ints, and requestLayout applies them.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) view.getLayoutParams();
        params.setMargins((int) x, (int) y, 0, 0);
        view.requestLayout();
    }

    @Override
    public void onResume() {
        refresh();
    }

    @Override
    public boolean onButtonClick(View v){
        // Returning false marks the click as unhandled, so PanelContainer goes on to its next
        // child.
        return false;
    }

    public void onShow(){}

    public void updateButtonLayout(){}

    public void onHide(){}

    @Override
    public void onDestroy(){}

    @Override
    public void onPause(){}

    public void setTitleText(int titleId){
        TitleTextView titleText = findViewById(ViewIds.title);
        // Views without a title view are left unchanged, and the other title setters use the same
        // check.
        if (titleText != null) {
            titleText.setText(titleId);
        }
    }

    public void setTitleTextSize(float size)
    {
        TextView tv = findViewById(ViewIds.title);
        if (tv != null) {
            // size is taken as raw pixels, not sp.
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, size);
        }
    }

    public void setTitleText(String titleText){
        TitleTextView titleTextView = findViewById(ViewIds.title);
        if (titleTextView != null) {
            titleTextView.setText(titleText);
        }
    }

    public  void onActivityResult(int requestCode, int resultCode, Intent data){
    }
}
