/*
 * Drives the real MainActivity under Robolectric: each test opens the menu, clicks views by id,
 * lets the main looper run and then checks which view is on top, what it shows and what was saved
 * in preferences. The view stack is the shared state: click returns the new top view and back
 * asserts the exact view uncovered, so steps must follow the order a user would take.
 */
package app.panel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.soltavan.core.widget.TitleBar;
import com.soltavan.core.widget.TitleTextView;
import com.soltavan.sunfinder.AppTestRunner;
import com.soltavan.sunfinder.R;
import com.soltavan.sunfinder.activity.MainActivity;
import com.soltavan.sunfinder.app.App;

import app.LayoutIds;
import app.ViewIds;
import app.ui.settings.BaseView;
import app.ui.settings.ValueItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

/** The menu from MainActivity, its screens, and going back. */
@RunWith(AppTestRunner.class)
public class MenuTest {
    MainActivity activity;
    App app;
    BaseView menu;

    @Before
    public void openMenu() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        app = App.getInstance();
        // Stored before the menu opens, so the menu is built with this theme; the title colours
        // checked in the first test depend on it.
        app.prefsEditor.putInt("PREF_THEME", 1).commit();
        menu = click(activity.getTopView(), R.id.btn_menu);
    }

    private BaseView click(View root, int id) {
        root.findViewById(id).performClick();
        // Runs pending main-looper work so that any screen change the click started is finished
        // before the top view is read.
        ShadowLooper.idleMainLooper();
        return activity.getTopView();
    }

    private String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    private String title(View v) {
        return ((TitleBar) v.findViewById(ViewIds.titleBar)).getTitleText();
    }

    private BaseView open(int item, String title) {
        BaseView screen = click(menu, item);
        assertEquals(title, title(screen));
        return screen;
    }

    private void back(View screen, View below) {
        // assertSame demands the very instance that was below, not a rebuilt one.
        assertSame(below, click(screen, R.id.btn_back));
    }

    /**
     * The order fixes what each index means in the arrays from boxes: gyro, true north, daylight
     * saving.
     */
    static final int[] ROWS = {R.id.panel_use_gyro, R.id.panel_true_north, R.id.panel_daylight_saving};

    private boolean[] boxes(View settings) {
        boolean[] on = new boolean[3];
        for (int i = 0; i < 3; i++) on[i] = ((CheckBox) settings.findViewById(ROWS[i]).findViewById(ViewIds.checkbox)).isChecked();
        return on;
    }

    @Test
    public void menuOpensEachScreenAndBackClosesIt() {
        View sky = activity.findViewById(R.id.view_gl);
        // The sky view is hidden while the menu covers it and must be visible again once the menu
        // closes at the end.
        assertEquals(View.INVISIBLE, sky.getVisibility());
        assertEquals("Menu", title(menu));
        assertEquals(app.getColor(R.color.light_background), ((ColorDrawable) menu.findViewById(ViewIds.title_layout).getBackground()).getColor());
        TitleTextView titleText = menu.findViewById(ViewIds.title_text);
        // The title is drawn once into an offscreen 200 by 40 bitmap, so the assertion below sees
        // the paint after a real draw.
        titleText.onDraw(new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)));
        assertEquals(app.getColor(R.color.dark_foreground), titleText.labelPaint.getColor());

        int[] items = {R.id.setting, R.id.view_sensor_value, R.id.open_license, ViewIds.aboutView, ViewIds.rateItem};
        String[] texts = {"Settings", "Sensor values", "Licences", "About", "Rate this app"};
        for (int i = 0; i < items.length; i++) assertEquals(texts[i], text(menu.findViewById(items[i]), ViewIds.title));

        BaseView about = open(ViewIds.aboutView, "About");
        assertEquals("1.0", text(about, ViewIds.versionText));
        back(about, menu);
        back(open(R.id.view_sensor_value, "Sensor values"), menu);

        BaseView licences = open(R.id.open_license, "Licences");
        int[] options = {R.id.panel_license_0, R.id.panel_license_1};
        int[] descriptions = {R.string.option_description_first, R.string.option_description_second};
        for (int i = 0; i < 2; i++) {
            BaseView detail = click(licences, options[i]);
            // Each licence row opens a detail view whose title copies the row's title and whose
            // text is that option's description string.
            assertEquals(ViewIds.optionDetail, detail.getId());
            assertEquals(text(licences.findViewById(options[i]), ViewIds.title), title(detail));
            assertEquals(app.getString(descriptions[i]), text(detail, ViewIds.description));
            back(detail, licences);
        }
        back(licences, menu);

        BaseView settings = open(R.id.setting, "Settings");
        // By default gyro is on and true north and daylight saving are off; one click on each row
        // flips it, and both the App getters and the checkboxes show the flipped states.
        assertArrayEquals(new boolean[]{true, false, false}, boxes(settings));
        for (int row : ROWS) click(settings, row);
        assertFalse(app.isUseGyro());
        assertTrue(app.isUseTrueNorth());
        assertTrue(app.isDaylightSavingTime());
        assertArrayEquals(new boolean[]{false, true, true}, boxes(settings));
        back(settings, menu);
        // A reopened Settings screen must show the saved states, not the defaults.
        back(settings = open(R.id.setting, "Settings"), menu);
        assertArrayEquals(new boolean[]{false, true, true}, boxes(settings));

        // Rating keeps the menu on top, starts the store activity and stores -1 in
        // PREF_SHOW_RATE_COUNT.
        assertSame(menu, click(menu, ViewIds.rateItem));
        assertEquals("market://details?id=com.soltavan.sunfinder", shadowOf(activity).getNextStartedActivity().getDataString());
        assertEquals(-1, app.prefs.getInt("PREF_SHOW_RATE_COUNT", 0));

        click(menu, R.id.btn_back);
        // Back from the menu leaves one view, shows the sky again and does not finish the
        // activity.
        assertEquals(1, activity.getViewCount());
        assertEquals(View.VISIBLE, sky.getVisibility());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backKeyLeftToTheHostClosesTheMenuThenTheActivity() {
        // False means the menu leaves the back button to the host, so the first back press closes
        // the menu and only the second finishes the activity.
        assertFalse(menu.onButtonClick(menu.findViewById(R.id.btn_back)));
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertEquals(1, activity.getViewCount());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateDoesNothingWhereNoStoreAnswers() {
        // With checkActivities on, starting an activity that nothing resolves fails, so this
        // checks that rating still records -1 and keeps the menu on top.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clearNextStartedActivities();
        assertSame(menu, click(menu, ViewIds.rateItem));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(-1, app.prefs.getInt("PREF_SHOW_RATE_COUNT", 0));
    }

    @Test
    public void sensorValuesRefreshOnEveryThirdTickOnly() {
        ListView list = click(menu, R.id.view_sensor_value).findViewById(ViewIds.listView);
        // Sixteen rows; the fourth, index 3, is the magnetic field strength.
        assertEquals(16, list.getCount());
        assertEquals("Magnetic field strength", text(list.getChildAt(3), R.id.textview_name));
        app.magneticStrength = 48.6f;
        String[] shown = {"0\u00b5T", "48\u00b5T"};
        for (int i = 0; i < 2; i++) {
            // At tick count 4 the row still shows 0; at 6 it shows 48, so the value 48.6 appears
            // without its fraction.
            activity.tickCount = 4 + 2 * i;
            activity.onTimerTick();
            ShadowLooper.idleMainLooper();
            assertEquals(shown[i], text(list.getChildAt(3), R.id.textview_value));
        }
    }

    @Test
    public void optionWithoutAnIndexOpensNothing() {
        BaseView licences = click(menu, R.id.open_license);
        View row = new View(activity);
        // A row with no tag, and one tagged -1, opens nothing, and the licences screen stays on
        // top.
        assertFalse(licences.onButtonClick(row));
        row.setTag(-1);
        assertFalse(licences.onButtonClick(row));
        assertSame(licences, activity.getTopView());
    }

    @Test
    public void valueRowsShowTheirKindOfValue() {
        // The anonymous subclass supplies values by row id: the text is "v" plus the id, and only
        // id 2 is checked.
        ValueItemView view = new ValueItemView(activity) {
            @Override public boolean onButtonClick(View v) { return false; }
            @Override public String getStringValue(int id) { return "v" + id; }
            @Override public boolean getBooleanValue(int id) { return id == 2; }
        };
        LinearLayout rows = view.findViewById(ViewIds.optionsContainer);
        // A text row with id 1 and a check row with id 2, so the assertions below see "v1" and a
        // ticked box.
        view.addValueItem(rows, LayoutIds.textValueItem, 1, R.string.app_name, R.string.about_title, -1);
        view.addValueItem(rows, LayoutIds.checkValueItem, 2, R.string.app_name);
        assertEquals("v1", text(view.findViewById(1), ViewIds.value));
        assertTrue(((CheckBox) view.findViewById(2).findViewById(ViewIds.checkbox)).isChecked());
    }
}
