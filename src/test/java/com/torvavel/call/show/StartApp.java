/*
 * Walks the app screen by screen as a launch would. It resolves the package's launcher activity
 * from the manifest, builds it, prints its visible texts and agrees to any alert dialog still
 * showing. It then waits for the next activity the screen starts and repeats with that intent. The
 * walk ends when a screen starts nothing within the wait, and the backend server is stopped in
 * finally even if a step throws.
 */
package com.torvavel.call.show;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import androidx.appcompat.app.AlertDialog;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

/**
 * Starts the app as Android would, from the manifest's launcher activity, with the backend
 * stand-in on this machine, and prints each screen it reaches; a privacy dialog is agreed to.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void run() throws Exception {
        // Started before the first screen, so requests made at launch find a server listening on
        // TestSupport.PORT.
        BackendServer server = TestSupport.backend();
        try {
            Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // Takes the first match; get(0) throws IndexOutOfBoundsException if the manifest
            // declares no launcher activity for this package.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0).get(0);
            // setClassName changes launch and returns it, so intent and launch are the same
            // object.
            Intent intent = launch.setClassName(info.activityInfo.packageName, info.activityInfo.name);
            while (intent != null) {
                Activity activity = Robolectric.buildActivity(
                        Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
                System.out.println("screen: " + activity.getClass().getName() + " " + TestSupport.texts(activity.getWindow().getDecorView()));
                Dialog dialog = ShadowDialog.getLatestDialog();
                // A dialog that is no longer showing is skipped. After answering, reset clears the
                // record so the next screen does not find this dialog again.
                if (dialog instanceof AlertDialog && dialog.isShowing()) {
                    System.out.println("dialog: " + TestSupport.texts(dialog.getWindow().getDecorView()));
                    ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                    ShadowDialog.reset();
                }
                intent = null;
                // Up to 50 rounds of 100 ms looper time plus 20 ms real sleep, about 5 s of
                // simulated time, for work on other threads to post back; leaving with null ends
                // the outer loop.
                for (int i = 0; i < 50 && intent == null; i++) {
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                    Thread.sleep(20);
                    intent = shadowOf(activity).getNextStartedActivity();
                }
            }
        } finally {
            server.stop();
        }
    }
}
