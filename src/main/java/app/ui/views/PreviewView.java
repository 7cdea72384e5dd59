/*
 * Paints a preview on a white background: the app icon followed by its description, centred
 * together as one group in both directions. The icon gets an accent-coloured outline for premium,
 * and a hint line is drawn 100dp below the icon. On the first draw, when app.timestamp is still
 * -1, it records the current time there.
 */
package app.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

import app.log.AppUtils;
import app.ui.settings.BaseView;
import app.ColorIds;
import app.DimenIds;
import app.StringIds;

public class PreviewView extends BaseView {

    public PreviewView(Context context) {
        super(context);

        // Clearing the will-not-draw flag lets onDraw be called.
        setWillNotDraw(false);

        initPaints();

    }

    @Override
    public void initPaints() {
        super.initPaints();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (app.timestamp == -1) {
            app.timestamp = System.currentTimeMillis();
        }
        labelPaint.setTextSize(context.getResources().getDimension(DimenIds.previewTextSize));

        final int canvasWidth = canvas.getWidth();
        final int canvasHeight = canvas.getHeight();

        final int iconSize = AppUtils.dpToPxInt(20);
        final float margin = AppUtils.dpToPx(20);
        final String label = app.getDescription(context);
        final float labelTextWidth = measureTextWidth(label);

        // The group width is the icon box (twice iconSize), a 20dp gap and the label. For example,
        // 40 + 20 + 140 px = 200 px, so on a 1080 px canvas the group starts at 540 - 100 = 440.
        final float totalWidth = iconSize * 2 + margin + labelTextWidth;

        final float elemStartPoint = canvasWidth / 2 - totalWidth / 2;


        borderPaint.setStyle(Paint.Style.FILL);
        borderPaint.setColor(Color.WHITE);

        canvas.drawRect(new Rect(0, 0, getWidth(), getHeight()), borderPaint);

        Bitmap bitmap = app.getIconBitmap();

        // The icon box is a square of side 2 * iconSize, centred on the canvas's vertical middle.
        RectF iconRect = new RectF(elemStartPoint, canvasHeight / 2 - iconSize, elemStartPoint + iconSize * 2,
                canvasHeight / 2 + iconSize);

        canvas.drawBitmap(bitmap, null, iconRect, borderPaint);
        // The bitmap is recycled straight after drawing, so each call to app.getIconBitmap has to
        // return a bitmap that nothing else draws with later.
        bitmap.recycle();
        if (app.isPremium()) {
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(AppUtils.dpToPx(1));
            borderPaint.setColor(context.getResources().getColor(ColorIds.accent));
            canvas.drawRoundRect(iconRect, AppUtils.dpToPx(5), AppUtils.dpToPx(5), borderPaint);
        }


        // The label area begins after the icon and the gap, runs to the canvas's right edge, and
        // matches the icon's height.
        RectF labelRect = new RectF(elemStartPoint + iconSize * 2 + margin, iconRect.top, canvasWidth, iconRect.bottom);

        drawLeftText(app.getDescription(context), AppUtils.toRect(labelRect), labelPaint, canvas);

        // labelPaint's text size changes here and is set back at the top of the next onDraw.
        labelPaint.setTextSize(context.getResources().getDimension(DimenIds.textSmall));
        float bottomTextY = iconRect.bottom + AppUtils.dpToPx(100);
        RectF bottomTextRect = new RectF(0, bottomTextY, canvasWidth, bottomTextY + AppUtils.dpToPx(30));
        String text = context.getString(StringIds.previewHint);
        AppUtils.drawTextCentered(text, AppUtils.toRect(bottomTextRect), labelPaint, canvas);



    }
}
