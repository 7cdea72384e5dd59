/*
 * Draws a dimmed full-screen overlay with two 300dp-wide rounded outline boxes stacked about the
 * vertical centre. The top box holds centred title text, and the bottom box holds an icon with
 * wrapped text. draw() recomputes topRect and bottomRect on every pass, and onTouchEvent hit-tests
 * against them, so taps only match a box after at least one draw. A tap on the top box closes an
 * interstitial that is showing, or otherwise opens the dialog view. A tap on the bottom box
 * launches the ad manager.
 */
package app.ui.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.TextPaint;
import android.view.MotionEvent;

import app.log.AppUtils;
import app.ui.settings.BaseView;
import app.DimenIds;
import app.DrawableIds;
import app.StringIds;
import app.ViewIds;

public class ControlPanelView extends BaseView {
    Paint strokePaint;
    Paint dimPaint;
    Paint titlePaint;
    TextPaint textPaint;
    Bitmap icon;

    /**
     * Both rects start empty, so touches that arrive before the first draw match neither box.
     */
    RectF topRect = new RectF();
    RectF bottomRect = new RectF();

    public ControlPanelView(Context context) {
        super(context);
        initPaints();
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {

        final float width = AppUtils.dpToPx(300);
        final float height1 = AppUtils.dpToPx(70);
        final float height2 = AppUtils.dpToPx(70);
        final float iconSize = AppUtils.dpToPx(30);
        final float margin = AppUtils.dpToPx(10);

        final float radius = AppUtils.dpToPx(5);

        RectF canvasRect = new RectF(0, 0, canvas.getWidth(), canvas.getHeight());

        // The top box runs from 80dp above the centre to 10dp above it, and the bottom box mirrors
        // it below, leaving a 20dp gap. For example, on a 1000x2000 px canvas at 1dp = 1px, the
        // top box spans x 350 to 650 and y 920 to 990.
        topRect = new RectF(canvasRect.centerX() - width / 2, canvasRect.centerY() - margin - height1,
                canvasRect.centerX() + width / 2, canvasRect.centerY() - margin);

        bottomRect = new RectF(canvasRect.centerX() - width / 2, canvasRect.centerY() + margin,
                canvasRect.centerX() + width / 2, canvasRect.centerY() + margin + height2);

        // A translucent black fill over the whole canvas dims whatever lies behind the panel.
        dimPaint.setColor(0xa0000000);
        canvas.drawRect(canvasRect, dimPaint);

        strokePaint.setColor(Color.WHITE);

        canvas.drawRoundRect(topRect, radius, radius, strokePaint);

        String first = getString(StringIds.topText);
        AppUtils.drawTextCentered(first, AppUtils.toRect(topRect), titlePaint, canvas);

        canvas.drawRoundRect(bottomRect, radius, radius, strokePaint);
        // The icon is a 30dp square set 20dp in from the bottom box's left edge and centred
        // vertically.
        RectF iconRect = new RectF(bottomRect.left + margin * 2, bottomRect.centerY() - iconSize / 2,
                bottomRect.left + margin * 2 + iconSize, bottomRect.centerY() + iconSize / 2);
        canvas.drawBitmap(icon, null, iconRect, strokePaint);

        RectF textRect = new RectF(bottomRect);
        // The text area starts 50dp from the box's left edge, which is exactly the icon's right
        // edge.
        textRect.left += margin * 2 + iconSize;
        String second = getString(StringIds.bottomText);
        drawMultilineText(second, textRect, Layout.Alignment.ALIGN_CENTER, canvas);

        // super.draw runs last, so the base view's background and children are painted on top of
        // the custom drawing.
        super.draw(canvas);
    }

    @Override
    public void initPaints() {
        super.initPaints();

        this.strokePaint = new Paint();
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setColor(Color.BLACK);
        this.strokePaint.setStrokeWidth(AppUtils.dpToPx(1));
        this.strokePaint.setStyle(Paint.Style.STROKE);

        this.dimPaint = new Paint();
        this.dimPaint.setAntiAlias(true);
        this.dimPaint.setColor(Color.BLACK);
        this.dimPaint.setStyle(Paint.Style.FILL);

        this.titlePaint = new TextPaint();
        this.titlePaint.setAntiAlias(true);
        this.titlePaint.setColor(Color.WHITE);
        this.titlePaint.setStyle(Paint.Style.FILL);
        this.titlePaint.setTextSize(getDimension(DimenIds.controlTextSize));

        this.textPaint = new TextPaint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextSize(getDimension(DimenIds.controlTextSize));

        // The icon is decoded once here, and draw() scales it into iconRect on every pass.
        this.icon = BitmapFactory.decodeResource(getResources(), DrawableIds.controlIcon);


    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only ACTION_DOWN is acted on. The method returns true for every event, so the whole
        // gesture stays with this view and nothing behind it receives it.
        int action = event.getActionMasked();

        float x = event.getX();
        float y = event.getY();

        if (action == MotionEvent.ACTION_DOWN) {


            if (topRect.contains(x, y)) {

                if (host.interstitialAd.state.isShowing()) {
                    host.closeAd();
                } else {
                    host.showView(ViewIds.dialogView);
                }
            } else if (bottomRect.contains(x, y)) {
                host.adManager.launch();

            }


        }

        return true;
    }
}
