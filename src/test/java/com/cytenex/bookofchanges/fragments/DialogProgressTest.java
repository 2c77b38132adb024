/*
 * Checks that the progress dialog shows a bare progress bar with no title bar and stays open on a
 * touch outside it.
 */
package com.cytenex.bookofchanges.fragments;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogProgressTest {

    @Test
    public void showsAProgressBarWithNoTitleAndStaysOnATouchOutside() {
        // A plain FragmentActivity is enough to host the dialog fragment.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogProgress progress = new DialogProgress();
        progress.show(activity.getSupportFragmentManager(), "progress");
        // show commits a fragment transaction. Idling the main looper runs it, so the dialog
        // exists before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        Dialog dialog = progress.getDialog();
        assertTrue(dialog.isShowing());
        assertTrue(dialog.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
        // The first child of the fragment's root view must be the ProgressBar.
        assertTrue(((ViewGroup) progress.getView()).getChildAt(0) instanceof ProgressBar);
        assertFalse(shadowOf(dialog).isCancelableOnTouchOutside());
    }
}
