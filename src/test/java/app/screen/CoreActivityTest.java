/*
 * Drives CoreActivity under Robolectric through two hosts: MainActivity as the app builds it, and
 * FlagActivity, which lets each test switch on the features it needs before initComponents runs
 * and records which hooks fire. Screens are opened by id through showView or showViewWithArgs.
 * They are checked by their view ids, by drawn pixels, or by a Probe view that logs the calls the
 * activity makes into its view stack. Delays, slides and the splash timer advance only when a test
 * idles the shared main looper. Because FlagActivity.flags is static, controller sets it
 * immediately before each build.
 */
package app.screen;

import static android.Manifest.permission.*;
import static android.content.pm.ActivityInfo.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soltavan.core.widget.TitleTextView;
import com.soltavan.sunfinder.AppTestRunner;
import com.soltavan.sunfinder.R;
import com.soltavan.sunfinder.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import app.StringIds;
import app.ViewIds;
import app.helper.AdManager;
import app.helper.BannerAd;
import app.helper.InterstitialAd;
import app.model.ListItem;
import app.ui.settings.BaseView;
import app.ui.views.CalibrationView;

/**
 * The screens CoreActivity builds by id (shown from MainActivity), the flows it runs by flag, and its
 * rules for permission and activity results, the display and the view stack.
 */
@RunWith(AppTestRunner.class)
public class CoreActivityTest {

    /** Turns on the flags a test asks for, as MainActivity does for its own, and records the hooks. */
    public static class FlagActivity extends CoreActivity {
        /**
         * Read once per build inside onCreate. controller overwrites it before every build, so two
         * activities started one after the other each get the lambda passed for them.
         */
        static Consumer<FlagActivity> flags;
        /**
         * Hook names in the order they fired. Tests compare the whole list, so an extra or
         * repeated hook fails them.
         */
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // The container is created and attached before the flags run, so a flag lambda can
            // already add views to it. The flags run before initComponents, so the components are
            // built with the features already switched on.
            container = new RelativeLayout(this);
            setContentView(container);
            flags.accept(this);
            initComponents();
        }

