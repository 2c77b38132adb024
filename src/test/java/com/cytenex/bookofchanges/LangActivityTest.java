/*
 * Checks that the language list shows three entries and that a tap saves that language and opens
 * the book screen.
 */
package com.cytenex.bookofchanges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.ListView;
import android.widget.TextView;

import com.cytenex.dbhelpers.FortuneProvider;
import com.cytenex.opengl.helpers.SharedHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LangActivityTest {

    @Test
    public void listsTheEnabledLanguagesAndTheTappedOneOpensTheBook() {
        // Android creates the manifest's providers at process start, before any activity.
        Robolectric.setupContentProvider(FortuneProvider.class);
        LangActivity activity = Robolectric.buildActivity(LangActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.list);
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 is Hebrew.
        assertEquals("עברית", ((TextView) list.getAdapter().getView(1, null, list)).getText().toString());

        // Tapping position 1 saves id 2, so here the list position plus one is the language id.
        list.performItemClick(null, 1, 1);
        // A fresh SharedHelper reads the same preferences file, so the check does not depend on
        // SharedHelper.init.
        assertEquals(2, new SharedHelper(activity).getLanguageId());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
