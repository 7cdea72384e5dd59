package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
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
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTextToSpeech;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import app.ViewIds;
import app.helper.AdManager;
import app.helper.BannerAd;
import app.helper.InterstitialAd;
import app.log.AppUtils;
import app.model.ListItem;
import app.ui.settings.BaseView;
import app.ui.views.CalibrationView;

/** The screens CoreActivity builds by id (shown from MainActivity) and the flows it runs by flag. */
@RunWith(AppTestRunner.class)
public class CoreActivityTest {

    /** A subclass that turns on the flags a test asks for, as MainActivity does for its own. */
    public static class FlagActivity extends CoreActivity {
        static Consumer<FlagActivity> flags;
        final List<String> calls = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            container = new RelativeLayout(this);
            setContentView(container);
            flags.accept(this);
            initComponents();
        }

        @Override public void onSplashReady() { calls.add("splash"); }
        @Override public void onPermission0Granted() { calls.add("p0"); }
        @Override public void onPermission1Granted() { calls.add("p1"); }
        @Override public void onPermission2Granted() { calls.add("p2"); }
        @Override public void onPermission4Granted() { calls.add("p4"); }
        @Override public void onPermission5Granted() { calls.add("p5"); }
    }

    /** A view that records what the activity tells it. */
    static class Probe extends BaseView {
        final List<String> calls = new ArrayList<>();
        Probe(CoreActivity a) { super(a); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onHide() { calls.add("hide"); }
        @Override public boolean onButtonClick(View v) { calls.add("click " + v.getId()); return true; }
        @Override public void onActivityResult(int code, int result, Intent data) {
            calls.add(code + " " + result + " " + data.getStringExtra("EXTRA_STRING"));
        }
    }

    static FlagActivity start(Consumer<FlagActivity> flags) {
        return controller(flags).setup().get();
    }

    static ActivityController<FlagActivity> controller(Consumer<FlagActivity> flags) {
        FlagActivity.flags = flags;
        return Robolectric.buildActivity(FlagActivity.class);
    }

    static MainActivity main() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    static Bitmap draw(View v) {
        idle(100);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return b;
    }

    static void touch(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    }

    static boolean bold(TextView t) {
        return t.getTypeface() != null && (t.getTypeface().getStyle() & Typeface.BOLD) != 0;
    }

    @Test
    public void itemListShowsItemsAndSendsTheTappedTextBack() {
        MainActivity activity = main();
        Probe host = new Probe(activity);
        ArrayList<ListItem> items = new ArrayList<>(Arrays.asList(new ListItem("plain", false), new ListItem("strong", true)));
        activity.showViewWithArgs(ViewIds.itemListView, items, host);
        idle(100);

        ListView list = activity.getTopView().findViewById(ViewIds.listView);
        TextView first = (TextView) list.getChildAt(0);
        TextView second = (TextView) list.getChildAt(1);
        assertEquals(2, list.getChildCount());
        assertEquals("plain", first.getText().toString());
        assertFalse(bold(first));
        assertTrue(bold(second));

        list.performItemClick(second, 1, 1);
        idle(100);
        assertEquals(Arrays.asList("3000 " + Activity.RESULT_OK + " strong"), host.calls);
        assertNotEquals(ViewIds.itemListView, activity.getTopViewId());
    }

    @Test
    public void layoutScreensShowTheirContentAndPauseTheViewBelow() {
        MainActivity activity = main();
        Probe below = new Probe(activity);
        activity.container.addView(below);

        BaseView about = activity.showViewWithArgs(ViewIds.aboutView, null, null);
        assertEquals(activity.getString(R.string.about_title), ((TitleTextView) about.findViewById(ViewIds.title)).getText());
        assertEquals("1.0", ((TextView) about.findViewById(ViewIds.versionText)).getText().toString());
        assertEquals(Arrays.asList("pause"), below.calls);
        activity.onButtonClick(about.findViewById(ViewIds.backButton));
        assertEquals(Arrays.asList("pause", "resume"), below.calls);

        ViewGroup header = (ViewGroup) ((ViewGroup) activity.showView(ViewIds.headerView)).getChildAt(0);
        assertEquals(activity.getColor(R.color.primary), ((ColorDrawable) header.getBackground()).getColor());
        assertEquals(activity.getString(R.string.app_name), ((TextView) header.getChildAt(0)).getText().toString());
        assertTrue(activity.showView(ViewIds.layoutOnlyView).findViewById(ViewIds.description) instanceof TextView);
    }

    @Test
    public void optionsShowARowPerFlagAndAskForThePermission() {
        FlagActivity activity = start(a -> { a.permission1Enabled = true; a.permission2Enabled = true; });
        ViewGroup rows = activity.showView(ViewIds.optionsView).findViewById(ViewIds.optionsContainer);
        assertEquals(ViewIds.permission2Row, rows.getChildAt(0).getId());
        assertEquals(ViewIds.permission1Row, rows.getChildAt(1).getId());
        assertEquals(activity.getString(R.string.permission2_title),
                ((TextView) rows.getChildAt(0).findViewById(ViewIds.title)).getText().toString());

        View allow = activity.findViewById(ViewIds.primaryAction);
        activity.onButtonClick(allow);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
        assertTrue(activity.calls.isEmpty());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        activity.onButtonClick(allow);
        assertEquals(Arrays.asList("p2"), activity.calls);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawnScreensPaintTheirCardsAndImages() {
        MainActivity activity = main();
        int cx = 160, cy = 235, dp10 = AppUtils.dpToPxInt(10);
        // calibration card: translucent white fill, grey border, the figure-eight image at its foot
        Bitmap b = draw(activity.showView(ViewIds.calibrationView));
        assertEquals(0xddffffff, b.getPixel(cx - 12 * dp10, cy + 12 * dp10));
        assertEquals(0x99666666, b.getPixel(cx - 145 * dp10 / 10 - 1, cy));
        assertNotEquals(0xddffffff, b.getPixel(cx, cy + 85 * dp10 / 10));

        CalibrationView full = new CalibrationView(activity, ViewIds.fullscreen);
        activity.container.addView(full, -1, -1);
        b = draw(full);
        assertEquals(activity.getColor(R.color.light_background), b.getPixel(cx - 12 * dp10, cy + 12 * dp10));
        assertEquals(activity.getString(R.string.calibration_title), ((TitleTextView) full.findViewById(ViewIds.title)).getText());

        // preview: white, the launcher icon left of centre, the hint below
        b = draw(activity.showView(ViewIds.previewView));
        assertEquals(0xffffffff, b.getPixel(1, 1));
        assertEquals(activity.getColor(R.color.accent), b.getPixel(cx - dp10, cy));
        int hint = 0;
        for (int x = 0; x < b.getWidth(); x++) if (b.getPixel(x, cy + 135 * dp10 / 10) != 0xffffffff) hint++;
        assertTrue(hint > 10);
    }

    @Test
    public void menuSlidesIn() {
        MainActivity activity = main();
        activity.onButtonClick(activity.findViewById(R.id.btn_menu));
        View menu = activity.getTopView();
        assertEquals(ViewIds.slideInView, menu.getId());
        assertEquals(-activity.appSettings.countA, menu.getTranslationX(), 0.5f);
        idle(300);
        assertEquals(0, menu.getTranslationX(), 0.5f);
    }

    @Test
    public void splashShowsThePreviewAndIsReadyAfterTenSecondsOnTop() {
        FlagActivity activity = start(a -> a.splashEnabled = true);
        FlagActivity covered = start(a -> a.splashEnabled = true);
        covered.showView(ViewIds.aboutView);
        assertEquals(ViewIds.previewView, activity.getTopViewId());
        idle(9900);
        assertTrue(activity.calls.isEmpty());
        idle(200);
        assertEquals(Arrays.asList("splash"), activity.calls);
        assertTrue(covered.calls.isEmpty());
    }

    @Test
    public void dailyChecksShowTheControlPanelAndInterstitialAfterADayUnusedUnlessBought() {
        ActivityController<FlagActivity> controller = controller(a -> {
            a.dailyCheckEnabled = true; a.dailyInterstitialEnabled = true; a.interstitialEnabled = true;
        }).setup();
        FlagActivity activity = controller.get();
        activity.interstitialAd = new InterstitialAd(activity) {
            @Override public void show() { activity.calls.add("interstitial"); }
        };
        controller.pause().resume();
        assertEquals(0, activity.getViewCount());

        controller.pause();
        activity.appSettings.debugFlag = true;
        activity.appSettings.lastSensorTime -= 86400001L;
        controller.resume();
        assertEquals(0, activity.getViewCount());

        controller.pause();
        activity.appSettings.debugFlag = false;
        activity.appSettings.lastSensorTime -= 86400001L;
        controller.resume();
        assertEquals(ViewIds.controlPanelView, activity.getTopViewId());
        assertEquals(Arrays.asList("interstitial"), activity.calls);
    }

    @Test
    public void controlPanelLowerBoxCallsBillingWhichLeavesTheAppUnpaid() {
        FlagActivity activity = start(a -> { a.adEnabled = true; a.interstitialEnabled = true; });
        activity.adManager = new AdManager(activity) {
            @Override public void launch() { activity.calls.add("launch"); super.launch(); }
        };
        View panel = activity.showView(ViewIds.controlPanelView);
        draw(panel);
        float cx = panel.getWidth() / 2f, cy = panel.getHeight() / 2f, box = AppUtils.dpToPx(45);

        touch(panel, cx, cy + box);
        assertEquals(Arrays.asList("launch"), activity.calls);
        assertFalse(activity.appSettings.debugFlag);
        assertEquals(ViewIds.controlPanelView, activity.getTopViewId());

        activity.interstitialAd.state.showing = true;
        touch(panel, cx, cy - box);
        assertFalse(activity.interstitialAd.state.isShowing());
        assertEquals(0, activity.getViewCount());
    }

    @Test
    public void textToSpeechLanguageCheckSetsSensorActiveAndTheSettingThenRefreshesViews() {
        FlagActivity activity = start(a -> { a.ttsEnabled = true; a.container.addView(new Probe(a)); });
        Probe probe = (Probe) activity.getTopView();
        TextToSpeech.OnInitListener engine = shadowOf(activity.tts).getOnInitListener();
        activity.appSettings.setTtsOn(true);

        engine.onInit(TextToSpeech.SUCCESS);
        assertFalse(activity.appSettings.sensorActive);
        assertFalse(activity.appSettings.prefs.getBoolean("PREF_TTS_ON", true));
        assertEquals(Arrays.asList("resume", "hide"), probe.calls);

        ShadowTextToSpeech.addLanguageAvailability(activity.getResources().getConfiguration().locale);
        engine.onInit(TextToSpeech.SUCCESS);
        assertTrue(activity.appSettings.sensorActive);
        engine.onInit(TextToSpeech.ERROR);
        assertFalse(activity.appSettings.sensorActive);
    }

    @Test
    public void bannerAndAdsFollowTheActivity() {
        ActivityController<FlagActivity> controller = controller(a -> { a.bannerEnabled = true; a.adEnabled = true; }).setup();
        FlagActivity activity = controller.get();
        List<String> calls = activity.calls;
        activity.bannerAd = new BannerAd(activity) {
            @Override public void pause() { calls.add("banner pause"); }
            @Override public void resume() { calls.add("banner resume"); }
            @Override public void destroy() { calls.add("banner destroy"); }
        };
        activity.adManager = new AdManager(activity) {
            @Override public void destroy() { calls.add("ads destroy"); }
        };
        controller.pause().resume().pause().stop().destroy();
        assertEquals(Arrays.asList("banner pause", "banner resume", "banner pause", "ads destroy", "banner destroy"), calls);
    }

    @Test
    public void drawerOpensFromTheViewModeButton() {
        MainActivity activity = main();
        activity.onButtonClick(activity.findViewById(R.id.btn_view_mode));
        View window = activity.getWindow().getDecorView();
        Canvas frame = new Canvas(Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 20; i++) {
            idle(50);
            window.draw(frame); // the drawer slides as frames are drawn
        }
        assertTrue(activity.drawerLayout.isDrawerOpen(Gravity.END));
    }
}
