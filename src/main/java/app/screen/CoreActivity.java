/*
 * Runs a stack of BaseView screens inside the container RelativeLayout, where the last child is
 * the top screen that gets clicks, back presses and lifecycle calls. Views are built by id in
 * createViewForId, pushed by showViewWithArgs and popped by removeTopView, and each of these
 * pauses or resumes the neighbouring view so that only the top one is resumed while the activity
 * is resumed. Subclasses set the protected feature flags before calling initComponents, which
 * builds the ad, speech, permission and drawer helpers. onPause, onResume and onDestroy later test
 * the same flags to drive those helpers, so the flags must not change in between. An optional
 * Timer calls onTimerTick on the UI thread, and shared values such as display size, the last pause
 * time and debugFlag are kept on the CompassApp singleton.
 */
package app.screen;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.lifecycle.Lifecycle;

import app.StringIds;
import app.ViewIds;
import app.helper.AdManager;
import app.helper.BackPressHandler;
import app.helper.BannerAd;
import app.helper.InterstitialAd;
import app.permission.PermissionHelper;
import app.settings.CompassApp;
import app.log.AppUtils;
import app.model.ListItem;
import app.ui.settings.BaseView;
import app.ui.header.HeaderView;
import app.ui.views.AboutView;
import app.ui.views.CalibrationView;
import app.ui.views.ControlPanelView;
import app.ui.views.ItemListView;
import app.ui.views.LayoutOnlyView;
import app.ui.views.OptionsView;
import app.ui.views.PreviewView;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;



/** @noinspection SameParameterValue*/
public abstract class CoreActivity extends AppCompatActivity {
    /**
     * Holds the running tick timer; null while stopped, so stopTimer can tell whether there is
     * anything to cancel.
     */
    private Timer timer = null;


    /**
     * Feature switches read by initComponents and the lifecycle callbacks. They must be set before
     * initComponents runs, because onDestroy, onPause and onResume call the matching helpers
     * whenever a flag is true.
     */
    protected boolean interstitialEnabled = false;
    protected boolean timerEnabled = false;
    protected boolean dailyCheckEnabled = false;
    protected boolean dailyInterstitialEnabled = false;
    protected boolean adEnabled = false;
    protected boolean ttsEnabled = false;
    protected boolean permission0Enabled = false;
    public boolean permission1Enabled = false;
    public boolean permission2Enabled = false;
    protected boolean permission5Enabled = false;
    protected boolean contactsEnabled = false;
    protected boolean permission4Enabled = false;
    protected boolean bannerEnabled = false;
    protected boolean drawerEnabled = false;
    protected boolean splashEnabled = false;

    /**
     * Milliseconds between timer ticks, read once when startTimer schedules the task; a change
     * takes effect on the next startTimer.
     */
    protected int timerPeriod=100;

    /**
     * Counts ticks whose onTimerTick finished without throwing.
     */
    public int tickCount=0;

    protected CompassApp appSettings;

    /**
     * Stack of screens, with the last child on top. It must be assigned before any view method
     * runs, since they all dereference it directly.
     */
    public RelativeLayout container;

    public TextToSpeech tts;
    protected BackPressHandler backPressHandler;

    public InterstitialAd interstitialAd;

    public PermissionHelper permissionRequest0;
    public PermissionHelper permissionRequest1;
    public PermissionHelper permissionRequest2;
    public PermissionHelper permissionRequest5;
    public PermissionHelper permissionRequest4;

    public DrawerLayout drawerLayout;
    public AdManager adManager;
    public BannerAd bannerAd;


    /**
     * Every activity built on this class reads and writes the one shared CompassApp instance.
     */
    public CoreActivity() {
        this.appSettings = CompassApp.getInstance();

    }

