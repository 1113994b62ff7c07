/*
 * Tests the first-run consent dialog of StartActivity under Robolectric, using two helpers that
 * share the latest dialog recorded by ShadowDialog. Agreeing starts LauncherActivity and finishes,
 * and a second StartActivity in the same test then shows no dialog and goes straight on. Declining
 * finishes without starting anything.
 */
package com.torvavel.call.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import com.torvavel.call.show.activity.LauncherActivity;
import com.torvavel.call.show.activity.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /**
     * setup() takes the activity through create, start, resume and visible, so a dialog shown in
     * any of those steps is already up when this returns.
     */
    private static StartActivity start() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        // Runs the work the click posted to the main looper, so started activities and finish()
        // are recorded before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void agreeingOpensLauncherAndLaterStartsSkipTheDialog() {
        StartActivity first = start();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(DialogInterface.BUTTON_POSITIVE);
        Intent next = shadowOf(first).getNextStartedActivity();
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(first.isFinishing());

        // Clears the recorded dialog, so the null check below proves the second start showed none
        // instead of finding the first one.
        ShadowDialog.reset();
        StartActivity later = start();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(LauncherActivity.class.getName(), shadowOf(later).getNextStartedActivity().getComponent().getClassName());
        assertTrue(later.isFinishing());
    }

    @Test
    public void decliningClosesWithoutLauncher() {
        StartActivity activity = start();
        click(DialogInterface.BUTTON_NEGATIVE);
        // Null means no activity was started at all, not just no LauncherActivity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertTrue(activity.isFinishing());
    }
}
