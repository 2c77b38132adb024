/*
 * Robolectric tests of the two-page book screen: a full cast with its stored comment, the rules
 * page with back navigation, a history entry and the exit button.
 */
package com.cytenex.bookofchanges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cytenex.dbhelpers.DBHelper;
import com.cytenex.subclss.GLView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private MainActivity activity;
    private LinearLayout leftPage;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        leftPage = activity.findViewById(R.id.left_page);
    }

    /**
     * Idling the main looper runs work the click posted, so views are in place before the next
     * check.
     */
    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * A down and an up event make one full back press.
     */
    private void back() {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void castDrawsSixStripesShowsTheHexagramAndSavesTheComment() {
        click(R.id.start);
        // The coin view is the last child added to the content view once the cast starts.
        ViewGroup content = activity.findViewById(android.R.id.content);
        GLView gl = (GLView) content.getChildAt(content.getChildCount() - 1);
        gl.onSurfaceCreated(null, null);
        // The renderer callbacks are called by hand with a 1280×800 surface, so the coin spots use
        // that size.
        gl.onSurfaceChanged(null, 1280, 800);
        for (int line = 0; line < 6; ++line) {
            activity.findViewById(R.id.right_page).performClick();
            // Each tap on the right page throws the coins. After 1300 ms of main-looper time, one
            // drawn frame hands the line to the listener.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1300));
            gl.onDrawFrame(null);
        }
        String key = "";
        for (int i = 0; i < 6; ++i)
            key += shadowOf(((ImageView) leftPage.getChildAt(i)).getDrawable()).getCreatedFromResId() == R.drawable.whole_stripe ? "1" : "0";
        // The extra 100 ms lets the screen show the hexagram text.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // Six stripes plus one more child on the left page.
        assertEquals(7, leftPage.getChildCount());
        // The expected title and text come from the database in language 3, English, the default.
        assertEquals(DBHelper.getHex(DBHelper.I(), key, 3).getAsString("title"), text(R.id.hex_title));
        assertEquals(DBHelper.getHex(DBHelper.I(), key, 3).getAsString("text"), text(R.id.hex_desc));
        TextView comments = activity.findViewById(R.id.comments);
        comments.setText("on Enter");
        comments.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Cursor c = DBHelper.I().getReadableDatabase().rawQuery("SELECT comments FROM history_table", null);
        // Exactly one history row, so the cast stored one entry and Enter wrote the comment into
        // it.
        assertEquals(1, c.getCount());
        c.moveToFirst();
        assertEquals("on Enter", c.getString(0));
        c.close();
    }

    @Test
    public void rulesShowTheRulesAndBackReturnsToTheMenu() {
        click(R.id.rules);
        assertTrue(((TextView) leftPage.getChildAt(0)).getText().toString().startsWith("Hold a question in mind"));
        // The first back press returns to the menu and keeps the activity. Only the second press
        // finishes it.
        back();
        assertEquals("Book of Changes", text(R.id.title));
        assertFalse(activity.isFinishing());
        back();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void historyEntryShowsItsDetailsOnTheLeftPage() {
        // A history row for hexagram 12 with a NULL comment.
        DBHelper.I().getWritableDatabase().execSQL("INSERT INTO history_table VALUES (12, '2020-05-04 10:00:00', NULL)");
        click(R.id.history);
        ListView list = activity.findViewById(R.id.history_feed);
        // Two list items: the date header and the entry under it.
        assertEquals(2, list.getAdapter().getCount());
        list.performItemClick(null, 1, 1);

        assertEquals(R.raw.hexagram_12, shadowOf(((ImageView) activity.findViewById(R.id.hex_img)).getDrawable()).getCreatedFromResId());
        assertEquals("12. Standstill", text(R.id.hex_title));
        assertEquals("Heaven and earth apart: keep your worth hidden.", text(R.id.hex_desc));
        // A NULL comment is shown as "No comments".
        assertEquals("No comments", text(R.id.hex_comment));
    }

    @Test
    public void exitFinishes() {
        click(R.id.exit);
        assertTrue(activity.isFinishing());
    }
}