    /**
     * Fakes count clicks by reusing one bare View that carries buttonId and handing it to
     * onButtonClick, so the top view sees a click from that id; a count of 0 does nothing.
     */
    private void repeatButtonClick(final int count, final int buttonId){
        View buttonView = new View(this);
        for(int i=0;i<count;i++) {
            buttonView.setId(buttonId);
            onButtonClick(buttonView);
        }

    }
    /**
     * Fires 10 s after the splash preview is pushed, but calls onSplashReady only if the preview
     * is still on top; if another view was pushed or the preview was popped, nothing happens.
     */
    private void onSplashTimeout() {
        if(getTopViewId() == ViewIds.previewView) {
            onSplashReady();
        }
    }
    /**
     * Gives every BaseView in the stack, not just the top, its onDestroy before the activity goes
     * away.
     */
    private void destroyChildViews() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View childView = container.getChildAt(i);
            if(childView instanceof BaseView) {
                ((BaseView) childView).onDestroy();

            }
        }
    }

    private void pauseTopView() {
        BaseView topView = getTopView();
        if(topView!=null){
            topView.onPause();
        }
    }

    private void resumeTopView() {
        BaseView topView = getTopView();
        if(topView!=null) {
            topView.onResume();
        }
    }
    /**
     * Exceptions from onTimerTick are logged so a single failing tick does not stop later ticks;
     * tickCount advances only on success.
     */
    private void runTimerTick(){
        try {
            onTimerTick();
            tickCount++;

        }catch(Exception exception){
            AppUtils.logError(exception.getMessage());

        }
    }
    /**
     * Hook for subclasses, called on the UI thread every timerPeriod ms while the timer runs.
     */
    protected void onTimerTick(){

    }
    /**
     * Pops the top view. On an empty stack getTopView returns null, the resulting exception is
     * caught and logged, and nothing changes.
     */
    public void removeTopView() {
        try {
            BaseView topView = getTopView();

            topView.setVisibility(View.INVISIBLE);

            // The view is paused only while the activity is resumed; otherwise onPause has already
            // paused it through pauseTopView.
            Lifecycle.State state = getLifecycle().getCurrentState();
            if (state == Lifecycle.State.RESUMED) {
                topView.onPause();
            }
            topView.onDestroy();
            container.removeView(topView);
            AppUtils.logDebug("view remove:%s", topView.toString());
            // After the pop, the view now on top is resumed only when the activity is itself
            // resumed, keeping the rule that at most the top view is active.
            if (getViewCount() != 0) {
                state = getLifecycle().getCurrentState();
                if (state == Lifecycle.State.RESUMED) {
                    topView = getTopView();
                    topView.onResume();

                }
            }
        }catch(Exception exception){
            AppUtils.logError(exception.getMessage());
        }

    }

    /**
     * Pushes the control panel when the last pause was more than one day ago. A lastSensorTime of
     * 0 means no pause has been recorded yet and is skipped, and debugFlag turns the check off.
     */
    public void checkDailyAdTrigger() {
        try {
            // 86400000 ms is 24 hours; for example, a pause recorded 25 hours earlier passes the
            // test, while one 23 hours earlier does not.
            if ((appSettings.lastSensorTime != 0)  && (!appSettings.debugFlag) && (System.currentTimeMillis() - appSettings.lastSensorTime > 86400000L)) {
                showDefaultView();

            }
        }catch(Exception exception){
            AppUtils.logError(exception.getMessage());

        }

    }

    /**
     * Same one-day test as checkDailyAdTrigger, but it shows the interstitial instead, and only
     * when interstitialAd was built in initComponents.
     */
    public void showInterstitialIfDue() {
        try {
            if ((appSettings.lastSensorTime != 0)  && (!appSettings.debugFlag) && (System.currentTimeMillis() - appSettings.lastSensorTime > 86400000L)) {
                if (interstitialEnabled) {
                    AppUtils.logDebug("mInterstitialAdHelper.show()");
                    interstitialAd.show();
                }

            }
        }catch(Exception exception){
            AppUtils.logError(exception.getMessage());

        }

    }


    /**
     * Maps a view id to a new screen; any other id returns null, which makes showViewWithArgs
     * return null and push nothing.
     */
    public BaseView  createViewForId(int viewId, Object viewData,Object hostView) {
        if(viewId  == ViewIds.itemListView) {
            // viewData is cast unchecked to a ListItem list and hostView to BaseView, so callers
            // must pass those types for this id.
            return new ItemListView(this,(ArrayList<ListItem>) viewData, (BaseView) hostView);
        }
        if(viewId  == ViewIds.calibrationView) {
            return new CalibrationView(this, viewId);
        }

        if(viewId  == ViewIds.previewView) {
            return new PreviewView(this);
        }

       else  if(viewId  == ViewIds.headerView){
            return new HeaderView(this);
        }
        else  if(viewId ==ViewIds.layoutOnlyView){
            return new LayoutOnlyView(this);
        }
        else if(viewId ==ViewIds.aboutView){
            return new AboutView(this);
        }
        else if(viewId ==ViewIds.controlPanelView){
            return new ControlPanelView(this);
        }
        else if(viewId ==ViewIds.optionsView){
            return new OptionsView(this);
        }

        //dismatch return null
        return null;
    }
    /**
     * Pushes a view that needs no data or host.
     */
    public View showView(int viewId){
        return showViewWithArgs(viewId,null, null);


    }

    /**
     * Simulates one click of buttonId on the top view.
     */
    public void navigateTo(final int buttonId){
        navigateToTimes(buttonId,1);


    }
    public void navigateToTimes(final int buttonId,final int times){
        navigateToDelayed(buttonId,times, 0);

    }

    /**
     * The Handler is tied to the calling thread's looper, and even with a 0 ms delay the clicks
     * run after the current message finishes, not inside the caller.
     */
    public void navigateToDelayed(final int buttonId,final int times,final int milliseconds){
        new Handler().postDelayed(()->{
                repeatButtonClick(times,buttonId);

        },milliseconds);

    }
    /**
     * Converts the display rotation into an ActivityInfo orientation by first judging whether the
     * device is naturally portrait: a rotation of 0 or 180 with height greater than width, or 90
     * or 270 with width greater than height.
     */
    public int getScreenOrientation() {
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int width = dm.widthPixels;
        int height = dm.heightPixels;
        int orientation;
        // if the device's natural orientation is portrait:
        if ((rotation == Surface.ROTATION_0
                || rotation == Surface.ROTATION_180) && height > width
                || (rotation == Surface.ROTATION_90
                || rotation == Surface.ROTATION_270) && width > height) {
            // Naturally portrait branch: a phone turned to rotation 90 with 2000x1000 pixels is in
            // landscape, so it maps to SCREEN_ORIENTATION_LANDSCAPE.
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
            }
        }
        // if the device's natural orientation is landscape or if the device
        // is square:
        else {
            // Naturally landscape or square branch: the mapping shifts by one step, so rotation 0
            // on a 2000x1200 tablet gives LANDSCAPE and rotation 90 gives PORTRAIT.
            switch (rotation) {
                case Surface.ROTATION_0:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
                case Surface.ROTATION_90:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
                    break;
                case Surface.ROTATION_180:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
                    break;
                case Surface.ROTATION_270:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
                    break;
                default:
                    orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
                    break;
            }
        }

        return orientation;
    }
    public int getViewCount(){
        return container.getChildCount();
    }

    /**
     * Returns null on an empty stack. The cast expects every container child to be a BaseView.
     */
    public BaseView getTopView(){
        if(getViewCount()>0){
            return (BaseView)container.getChildAt(getViewCount() -1);

        }
        return null;
    }
    /**
     * Returns 0 on an empty stack, which callers compare against ViewIds values.
     */
    public int getTopViewId(){
        if(getViewCount()>0){
            return container.getChildAt(getViewCount() -1).getId();

        }
        return 0;
    }

    /**
     * Reports whether a software navigation bar is shown, using the platform's
     * config_showNavigationBar boolean resource.
     */
    public boolean hasSoftNavBar() {
        // getIdentifier returns 0 when the resource does not exist on this device.
        int id = getResources().getIdentifier("config_showNavigationBar", "bool", "android");
        AppUtils.logDebug("hasSoftNaviBar:%d, %b",id,id <= 0 || getResources().getBoolean(id));

        // In a debugging build the answer is always true, whatever the resource says.
        if (AppUtils.isDebugging()) {
            return true;
        }

        else if (id == 0) {
            AppUtils.logDebug("config_showNavigationBar not exist");

            return true;
        } else {
            return getResources().getBoolean(id);
        }
    }
    /**
     * Must run after the subclass has set its flags and its layout, because the drawer is looked
     * up by id and the splash view is pushed into the container.
     */
    protected void initComponents() {
        if(this.adEnabled){
            this.adManager = new AdManager(this);

        }
        if(this.interstitialEnabled){
            this.interstitialAd = new InterstitialAd(this);

        }
        // The preview is pushed at once, and onSplashTimeout checks 10 s later whether it is still
        // on top.
        if(this.splashEnabled){
            showView(ViewIds.previewView);

            new Handler().postDelayed(()-> onSplashTimeout(), 10000L);

        }
        if(this.bannerEnabled){
            this.bannerAd = new BannerAd(this);

        }
        // The language is chosen inside the asynchronous init callback, so tts cannot be used for
        // speech until onInit has run.
        if (this.ttsEnabled) {
            this.tts = new TextToSpeech(this, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    if (status != TextToSpeech.ERROR) {
                        // Uses the current configuration locale, so speech follows the device
                        // language.
                        Locale currentLocale = getResources().getConfiguration().locale;
                        int result = tts.setLanguage(currentLocale);
                        if (result == TextToSpeech.LANG_MISSING_DATA
                                || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            // Missing voice data or an unsupported language marks speech
                            // unavailable and also switches the saved speech setting off.
                            appSettings.ttsAvailable = false;
                            appSettings.setTtsOn(false);
                        } else {
                            appSettings.ttsAvailable = true;
                        }
                    } else {
                        // An engine error only marks speech unavailable and leaves the user's
                        // setting untouched.
                        appSettings.ttsAvailable = false;
                    }
                    // Calls onHide on every stacked view once the speech result is known.
                    refreshChildViews();
                }
            });

        }
        // Each helper is created with the same number that onRequestPermissionsResult later
        // switches on.
        if (this.permission0Enabled) {
            this.permissionRequest0 = new PermissionHelper(this, 0);

        }
        if (this.permission1Enabled) {
            this.permissionRequest1 = new PermissionHelper(this, 1);

        }
        if (this.permission5Enabled) {
            this.permissionRequest5 = new PermissionHelper(this, 5);

        }
        if (this.permission2Enabled) {
            this.permissionRequest2 = new PermissionHelper(this, 2);

        }
        if (this.contactsEnabled) {

        }
        if (this.permission4Enabled) {
            this.permissionRequest4 = new PermissionHelper(this, 4);

        }
        // Only looked up when enabled; toggleDrawer does nothing otherwise.
        if(this.drawerEnabled){
            this.drawerLayout = findViewById(ViewIds.drawerLayout);

        }
    }
    /**
     * Hook called when the splash preview is still on top 10 s after initComponents pushed it.
     */
    public void onSplashReady() {

    }
    public void onPermission4Granted() {
        AppUtils.logDebug("onExecuteAfterPermissionWriteGranted");
    }
    public void onPermission5Granted() {
        AppUtils.logDebug("onExecuteAfterPermissionReadContactGranted");
    }
    public void onPermission1Granted() {

    }

    public void onPermission2Granted() {
        AppUtils.logDebug("onExecuteAfterPermissionWriteGranted");
    }
    public void onPermission0Granted() {
        AppUtils.logDebug("onExecuteAfterPermissionWriteGranted");
    }


    /**
     * Calls onHide on every BaseView in the stack, not only on the top one.
     */
    protected void refreshChildViews() {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            if (child instanceof BaseView) {
                ((BaseView) child).onHide();
            }
        }
    }
    /**
     * Makes the target view visible and then opens or closes it as a drawer; with drawerEnabled
     * false the call is ignored.
     */
    public void toggleDrawer(final boolean show, int viewId) {
        if(drawerEnabled) {
            final View target = findViewById(viewId);
            target.setVisibility(View.VISIBLE);
            // The drawer call is posted 10 ms later, after the visibility change has been made.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    if (target != null) {
                        if (show) {
                            drawerLayout.openDrawer(target);

                        } else {
                            drawerLayout.closeDrawer(target);
                            AppUtils.logDebug("coloseDrawer");

                        }
                    }
                }
            }, 10);
        }

    }
    /**
     * Pops the top view unless it is the last one; with exactly one view left, the decision passes
     * to backPressHandler, which only exists once onCreate has run.
     */
    public void handleBackPress(){
        AppUtils.logDebug("processActivityBackPressed");
        if(getViewCount()!=1){
            removeTopStackView();
        }
        else {
            backPressHandler.handle();

        }

    }
    /**
     * Like onButtonClick, but returns whether the top view handled the click, and false when the
     * stack is empty.
     */
    public boolean dispatchButtonClick(View button){
        BaseView baseView = getTopView();
        if(baseView!=null){
            return baseView.onButtonClick(button);

        }
        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Handles a purchase result: the response code, purchase JSON and signature come from
            // the returned Intent extras.
            if (requestCode == 1001) {
                int responseCode = data.getIntExtra("RESPONSE_CODE", 0);
                String purchaseData = data.getStringExtra("INAPP_PURCHASE_DATA");
                String dataSignature = data.getStringExtra("INAPP_DATA_SIGNATURE");

                AppUtils.logWarn("responseCode:%d, purchaseData:%s, dataSignature:%s",responseCode, purchaseData, dataSignature);

                if (resultCode == RESULT_OK) {
                    if (responseCode == 0) {
                        // A null Intent or malformed JSON throws here and ends in the catch below,
                        // so the purchase is only logged and never applied.
                        JSONObject jo = new JSONObject(purchaseData);
                        String productId = jo.getString("productId");

                        AppUtils.logWarn("You have bought the " + productId + ". Excellent choice,adventurer!");
                        // A match against the purchaseProductId string resource sets debugFlag,
                        // which also turns off both one-day checks, and the control panel is
                        // dismissed if it is on top.
                        if(productId.equals(getString(StringIds.purchaseProductId))) {
                            appSettings.debugFlag = true;
                            if (getTopViewId() == ViewIds.controlPanelView) {
                                removeTopView();
                            }
                        }

                    }

                }
            }
            else if (requestCode == 2) {
                // Request 2 closes the activity unless every permission is now granted.
                if (!permissionRequest2.hasAllPermissions()) {
                    finish();
                }
                else{
                    onPermission2Granted();
                }
            }
        } catch (Exception e) {
            AppUtils.logWarn("Failed to parse purchase data.");
            e.printStackTrace();
        }

    }
    /**
     * The back key goes through the same click path as an on-screen button, so the top view
     * decides what back means.
     */
    @Override
    public void onBackPressed() {
       navigateTo(ViewIds.backButton);

    }


    /**
     * Clicks go only to the top view; with an empty stack they are dropped.
     */
    public void onButtonClick(View button) {
        BaseView baseView = getTopView();
        if(baseView!=null) {
            baseView.onButtonClick(button);
        }

    }



    /**
     * Display metrics are recomputed only when the orientation differs from the last stored one,
     * so other configuration changes leave them alone.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        AppUtils.logError("onConfigurationChanged:%d",newConfig.orientation );
        int screenOrientation = getScreenOrientation();
        if (screenOrientation != appSettings.lastScreenOrientation) {
            updateDisplayMetrics();
            appSettings.lastScreenOrientation = screenOrientation;
        }
    }
    /**
     * Stores display size, navigation bar details and the starting orientation in the shared
     * settings before any view is created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        updateDisplayMetrics();
        appSettings.hasSoftNavBar = hasSoftNavBar();
        appSettings.navigationBarHeight = AppUtils.getNavigationBarHeight();
        // Reset on every create, so anything reading sensorReady has to wait for it to be set
        // again.
        appSettings.sensorReady = false;
        appSettings.lastScreenOrientation = getScreenOrientation();

        this.backPressHandler = new BackPressHandler(this);
    }

    /**
     * Child views are destroyed first, then each enabled helper, with the superclass call last.
     */
    @Override
    protected void onDestroy() {

        AppUtils.logDebug("CoreActivity onDestroy");


        destroyChildViews();
        if(adEnabled){
            adManager.destroy();

        }
        if(ttsEnabled){
            tts.shutdown();

        }
        if(bannerEnabled){
            bannerAd.destroy();

        }

        super.onDestroy();
    }

    /**
     * The timer stops before the top view pauses, so no tick reaches a paused view.
     */
    @Override
    protected void onPause() {
        super.onPause();
        AppUtils.logDebug("onPause sizeofview:%d",getViewCount());

        if(timerEnabled){
            stopTimer();
        }
        pauseTopView();

        // The pause time stored here is what the one-day checks in onResume measure against.
        appSettings.lastSensorTime = System.currentTimeMillis();

        if(bannerEnabled){
            bannerAd.pause();

        }


    }
    /**
     * An empty permissions array, which Android delivers when the request was interrupted, is
     * ignored.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults){
        if(permissions!=null) {
            if(permissions.length!=0) {
                // The case numbers are the ones passed to the PermissionHelper constructors. Cases
                // 0 and 4 offer the settings dialog on denial, cases 1 and 2 close the activity,
                // and case 5 only records the never-ask state.
                switch (requestCode) {
                    case 0:
                        try {
                            if (permissionRequest0.hasAllPermissions()) {
                                onPermission0Granted();
                            } else {
                                permissionRequest0.showSettingsDialog();

                            }
                        } catch (Exception ex) {
                            AppUtils.logError(ex.getMessage());
                        }
                        break;
                    case 1:
                        try {
                            // A permanent denial is stored with setNeverAskAgain before the grant
                            // check, so it is saved even when the activity then finishes.
                            if (permissionRequest1.isPermanentlyDenied()) {
                                appSettings.setNeverAskAgain(true);
                            }
                            if (permissionRequest1.hasAllPermissions()) {
                                onPermission1Granted();
                            } else {

                                finish();

                            }

                        } catch (Exception ex) {
                            AppUtils.logError(ex.getMessage());

                        }
                        break;

                    case 2:
                        try {
                            if (permissionRequest2.isPermanentlyDenied()) {
                                appSettings.setNeverAskAgain(true);
                            }
                            if (permissionRequest2.hasAllPermissions()) {

                                onPermission2Granted();

                            } else {
                                finish();

                            }
                        } catch (Exception ex) {
                            AppUtils.logError(ex.getMessage());

                        }
                        break;
                    case 4:
                        try {
                            if (permissionRequest4.hasAllPermissions()) {
                                onPermission4Granted();


                            } else {
                                permissionRequest4.showSettingsDialog();
                            }
                        } catch (Exception exception) {
                            AppUtils.logError(exception.getMessage());

                        }
                        break;
                    case 5:
                        try {
                            // Unlike the other cases, a denial here neither finishes the activity
                            // nor shows a dialog.
                            if (permissionRequest5.isPermanentlyDenied()) {
                                appSettings.setNeverAskAgain(true);
                            }
                            if (permissionRequest5.hasAllPermissions()) {
                                onPermission5Granted();
                            }

                        } catch (Exception exception) {
                            AppUtils.logError(exception.getMessage());

                        }
                        break;

                }
            }
        }
    }

    /**
     * The one-day checks run before resumeTopView, so a control panel they push is the view that
     * gets resumed.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if(dailyCheckEnabled){
            checkDailyAdTrigger();

        }
        if(dailyInterstitialEnabled){
            showInterstitialIfDue();

        }
        // The timer starts only after the top view is resumed, so the first tick finds it active.
        resumeTopView();

        if(timerEnabled){
            startTimer();
        }

        if(bannerEnabled){
            bannerAd.resume();

        }




    }
    /**
     * Popping the control panel also finishes the activity, and the pop still runs after finish is
     * requested.
     */
    public void removeTopStackView(){
        AppUtils.logWarn("removeTopStackView");

        if(getViewCount()>0){
            if(getTopViewId()== ViewIds.controlPanelView){
                finish();
            }
            removeTopView();

        }

    }
    /**
     * Stores the full physical display size, the app window size and the screen diagonal in inches
     * in the shared settings.
     */
    public void updateDisplayMetrics(){

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        // getRealSize includes system bars, whereas getMetrics below reports only the area the app
        // window gets.
        display.getRealSize(size);

        appSettings.displayWidth = size.x;
        appSettings.displayHeight = size.y;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        appSettings.windowWidth = displayMetrics.widthPixels;
        appSettings.windowHeight = displayMetrics.heightPixels;

        DisplayMetrics dm = new DisplayMetrics();
        display.getMetrics(dm);
        // Pixels divided by dots per inch gives inches, for example 1080/400 = 2.7 and 2160/400 =
        // 5.4, so the diagonal is sqrt(7.29 + 29.16), about 6.04.
        double x = Math.pow(dm.widthPixels/dm.xdpi,2);
        double y = Math.pow(dm.heightPixels/dm.ydpi,2);
        appSettings.screenDiagonalInches = (float) Math.sqrt(x+y);
    }

    /**
     * Pushes the control panel unless it is already on top, so repeated calls never stack two of
     * them.
     */
    public void showDefaultView(){
        if(getTopViewId()!= ViewIds.controlPanelView) {

            showView( ViewIds.controlPanelView);

        }
    }
    /**
     * Pushes a new screen: the current top is paused if the activity is resumed, the new view is
     * added with its id set to viewId, and it is resumed when the activity is resumed. Returns
     * null when the id is unknown.
     */
    public BaseView showViewWithArgs( int viewId,Object viewData,Object hostView){

        // The id is set on the view so getTopViewId can report which screen is on top.
        BaseView view = createViewForId(viewId, viewData, hostView);
        if(view!=null) {
            view.setId(viewId);
            Lifecycle.State state = getLifecycle().getCurrentState();

            if (state == Lifecycle.State.RESUMED) {
                if (getViewCount() != 0) {
                    BaseView currentTopView = getTopView();
                    currentTopView.onPause();

                }

            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

            // this view slides in from the left
            if (viewId == ViewIds.slideInView) {
                // Starts the view one display width to the left, then animates translationX to 0
                // over 200 ms so it slides into place.
                view.setX(-appSettings.displayWidth);
                container.addView(view, params);
                ObjectAnimator anim = ObjectAnimator.ofFloat(view, "translationX", 0);
                anim.setDuration(200);
                anim.start();

            } else {
                container.addView(view, params);
                AppUtils.logDebug("view added:%s", view.toString());

            }
            // The lifecycle state is read again after the view is added, and only a resumed
            // activity resumes the new view.
            state = getLifecycle().getCurrentState();
            if (state == Lifecycle.State.RESUMED) {
                view.onResume();
            }
            return view;
        }
        return null;
    }


    /**
     * Pops the top view and then tells interstitialAd that the ad closed; a failure in either step
     * is logged.
     */
    public void closeAd(){
        try {
            removeTopView();
            this.interstitialAd.onAdClosed();
        }
        catch(Exception exception){
            AppUtils.logError(exception.getMessage());
        }
    }

    /**
     * Calls stopTimer first so that a second start never leaves two timers running.
     */
    public void startTimer() {
        stopTimer();
        TimerTask task = new TimerTask() {
            public void run() {
                // Timer runs its task on a background thread, so each tick is posted to the UI
                // thread before calling onTimerTick.
                runOnUiThread(new Runnable() {
                    public void run() {
                        runTimerTick();
                    }
                });
            }
        };
        timer = new Timer();
        // The first tick runs at once, then one every timerPeriod ms measured from the previous
        // run.
        timer.schedule(task, 0, timerPeriod);
    }

    /**
     * Cancels and clears the timer and sets it to null, so calling this when already stopped does
     * nothing.
     */
    public void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer.purge();
            timer = null;
        }
    }




}