        /**
         * Each hook only logs a short name and none calls super, so the record replaces the
         * activity's own reaction to the event.
         */
        @Override public void onSplashReady() { calls.add("splash"); }
        @Override public void onPermission0Granted() { calls.add("p0"); }
        @Override public void onPermission1Granted() { calls.add("p1"); }
        @Override public void onPermission2Granted() { calls.add("p2"); }
        @Override public void onPermission4Granted() { calls.add("p4"); }
        @Override public void onPermission5Granted() { calls.add("p5"); }
    }

    /** A view that records what the activity tells it. */
    static class Probe extends BaseView {
        /**
         * Every callback the activity delivers to this view, as short names in arrival order.
         */
        final List<String> calls = new ArrayList<>();
        Probe(CoreActivity a) { super(a); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onHide() { calls.add("hide"); }
        /**
         * ArrayList.add always returns true, so the probe reports every click as handled.
         */
        @Override public boolean onButtonClick(View v) { return calls.add("click"); }
        /**
         * Joins request code, result code and the EXTRA_STRING extra with spaces, so a test can
         * compare one string such as 3000 -1 strong. data must not be null here, or getStringExtra
         * throws.
         */
        @Override public void onActivityResult(int code, int result, Intent data) {
            calls.add(code + " " + result + " " + data.getStringExtra("EXTRA_STRING"));
        }
    }

    /**
     * Runs the activity through setup and returns the controller, so a test can still drive later
     * lifecycle steps such as pause, resume or destroy.
     */
    static ActivityController<FlagActivity> controller(Consumer<FlagActivity> flags) {
        FlagActivity.flags = flags;
        return Robolectric.buildActivity(FlagActivity.class).setup();
    }
    static FlagActivity start(Consumer<FlagActivity> flags) { return controller(flags).get(); }
    static MainActivity main() { return Robolectric.buildActivity(MainActivity.class).setup().get(); }
    /**
     * Runs the main looper's tasks that fall due within the next ms milliseconds. Every delayed
     * post in the activity waits for this.
     */
    static void idle(long ms) { ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS); }

    /**
     * Idles first so pending layout runs. A view still at zero width or height would make
     * createBitmap throw.
     */
    static Bitmap draw(View v) {
        idle(100);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    /**
     * True only for a TextView row whose typeface has the bold bit set. A null typeface counts as
     * not bold.
     */
    static boolean bold(View row) {
        Typeface t = ((TextView) row).getTypeface();
        return t != null && (t.getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void itemListShowsItemsAndSendsTheTappedTextBack() {
        MainActivity activity = main();
        Probe host = new Probe(activity);
        // Only the second item carries true, and only its row is expected in bold.
        ArrayList<ListItem> items = new ArrayList<>(List.of(new ListItem("plain", false), new ListItem("strong", true)));
        activity.showViewWithArgs(ViewIds.itemListView, items, host);
        idle(100);
        ListView list = activity.findViewById(ViewIds.listView);
        // getChildCount counts only the rows the ListView has laid out, which needs the idle
        // above.
        assertEquals(2, list.getChildCount());
        assertFalse(bold(list.getChildAt(0)));
        assertTrue(bold(list.getChildAt(1)));

        // Tapping row 1 must hand host one result: request code 3000, result -1
        // (Activity.RESULT_OK) and the tapped item's text. The list must then no longer be on top.
        list.performItemClick(list.getChildAt(1), 1, 1);
        idle(100);
        assertEquals(List.of("3000 -1 strong"), host.calls);
        assertNotEquals(ViewIds.itemListView, activity.getTopViewId());
    }

    @Test
    public void layoutScreensShowTheirContentAndPauseTheViewBelow() {
        MainActivity activity = main();
        Probe below = new Probe(activity);
        // Added straight to the container, so it is the view below the about screen. Showing about
        // pauses it and the back button resumes it, in that order.
        activity.container.addView(below);
        BaseView about = activity.showViewWithArgs(ViewIds.aboutView, null, null);
        assertEquals(activity.getString(R.string.about_title), ((TitleTextView) about.findViewById(ViewIds.title)).getText());
        assertEquals("1.0", ((TextView) about.findViewById(ViewIds.versionText)).getText().toString());
        // The back button goes through the activity's onButtonClick, as a tap would.
        activity.onButtonClick(about.findViewById(ViewIds.backButton));
        assertEquals(List.of("pause", "resume"), below.calls);

        // The header screen holds its bar as first child. The bar is filled with the primary
        // colour and shows the app name in its own first child.
        ViewGroup header = (ViewGroup) ((ViewGroup) activity.showView(ViewIds.headerView)).getChildAt(0);
        assertEquals(activity.getColor(R.color.primary), ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(activity.getString(R.string.app_name), ((TextView) header.getChildAt(0)).getText().toString());
        assertTrue(activity.showView(ViewIds.layoutOnlyView).findViewById(ViewIds.description) instanceof TextView);
    }

    @Test
    public void optionsShowARowPerFlagAndAskForThePermission() {
        // The chained assignment enables both permission rows.
        FlagActivity activity = start(a -> a.permission1Enabled = a.permission2Enabled = true);
        ViewGroup rows = activity.showView(ViewIds.optionsView).findViewById(ViewIds.optionsContainer);
        // Rows are listed permission2 first, then permission1.
        assertEquals(ViewIds.permission2Row, rows.getChildAt(0).getId());
        assertEquals(ViewIds.permission1Row, rows.getChildAt(1).getId());
        assertEquals(activity.getString(R.string.permission2_title),
                ((TextView) rows.getChildAt(0).findViewById(ViewIds.title)).getText().toString());

        // The primary action acts for permission2. Without the permissions it requests them under
        // code 2. Once RECORD_AUDIO and WRITE_EXTERNAL_STORAGE are granted, it runs
        // onPermission2Granted instead of asking.
        View allow = activity.findViewById(ViewIds.primaryAction);
        activity.onButtonClick(allow);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        shadowOf(activity.getApplication()).grantPermissions(RECORD_AUDIO, WRITE_EXTERNAL_STORAGE);
        activity.onButtonClick(allow);
        assertEquals(List.of("p2"), activity.calls);
    }

    /**
     * Native graphics mode makes draw render real pixels, which every pixel check in this test
     * depends on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawnScreensPaintTheirCardsAndImages() {
        MainActivity activity = main(); // 320 x 470 px at 1 px per dp
        // The calibration screen puts its content on a card. The card fill is at (40, 355), its
        // border at (14, 235), and the image breaks the fill at the horizontal centre, x 160.
        Bitmap b = draw(activity.showView(ViewIds.calibrationView));
        assertEquals(0xddffffff, b.getPixel(40, 355)); // the card
        assertEquals(0x99666666, b.getPixel(14, 235)); // its border
        assertNotEquals(0xddffffff, b.getPixel(160, 320)); // the figure-eight image

        // Built directly with the fullscreen id, the calibration view has no card: the same point
        // shows the light background, and the title is still set.
        CalibrationView full = new CalibrationView(activity, ViewIds.fullscreen);
        // -1 for width and height is MATCH_PARENT, so the view fills the container and draw gets a
        // non-empty bitmap.
        activity.container.addView(full, -1, -1);
        b = draw(full);
        assertEquals(activity.getColor(R.color.light_background), b.getPixel(40, 355));
        assertEquals(activity.getString(R.string.calibration_title), ((TitleTextView) full.findViewById(ViewIds.title)).getText());

        // The preview screen is white at its corner and has the accent colour at (150, 235).
        b = draw(activity.showView(ViewIds.previewView));
        assertEquals(0xffffffff, b.getPixel(1, 1));
        assertEquals(activity.getColor(R.color.accent), b.getPixel(150, 235)); // the launcher icon
        int hint = 0;
        // Counts non-white pixels across the full 320 px width at y 370. More than 10 means hint
        // text was drawn on that row.
        for (int x = 0; x < 320; x++) if (b.getPixel(x, 370) != 0xffffffff) hint++;
        assertTrue(hint > 10);
    }

    @Test
    public void menuSlidesIn() {
        MainActivity activity = main();
        // The menu button puts the slide-in view on top. It starts shifted left by the display
        // width, fully off screen, and its translation reaches 0 within 300 ms, each checked to
        // half a pixel.
        activity.onButtonClick(activity.findViewById(R.id.btn_menu));
        View menu = activity.getTopView();
        assertEquals(ViewIds.slideInView, menu.getId());
        assertEquals(-activity.appSettings.displayWidth, menu.getTranslationX(), 0.5f);
        idle(300);
        assertEquals(0, menu.getTranslationX(), 0.5f);
    }

    @Test
    public void splashIsReadyAfterTenSecondsOnTop() {
        // Both splash activities share the main looper, so each idle advances both timers. Only
        // the one whose preview view is still on top reports splash.
        FlagActivity activity = start(a -> a.splashEnabled = true);
        FlagActivity covered = start(a -> a.splashEnabled = true);
        // Covering the preview with the about screen keeps covered's timer from ever reporting.
        covered.showView(ViewIds.aboutView);
        assertEquals(ViewIds.previewView, activity.getTopViewId());
        // 9900 ms is still short of ten seconds. 200 more, 10100 ms in all, passes it.
        idle(9900);
        assertTrue(activity.calls.isEmpty());
        idle(200);
        assertEquals(List.of("splash"), activity.calls);
        assertTrue(covered.calls.isEmpty());
    }

    @Test
    public void dailyChecksShowTheControlPanelAndInterstitialAfterADayUnusedUnlessBought() {
        ActivityController<FlagActivity> controller =
                controller(a -> a.dailyCheckEnabled = a.dailyInterstitialEnabled = a.interstitialEnabled = true);
        FlagActivity activity = controller.get();
        // show only logs, so no real interstitial is loaded or displayed.
        activity.interstitialAd = new InterstitialAd(activity) {
            @Override public void show() { activity.calls.add("interstitial"); }
        };
        // The first pass runs as bought, the second as not bought. The second pass starts by
        // checking that no view is on the stack, which proves the bought pass showed nothing. Only
        // the unbought resume leaves the control panel on top and one interstitial shown.
        for (boolean bought : new boolean[] {true, false}) {
            controller.pause().resume(); // used just now
            assertEquals(0, activity.getViewCount());
            controller.pause();
            activity.appSettings.debugFlag = bought;
            // 86400001 ms is one day plus 1 ms, so the last use falls just past the one-day limit.
            activity.appSettings.lastSensorTime -= 86400001L;
            controller.resume();
        }
        assertEquals(ViewIds.controlPanelView, activity.getTopViewId());
        assertEquals(List.of("interstitial"), activity.calls);
    }

    @Test
    public void controlPanelLowerBoxCallsBillingWhichLeavesTheAppUnpaid() {
        FlagActivity activity = start(a -> a.adEnabled = a.interstitialEnabled = true);
        activity.adManager = new AdManager(activity) {
            // Logs the call and still runs the real launch. The test can then see that launching
            // alone leaves debugFlag false and the panel on top.
            @Override public void launch() { activity.calls.add("launch"); super.launch(); }
        };
        View panel = activity.showView(ViewIds.controlPanelView);
        // Drawing lays the panel out, so the touch below lands on its lower box.
        draw(panel);
        // A single ACTION_DOWN at (160, 280) is enough to start billing. No ACTION_UP follows.
        panel.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 280, 0));
        assertEquals(List.of("launch"), activity.calls);
        assertFalse(activity.appSettings.debugFlag);
        assertEquals(ViewIds.controlPanelView, activity.getTopViewId());
    }

    @Test
    public void textToSpeechLanguageCheckSetsSensorActiveAndTheSettingThenRefreshesViews() {
        // The probe is added during onCreate, before initComponents, so it is already on the stack
        // when the engine reports.
        FlagActivity activity = start(a -> { a.ttsEnabled = true; a.container.addView(new Probe(a)); });
        Probe probe = (Probe) activity.getTopView();
        // Calling the engine's init listener by hand replaces waiting for a real engine.
        TextToSpeech.OnInitListener engine = shadowOf(activity.tts).getOnInitListener();
        // With no language registered as available, even a successful init marks TTS unavailable
        // and stores PREF_TTS_ON as false. The default of true in the read shows the false was
        // written.
        activity.appSettings.setTtsOn(true);
        engine.onInit(TextToSpeech.SUCCESS);
        assertFalse(activity.appSettings.ttsAvailable);
        assertFalse(activity.appSettings.prefs.getBoolean("PREF_TTS_ON", true));
        // Exactly resume then hide, and nothing more, reaches the probe.
        assertEquals(List.of("resume", "hide"), probe.calls);

        // Once the configuration locale is available, SUCCESS sets ttsAvailable, and an ERROR init
        // clears it again.
        ShadowTextToSpeech.addLanguageAvailability(activity.getResources().getConfiguration().locale);
        engine.onInit(TextToSpeech.SUCCESS);
        assertTrue(activity.appSettings.ttsAvailable);
        engine.onInit(TextToSpeech.ERROR);
        assertFalse(activity.appSettings.ttsAvailable);
    }

    @Test
    public void bannerAndAdsFollowTheActivity() {
        ActivityController<FlagActivity> controller = controller(a -> a.bannerEnabled = a.adEnabled = true);
        FlagActivity activity = controller.get();
        List<String> calls = activity.calls;
        // Both replacements only log, so the shared list shows the order in which the lifecycle
        // reaches them.
        activity.bannerAd = new BannerAd(activity) {
            @Override public void pause() { calls.add("banner pause"); }
            @Override public void resume() { calls.add("banner resume"); }
            @Override public void destroy() { calls.add("banner destroy"); }
        };
        activity.adManager = new AdManager(activity) {
            @Override public void destroy() { calls.add("ads destroy"); }
        };
        // stop adds nothing. destroy releases the ad manager before the banner.
        controller.pause().resume().pause().stop().destroy();
        assertEquals(List.of("banner pause", "banner resume", "banner pause", "ads destroy", "banner destroy"), calls);
    }

    /**
     * Enables every permission flag, so codes 0, 1, 2, 4 and 5 each have their hook, recorded as
     * p0 to p5.
     */
    static final Consumer<FlagActivity> PERMISSIONS = a ->
            a.permission0Enabled = a.permission1Enabled = a.permission2Enabled = a.permission4Enabled = a.permission5Enabled = true;
    /**
     * One name for every result call. In the result arrays, -1 is PERMISSION_DENIED and 0 is
     * PERMISSION_GRANTED.
     */
    static final String[] ASKED = {"asked"};

    @Test
    public void permissionResultsRunTheirHooksOnceGrantedElseAskForSettingsOrClose() {
        FlagActivity activity = start(PERMISSIONS);
        // Denying code 5 only records never-ask-again and shows no dialog. Denying codes 0 or 4
        // shows a dialog each time, which is dismissed before the next check.
        activity.onRequestPermissionsResult(5, ASKED, new int[] {-1});
        assertTrue(activity.appSettings.isNeverAskAgain());
        assertNull(ShadowDialog.getLatestDialog());
        for (int code : new int[] {0, 4}) {
            activity.onRequestPermissionsResult(code, ASKED, new int[] {-1});
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
        }
        // Denying code 1 or 2 finishes the activity, as does returning from the settings screen
        // for code 2 without the permissions. Each case needs its own activity, because a
        // finishing activity stays finishing.
        FlagActivity[] closing = {start(PERMISSIONS), start(PERMISSIONS), start(PERMISSIONS)};
        closing[0].onRequestPermissionsResult(1, ASKED, new int[] {-1});
        closing[1].onRequestPermissionsResult(2, ASKED, new int[] {-1});
        closing[2].onActivityResult(2, Activity.RESULT_OK, null); // back from the settings screen without them
        for (FlagActivity a : closing) assertTrue(a.isFinishing());

        // With every permission granted, each granted result runs its hook once, in the order the
        // codes are sent.
        shadowOf(activity.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO,
                ACCESS_FINE_LOCATION, CAMERA, READ_CONTACTS);
        for (int code : new int[] {0, 1, 2, 4, 5}) activity.onRequestPermissionsResult(code, ASKED, new int[] {0});
        // An empty result for code 0 adds no second p0. Returning from settings for code 2 with
        // the permissions runs p2 again.
        activity.onRequestPermissionsResult(0, new String[0], new int[0]);
        activity.onActivityResult(2, Activity.RESULT_OK, null);
        assertEquals(List.of("p0", "p1", "p2", "p4", "p5", "p2"), activity.calls);
        assertFalse(activity.isFinishing());
    }

    /**
     * Builds a purchase result the way the activity reads it: a response code extra, plus purchase
     * data as JSON naming the product.
     */
    static Intent purchase(int response, String productId) {
        return new Intent().putExtra("RESPONSE_CODE", response)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"" + productId + "\"}");
    }

    @Test
    public void onlyAPurchaseOfTheProductMarksTheAppBought() {
        FlagActivity activity = start(a -> { });
        activity.showView(ViewIds.controlPanelView);
        String product = activity.getString(StringIds.purchaseProductId);
        // Four rejected results: another product, a nonzero response code, a cancelled result, and
        // data that is not valid JSON with no response code. None of them sets debugFlag or closes
        // the control panel.
        activity.onActivityResult(1001, Activity.RESULT_OK, purchase(0, "other"));
        activity.onActivityResult(1001, Activity.RESULT_OK, purchase(6, product));
        activity.onActivityResult(1001, Activity.RESULT_CANCELED, purchase(0, product));
        activity.onActivityResult(1001, Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", "{"));
        assertFalse(activity.appSettings.debugFlag);
        assertEquals(ViewIds.controlPanelView, activity.getTopViewId());

        // Only RESULT_OK, response code 0 and the configured product together set debugFlag, and
        // they also clear the view stack.
        activity.onActivityResult(1001, Activity.RESULT_OK, purchase(0, product));
        assertTrue(activity.appSettings.debugFlag);
        assertEquals(0, activity.getViewCount());
    }

    @Test
    public void removingTheControlPanelClosesTheActivity() {
        FlagActivity activity = start(a -> { });
        activity.showView(ViewIds.aboutView);
        // Removing an ordinary screen leaves the activity running. Removing the control panel
        // finishes it and empties the stack.
        activity.removeTopStackView();
        assertFalse(activity.isFinishing());
        activity.showView(ViewIds.controlPanelView);
        activity.removeTopStackView();
        assertTrue(activity.isFinishing());
        assertEquals(0, activity.getViewCount());
    }

    @Test
    public void displayRotationDependsOnTheNaturalOrientation() {
        FlagActivity activity = start(a -> { });
        ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
        int[][] cases = { // rotation, width, height, orientation; a phone first, then a tablet
                {0, 480, 800, SCREEN_ORIENTATION_PORTRAIT}, {1, 800, 480, SCREEN_ORIENTATION_LANDSCAPE},
                {2, 480, 800, SCREEN_ORIENTATION_REVERSE_PORTRAIT}, {3, 800, 480, SCREEN_ORIENTATION_REVERSE_LANDSCAPE},
                {0, 800, 480, SCREEN_ORIENTATION_LANDSCAPE}, {1, 480, 800, SCREEN_ORIENTATION_PORTRAIT},
                {2, 800, 480, SCREEN_ORIENTATION_REVERSE_LANDSCAPE}, {3, 480, 800, SCREEN_ORIENTATION_REVERSE_PORTRAIT}};
        // The natural orientation follows from rotation and shape together. Tall at rotation 0 is
        // a phone, so its wide rotation 1 is landscape. Wide at rotation 0 is a tablet, so its
        // tall rotation 1 is portrait. Rotations 2 and 3 give the reverse forms of each.
        for (int[] c : cases) {
            display.setRotation(c[0]);
            display.setWidth(c[1]);
            display.setHeight(c[2]);
            assertEquals(c[3], activity.getScreenOrientation());
        }
    }

    @Test
    public void configurationChangeRereadsTheDisplayWhenTheRotationChanges() {
        FlagActivity activity = start(a -> { });
        ShadowDisplay display = shadowOf(activity.getWindowManager().getDefaultDisplay());
        int width = activity.appSettings.windowWidth;
        // A wider display with the rotation unchanged is ignored, so windowWidth keeps its old
        // value.
        display.setWidth(width + 100);
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        assertEquals(width, activity.appSettings.windowWidth);

        // Changing the rotation makes the activity reread the display. It picks up the new width
        // and records landscape for rotation 1.
        display.setRotation(1);
        display.setWidth(width + 200);
        activity.onConfigurationChanged(activity.getResources().getConfiguration());
        assertEquals(width + 200, activity.appSettings.windowWidth);
        assertEquals(SCREEN_ORIENTATION_LANDSCAPE, activity.appSettings.lastScreenOrientation);
    }

    @Test
    public void navigateToDelayedRepeatsTheClickAfterTheDelay() {
        FlagActivity activity = start(a -> { });
        Probe top = new Probe(activity);
        // The probe becomes the top view, so the activity routes the repeated clicks to it.
        activity.container.addView(top);
        // Asks for three clicks on backButton after 500 ms. At 400 ms none have happened; by 600
        // ms all three have reached the probe.
        activity.navigateToDelayed(ViewIds.backButton, 3, 500);
        idle(400);
        assertTrue(top.calls.isEmpty());
        idle(200);
        assertEquals(List.of("click", "click", "click"), top.calls);
    }
}
