/*
 * Draws a calibration card centred on the canvas: a 290dp rounded square, then the accuracy text,
 * the instructions and a fitted image near its bottom. The card's border and translucent fill are
 * left out in fullscreen mode. The id given at construction picks the mode, and in fullscreen
 * initPaints also inflates a layout and sets a title. Because of this, setId has to run before
 * initPaints. A resource that is missing during drawing is logged, not thrown.
 */
package app.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.widget.LinearLayout;

import app.log.AppUtils;
import app.ui.settings.BaseView;
import app.DimenIds;
import app.DrawableIds;
import app.LayoutIds;
import app.StringIds;
import app.ViewIds;

public class CalibrationView extends BaseView {


    /**
     * This paint is reused for the card border, the fill and the bitmap, and draw() changes its
     * style and colour in place on each pass.
     */
    private Paint cardPaint;
    private Paint textPaint;


    /**
     * Clearing the will-not-draw flag keeps the custom drawing in draw() from being skipped.
     */
    public CalibrationView(Context context, int id) {
        super(context);
        setId(id);
        initPaints();
        setWillNotDraw(false);
        AppUtils.logDebug("calibrationView created");
    }

    @Override
    public void draw(Canvas canvas) {
        // super.draw runs first, so the card and text are painted over the view's own background
        // and children.
        super.draw(canvas);
        try {

            float size = AppUtils.dpToPx(290f);

            // the canvas centre is computed with integer division
            float left = canvas.getWidth() / 2 - size / 2;
            // For example, on a canvas 1081 px wide, width/2 gives 540 rather than 540.5, so a 580
            // px card gets left = 250. The height is handled the same way.
            float top = canvas.getHeight() / 2 - size / 2;

            RectF cardRect = new RectF(left, top, left + size, top + size);

            // The fill is drawn after the stroke, so it lies over the inner half of the border
            // line.
            if (getId() != ViewIds.fullscreen) {
                cardPaint.setStyle(Paint.Style.STROKE);
                cardPaint.setStrokeWidth(AppUtils.dpToPx(3f));
                cardPaint.setColor(0x99666666);
                canvas.drawRoundRect(cardRect, AppUtils.dpToPx(10f), AppUtils.dpToPx(10f), cardPaint);

                cardPaint.setStyle(Paint.Style.FILL);
                cardPaint.setColor(0xddffffff);
                canvas.drawRoundRect(cardRect, AppUtils.dpToPx(10f), AppUtils.dpToPx(10f), cardPaint);
            }
            float marginVertical = AppUtils.dpToPx(10f);
            float marginHorizontal = AppUtils.dpToPx(20f);


            TextPaint textPaint = new TextPaint();
            textPaint.setColor(Color.BLACK);
            textPaint.setTextSize(context.getResources().getDimension(DimenIds.textLarge));
            String text = app.getAccuracyText();
            // Text wraps at the card width minus 20dp and is shifted 10dp from the left edge,
            // which leaves 10dp on each side.
            StaticLayout staticLayout = new StaticLayout(text, textPaint, (int) (cardRect.width() - marginHorizontal),
                    Layout.Alignment.ALIGN_NORMAL, 1f, 1f, false);
            // save and restore around the translate keep the offset from carrying into later
            // draws.
            canvas.save();

            canvas.translate(cardRect.left + marginVertical, cardRect.top + marginVertical);

            staticLayout.draw(canvas);
            canvas.restore();


            textPaint.setTextSize(context.getResources().getDimension(DimenIds.textSmall));
            String instructions = getResources().getString(StringIds.calibrationInstructions);
            staticLayout = new StaticLayout(instructions, textPaint, (int) (cardRect.width() - marginHorizontal),
                    Layout.Alignment.ALIGN_NORMAL, 1f, 1f, false);
            canvas.save();

            // The instructions start at a fixed 80dp below the card top, not after the measured
            // height of the accuracy text.
            canvas.translate(cardRect.left + marginVertical, cardRect.top + AppUtils.dpToPx(80f));

            staticLayout.draw(canvas);
            canvas.restore();


            // The image box is inset 50dp on the left and right and runs from 110dp to 10dp above
            // the card bottom. For a 290dp card that makes it 190dp wide and 100dp tall.
            RectF dst = new RectF(cardRect.left + AppUtils.dpToPx(50f), cardRect.bottom - AppUtils.dpToPx(110f),
                    cardRect.right - AppUtils.dpToPx(50f), cardRect.bottom - marginVertical);
            drawFittedBitmap(DrawableIds.calibrationImage, dst, cardPaint, canvas);


            AppUtils.logDebug("onDraw");
        } catch (Resources.NotFoundException exception) {
            AppUtils.logError(exception.getMessage());
        }


    }


    @Override
    public void initPaints() {
        super.initPaints();

        // Only the fullscreen mode gets an inflated layout and a title; in the other mode the view
        // shows just what draw() paints.
        if (getId() == ViewIds.fullscreen) {
            AppUtils.logDebug("CalibrationView fullscreen");
            LinearLayout.inflate(context, LayoutIds.calibrationFullscreen, this);
            setTitleText(StringIds.calibrationTitle);

        }
        cardPaint = new Paint();
        cardPaint.setColor(Color.BLACK);
        cardPaint.setStrokeWidth(AppUtils.dpToPx(1));


        float paintTextSize = context.getResources().getDimension(DimenIds.paintTextSize);
        this.textPaint = new Paint();
        this.textPaint.setAntiAlias(true);
        this.textPaint.setTextSize(paintTextSize);
        this.textPaint.setColor(Color.BLACK);
        this.textPaint.setStyle(Paint.Style.FILL_AND_STROKE);

    }


}
