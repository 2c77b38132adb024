/*
 * Robolectric tests of the language and mode chooser. They start it from the manifest, check that
 * a tapped language alone gets the frame and is saved, and follow each mode button into the next
 * screen in the saved language.
 */
package com.cytenex.bookofchanges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import com.cytenex.bookofchanges.portrait.PortraitActivity;
import com.cytenex.opengl.helpers.SharedHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ChooserActivityTest {

    /** The README's start command: the manifest's launcher activity starts. */
    @Test
    public void launcherActivityStarts() throws Exception {
        // The launcher intent is resolved through the package manager, so the test follows the
        // manifest rather than naming the start class.
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();

        assertEquals(ChooserActivity.class, activity.getClass());
        // All three language buttons, both mode buttons and the ad view must be on screen.
        for (int id : new int[]{R.id.rus, R.id.heb, R.id.eng, R.id.portrait_mode, R.id.tablet_mode, R.id.adView})
            assertTrue(activity.findViewById(id).isShown());
        assertEquals("English", ((TextView) activity.findViewById(R.id.eng)).getText().toString());
        assertEquals("Portrait", ((TextView) activity.findViewById(R.id.portrait_mode)).getText().toString());
    }

    /**
     * Passes only when the framed button has the lang_frame background and the other two have no
     * background at all.
     */
    private static void assertFramed(Activity activity, int framed) {
        for (int id : new int[]{R.id.rus, R.id.heb, R.id.eng}) {
            if (id == framed)
                assertEquals(R.drawable.lang_frame, shadowOf(activity.findViewById(id).getBackground()).getCreatedFromResId());
            else
                assertNull(activity.findViewById(id).getBackground());
        }
    }

    @Test
    public void languageTapFramesItAloneAndSavesIt() {
        ChooserActivity activity = Robolectric.buildActivity(ChooserActivity.class).setup().get();
        // Robolectric gives each test fresh preferences. Nothing is saved yet, so the default
        // English is framed.
        assertFramed(activity, R.id.eng);
        activity.findViewById(R.id.heb).performClick();
        assertFramed(activity, R.id.heb);
        // Hebrew is stored as language id 2.
        assertEquals(2, SharedHelper.I().getLanguageId());

        // A second chooser reads the saved id back, so Hebrew stays framed across activities.
        assertFramed(Robolectric.buildActivity(ChooserActivity.class).setup().get(), R.id.heb);
    }

    @Test
    public void portraitModeOpensTheMainScreenInTheSavedLanguage() {
        ChooserActivity activity = Robolectric.buildActivity(ChooserActivity.class).setup().get();
        activity.findViewById(R.id.rus).performClick();
        activity.findViewById(R.id.portrait_mode).performClick();
        // The intent the chooser tried to start is recorded instead of being launched. It is then
        // used to build the next screen by hand.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PortraitActivity.class.getName(), next.getComponent().getClassName());
        // The chooser finishes itself, so back does not return to it.
        assertTrue(activity.isFinishing());

        Activity portrait = Robolectric.buildActivity(PortraitActivity.class, next).setup().get();
        // Russian was tapped before the mode, so the portrait screen shows its start button in
        // Russian.
        assertEquals("Начать", ((TextView) portrait.findViewById(R.id.start_btn)).getText().toString());
    }

    @Test
    public void tabletModeOpensTheBookMenuInTheSavedLanguage() {
        ChooserActivity activity = Robolectric.buildActivity(ChooserActivity.class).setup().get();
        activity.findViewById(R.id.heb).performClick();
        activity.findViewById(R.id.tablet_mode).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        Activity book = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Both the book title and the start button come out in Hebrew, the language saved just
        // before.
        assertEquals("ספר התמורות", ((TextView) book.findViewById(R.id.title)).getText().toString());
        assertEquals("התחל", ((TextView) book.findViewById(R.id.start)).getText().toString());
    }
}
