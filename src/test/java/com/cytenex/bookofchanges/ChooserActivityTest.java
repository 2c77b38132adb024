package com.cytenex.bookofchanges;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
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

    /** J1, and the README's start command: the manifest's launcher activity starts. */
    @Test
    public void launcherActivityStarts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveActivity(launcher, 0);
        Activity activity = Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(Activity.class), launcher).setup().get();

        assertEquals(ChooserActivity.class, activity.getClass());
        for (int id : new int[]{R.id.rus, R.id.heb, R.id.eng, R.id.portrait_mode, R.id.tablet_mode, R.id.adView})
            assertTrue(activity.findViewById(id).isShown());
        assertEquals("English", ((TextView) activity.findViewById(R.id.eng)).getText().toString());
        assertEquals("Portrait", ((TextView) activity.findViewById(R.id.portrait_mode)).getText().toString());
    }
}
