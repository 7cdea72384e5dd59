package app.view;

import android.content.Context;
import android.os.Handler;
import android.view.View;

import app.view.base.BaseView;
import app.dialog.AutoDismissDialog;
import app.log.AppUtils;

import com.soltavan.sunfinder.R;

/**
 * Positions the overlay buttons once the view size is known.
 */
public class MainView extends BaseView {

    public MainView(Context context) {
        super(context);

        // Set the id
        setId(R.id.view_main);

         // Inflate the layout
        inflate(this.context, R.layout.view_main, MainView.this);

        // Set the title
        setTitleText(R.string.app_name);

        // Don't skip onDraw
        setWillNotDraw(false);

        // Initialise
        init();

    }


    // Initialize variables and dependent objects
    @Override
    public void init() {
        super.init();

        // Set the view to not clickable
        setClickable(false);
    }

    // Update the button layout
    @Override
    public void updateButtonLayout() {
        // Positions depend on getWidth and getHeight, so they are 0 until the first layout.
        float pad = getResources().getDimension(R.dimen.margin_large);
        float mediumPad = getResources().getDimension(R.dimen.margin_medium);
        int buttonSize = (int) getResources().getDimension(R.dimen.height_button_medium);

        View menuButtonView = findViewById(R.id.btn_menu);
        View calibrationButtonView = findViewById(R.id.btn_calibration);
        View pictureButtonView = findViewById(R.id.btn_take_picture);
        View viewModeButtonView = findViewById(R.id.btn_view_mode);
        View sunCursorView = findViewById(R.id.btn_cursor_sun);
        View moonCursorView = findViewById(R.id.btn_cursor_moon);



        moveView(menuButtonView, pad, pad);
        // The sun and moon cursors sit on either side of the centre, 2*pad apart. With width 1080,
        // pad 32 and buttonSize 96, they land at x 412 and 572.
        moveView(sunCursorView, getWidth() / 2 - pad - buttonSize, pad);
        moveView(moonCursorView, getWidth() / 2 + pad, pad);
        moveView(calibrationButtonView, pad, mediumPad + buttonSize + pad);
        moveView(viewModeButtonView, getWidth() - pad - buttonSize, pad);
        // The picture button is raised by navigationBarHeight to stay above the system bar.
        moveView(pictureButtonView, getWidth() - pad - buttonSize, getHeight() - pad - buttonSize - app.navigationBarHeight);

        activity.updateLowAccuracyDialog(false);
        // Hide the calibration button in calibration state 3
        if (app.getCalibrationState() == 3) {
            // Calibration state 3 hides the button.
            calibrationButtonView.setVisibility(INVISIBLE);
        } else {
            calibrationButtonView.setVisibility(VISIBLE);
        }

        // The cursor buttons are only shown in AR mode.
        sunCursorView.setVisibility(app.isArMode()? VISIBLE: INVISIBLE);
        moonCursorView.setVisibility(app.isArMode()? VISIBLE: INVISIBLE);
    }

    @Override
    public boolean onButtonClick(View button) {
        switch (button.getId()) {

            case R.id.btn_calibration:
                AutoDismissDialog autoDismissDialog = new AutoDismissDialog(context);
                autoDismissDialog.show();
                break;
            // autoUpdate is passed to the renderer: true for the sun cursor, false for the moon
            // cursor. Both buttons are refreshed after either click.
            case R.id.btn_cursor_sun:
                app.autoUpdate = true;
                invalidateView(R.id.btn_cursor_sun);
                invalidateView(R.id.btn_cursor_moon);
                break;
            case R.id.btn_cursor_moon:
                app.autoUpdate = false;
                invalidateView(R.id.btn_cursor_sun);
                invalidateView(R.id.btn_cursor_moon);
                break;
        }

        return false;
    }


    // Called when the activity is paused
    @Override
    public void onPause() {
        super.onPause();
    }

    // Called when the activity is resumed
    @Override
    public void onResume() {
        super.onResume();

        try {
            // Update the button layout
            updateButtonLayout();

        } catch (Exception ex) {
            AppUtils.logError(ex.getMessage());
        }

    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // Posted to the UI thread so the buttons are placed after the current layout pass, using
        // the new size.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {

                // Update the button layout
                updateButtonLayout();
            }
        });
    }
}
