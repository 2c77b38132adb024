/*
 * Robolectric tests of the portrait screens: the main titles, a full cast with comments saved by
 * button and by Enter, rules, history, library, and back navigation with its analytics events.
 */
package com.cytenex.bookofchanges.portrait;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenex.bookofchanges.R;
import com.cytenex.bookofchanges.views.HexView;
import com.cytenex.dbhelpers.DBHelper;
import com.cytenex.subclss.GLView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PortraitActivityTest {
    private ActivityController<PortraitActivity> controller;
    private PortraitActivity activity;

    @Before
    public void start() {
        // Each test gets a new, fully set-up activity on fresh app state.
        controller = Robolectric.buildActivity(PortraitActivity.class).setup();
        activity = controller.get();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void mainScreenShowsTheTitlesOfTheSavedLanguage() {
        assertEquals("Book of Changes", text(R.id.app_name));
        assertEquals("Library", text(R.id.library_btn));
    }

    @Test
    public void castDrawsSixLinesShowsTheHexagramAndSavesTheComment() {
        click(R.id.start_btn);
        // The coin view is the first child of the click area once the cast screen opens.
        GLView gl = (GLView) ((ViewGroup) activity.findViewById(R.id.clickArea)).getChildAt(0);
        gl.onSurfaceCreated(null, null);
        gl.onSurfaceChanged(null, 480, 800);
        shadowOf(Looper.getMainLooper()).idle();
        // After the surface callbacks and an idle, the latest dialog is no longer showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        for (int line = 0; line < 6; ++line) {
            gl.performClick();
            // 1300 ms of main-looper time, then one drawn frame, completes a throw and adds its
            // line.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
            gl.onDrawFrame(null);
        }
        HexView hex = activity.findViewById(R.id.hex);
        assertEquals(6, hex.getChildCount());
        String key = lines(hex);
        // The extra 100 ms lets the hexagram title and text be filled in.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(DBHelper.getHex(DBHelper.I(), key, 3).getAsString("title"), text(R.id.hex_title));
        assertEquals(DBHelper.getHex(DBHelper.I(), key, 3).getAsString("text"), text(R.id.hex_desc));
        TextView comments = activity.findViewById(R.id.comments);
        comments.setText("by Save");
        click(R.id.save);
        assertEquals("by Save", lastComment());
        // Enter on an empty field must keep the comment already saved.
        comments.setText("");
        comments.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        assertEquals("by Save", lastComment());
        comments.setText("by Enter");
        comments.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // Enter with text overwrites the same row's comment. lastComment still finds exactly one
        // row.
        assertEquals("by Enter", lastComment());
    }

    /** The key that the first six line views of parent show, top line first. */
    private static String lines(ViewGroup parent) {
        String key = "";
        for (int i = 0; i < 6; ++i)
            key += shadowOf(parent.getChildAt(i).getBackground()).getCreatedFromResId() == R.drawable.whole_stripe ? "1" : "0";
        return key;
    }

    private String lastComment() {
        Cursor c = DBHelper.I().getReadableDatabase().rawQuery("SELECT comments FROM history_table", null);
        // A single row proves that every save updated the cast's entry rather than adding a new
        // one.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        String comment = c.getString(0);
        c.close();
        return comment;
    }

    @Test
    public void rulesPageShowsTheRules() {
        click(R.id.rules_btn);
        assertTrue(text(R.id.game_rules).startsWith("Hold a question in mind"));
    }

    @Test
    public void historyListsDaysNewestFirstAndOpensAnEntry() {
        // An older row with a comment, so the list gets two separate days.
        DBHelper.I().getWritableDatabase().execSQL("INSERT INTO history_table VALUES (3, '2020-05-04 10:00:00', 'old one')");
        DBHelper.I().addHistory(11);
        click(R.id.history_btn);
        ListView list = activity.findViewById(R.id.history_feed);
        // Four items: a header and an entry for each of the two days.
        assertEquals(4, list.getAdapter().getCount());
        // The newest day comes first, and today is titled "Today" rather than by its date.
        assertEquals("Today", ((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.history_title)).getText().toString());
        // The older day's header is written as dd.MM.yyyy.
        assertEquals("04.05.2020", ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.history_title)).getText().toString());

        list.performItemClick(null, 3, 3);
        shadowOf(Looper.getMainLooper()).idle();
        // Position 3 is the entry for hexagram 3. Its lines read 010001 from the top.
        assertEquals("010001", lines((ViewGroup) activity.findViewById(R.id.base_viewGroup)));
        assertEquals("3. Difficulty at the Beginning", text(R.id.hex_title));
        assertEquals("Chaos at the start of growth: persevere and seek helpers.", text(R.id.hex_desc));
        assertEquals("old one", text(R.id.comments));
        // A history entry shows its comment field, unlike the library.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.comments).getVisibility());
    }

    @Test
    public void libraryListsAllHexagramsAndOpensOneWithoutComments() {
        click(R.id.library_btn);
        ListView list = activity.findViewById(R.id.history_feed);
        assertEquals(64, list.getAdapter().getCount());
        // Position 10 holds hexagram 11, so the library lists hexagrams in number order from
        // position 0.
        list.performItemClick(null, 10, 10);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("000111", lines((ViewGroup) activity.findViewById(R.id.base_viewGroup)));
        assertEquals("11. Peace", text(R.id.hex_title));
        // Library entries have no comment, so the field is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.comments).getVisibility());
    }

    @Test
    public void backReturnsToTheMainScreenThenFinishes() {
        click(R.id.library_btn);
        // The first back press returns to the main screen. The second finishes the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Book of Changes", text(R.id.app_name));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        String log = ShadowLog.getLogsForTag("FirebaseAnalytics").toString();
        // The analytics log must name the three menu items in turn: Library, Main Screen and Exit.
        assertTrue(log, log.contains("Menu_Item=Library") && log.contains("Menu_Item=Main Screen") && log.contains("Menu_Item=Exit"));
    }
}
