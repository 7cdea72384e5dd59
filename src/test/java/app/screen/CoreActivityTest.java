package app.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
        @Override public void onPermission1Granted() { calls.add("p1"); }
        @Override public void onPermission2Granted() { calls.add("p2"); }
    }

    /** A view that records what the activity tells it. */
    static class Probe extends BaseView {
        final List<String> calls = new ArrayList<>();
        Probe(CoreActivity a) { super(a); }
        @Override public void onPause() { calls.add("pause"); }
        @Override public void onResume() { calls.add("resume"); }
        @Override public void onHide() { calls.add("hide"); }
        @Override public void onActivityResult(int code, int result, Intent data) {
            calls.add(code + " " + result + " " + data.getStringExtra("EXTRA_STRING"));
        }
    }

    static FlagActivity start(Consumer<FlagActivity> flags) {
        FlagActivity.flags = flags;
        return Robolectric.buildActivity(FlagActivity.class).setup().get();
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

    @Test
    public void itemListShowsItemsAndSendsTheTappedTextBack() {
        MainActivity activity = main();
        Probe host = new Probe(activity);
        ArrayList<ListItem> items = new ArrayList<>(Arrays.asList(new ListItem("plain", false), new ListItem("strong", true)));
        activity.showViewWithArgs(ViewIds.itemListView, items, host);
        idle(100);

        ListView list = activity.getTopView().findViewById(ViewIds.listView);
        assertEquals(2, list.getChildCount());
        TextView second = (TextView) list.getChildAt(1);
        assertEquals("strong", second.getText().toString());
        assertEquals(Typeface.BOLD, second.getTypeface().getStyle());
        assertFalse(((TextView) list.getChildAt(0)).getTypeface() != null && ((TextView) list.getChildAt(0)).getTypeface().isBold());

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

        activity.showView(ViewIds.aboutView);
        assertEquals("1.0", ((TextView) activity.findViewById(ViewIds.versionText)).getText().toString());
        assertEquals(Arrays.asList("pause"), below.calls);
        activity.onButtonClick(activity.getTopView().findViewById(ViewIds.backButton));
        assertEquals(Arrays.asList("pause", "resume"), below.calls);

        assertNotNull(activity.showView(ViewIds.headerView));
        assertNotNull(activity.showView(ViewIds.layoutOnlyView).findViewById(ViewIds.description));
        // (header text)
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void drawnScreensPaintTheirCards() {
        MainActivity activity = main();
        Bitmap b = draw(activity.showView(ViewIds.calibrationView));
        int[][] pts = {{35,360},{14,235},{160,320},{150,320},{100,100},{40,100},{40,180}};
        for (int[] p : pts) System.out.printf("cal %d,%d %08x%n", p[0], p[1], b.getPixel(p[0], p[1]));
        CalibrationView full = new CalibrationView(activity, ViewIds.fullscreen);
        activity.container.addView(full, -1, -1);
        idle(100);
        b = draw(full);
        for (int[] p : pts) System.out.printf("full %d,%d %08x%n", p[0], p[1], b.getPixel(p[0], p[1]));
        System.out.println("title " + ((com.soltavan.core.widget.TitleTextView) full.findViewById(ViewIds.title)).getText());
        b = draw(activity.showView(ViewIds.previewView));
        int[][] pp = {{2,2},{150,235},{140,225},{160,245},{160,370},{150,370},{170,370}};
        for (int[] p : pp) System.out.printf("prev %d,%d %08x%n", p[0], p[1], b.getPixel(p[0], p[1]));
        int dark=0; for (int x=0;x<320;x++) for (int y=355;y<385;y++) if (b.getPixel(x,y)!=0xffffffff) dark++;
        System.out.println("hint px " + dark);
        b = draw(activity.showView(ViewIds.controlPanelView));
        int[][] cp = {{2,2},{45,280},{10,190},{160,190},{200,280}};
        for (int[] p : cp) System.out.printf("ctl %d,%d %08x%n", p[0], p[1], b.getPixel(p[0], p[1]));
    }
}
