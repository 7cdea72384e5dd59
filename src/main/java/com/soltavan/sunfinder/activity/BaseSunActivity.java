/*
 * Builds this app's panel views for the shared activity base and manages the shared dialog on the
 * App singleton. Ids it does not know go to the base factory. updateLowAccuracyDialog closes an
 * open dialog once calibration state is 3. When asked, it checks again one second later and may
 * open a new AutoDismissDialog.
 */
package com.soltavan.sunfinder.activity;

import android.os.Handler;

import app.dialog.AutoDismissDialog;
import app.log.AppUtils;
import app.panel.LicenseView;
import app.panel.MenuView;
import app.panel.SensorValueView;
import app.panel.SettingsView;
import app.screen.CoreActivity;
import app.ui.settings.BaseView;
import app.view.MainView;

import com.soltavan.sunfinder.R;
import com.soltavan.sunfinder.app.App;

public class BaseSunActivity extends CoreActivity
{
    /**
     * The App singleton is read once when this object is built. The dialog, calibration state and
     * lastSensorTime used below all live on it.
     */
    protected App app = App.getInstance();

    @Override
    public BaseView createViewForId(int id, Object viewData, Object hostView)
    {
        if (id == R.id.view_main) {
            return new MainView(this);
        } else if (id == R.id.menu) {
            return new MenuView(this);
        } else if (id == R.id.open_license) {
            return new LicenseView(this);
        } else if (id == R.id.setting) {
            return new SettingsView(this);
        } else if (id == R.id.view_sensor_value) {
            return new SensorValueView(this);
        }

        // Any other id goes to the base factory, so the panels it supplies stay reachable.
        return super.createViewForId(id, viewData, hostView);
    }

    /**
     * Dismisses an open dialog when the calibration state is 3. With checkAgain true, it reconsiders
     * showing the dialog 1 s later.
     */
    public void updateLowAccuracyDialog(boolean checkAgain)
    {
        AppUtils.logDebug("updateLowAccuracyDialog");
        // An exception here is logged and swallowed, so the delayed recheck below is still
        // scheduled.
        try {

            if (app.dialog != null && app.dialog.isShowing() && app.getCalibrationState() == 3) {
                app.dialog.dismiss();
            }
        } catch (Exception e) {
            AppUtils.logError(e.getMessage());
        }

        if (checkAgain) {
            // new Handler() binds to the calling thread's looper, so this must run on a thread
            // that has one, such as the UI thread in onResume.
            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The check runs after the 1000 ms delay, so a panel or dialog opened in
                        // the meantime stops a new dialog from showing.
                        if (getViewCount() == 1) {
                            // shown again at most once a day
                            if (app.dialog == null && app.getCalibrationState() != 3
                                    && (app.lastSensorTime == 0L || System.currentTimeMillis() - app.lastSensorTime > 86400000L)) {
                                // A lastSensorTime of 0, which MainActivity.onPermission4Granted
                                // sets, skips the 86,400,000 ms (24-hour) gap, so the dialog can
                                // appear at once.
                                new AutoDismissDialog(BaseSunActivity.this).show();
                            }
                        }
                    } catch (Exception e) {
                        AppUtils.logError(e.getMessage());
                    }
                }
            }, 1000L);
        }
    }
}
