package com.torvavel.call.show;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.torvavel.call.show.activity.PickerMediaActivity;
import com.torvavel.call.show.ad.AdActivity;
import com.torvavel.call.show.ad.AdConfig;
import com.torvavel.call.show.fragment.TabFrament;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import backend.BackendServer;
import ksjiooe.xin.skjew.R;

/**
 * Runs the main looper until a condition holds, starts the backend stand-in, and answers what the
 * system and the user answer: permission prompts, settings screens, the media picker.
 */
public final class TestSupport {
    /** The port of the app's server_url setting. */
    public static final int PORT = 8765;

    /**
     * Static helpers only.
     */
    private TestSupport() {
    }

    /**
     * The condition is checked before the looper runs, so one that already holds returns at once.
     * The limit is 10 s of wall time, not looper time.
     */
    public static void await(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("condition not met in time");
            }
            // Each round advances the looper's clock by 100 ms, so delayed messages fire. The 10
            // ms real sleep lets background threads post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    public static BackendServer backend() throws IOException {
        // The backend listens on PORT, the port that the app's server_url points at.
        return BackendServer.start(PORT);
    }

    /** A backend that answers from the given data file text. */
    public static BackendServer backend(String json) throws IOException {
        // The data file lives only for this JVM.
        File file = File.createTempFile("backend", ".json");
        file.deleteOnExit();
        Files.write(file.toPath(), json.getBytes(StandardCharsets.UTF_8));
        return BackendServer.start(PORT, file);
    }

    /** Makes the app's save folder unwritable: a plain file takes its place. */
    public static void blockSaveFolder() throws IOException {
        // The folder must exist, or listFiles() returns null. Only direct files are removed, so a
        // subfolder makes delete() fail and the IOException follows.
        File folder = new File(App.getContext().getSavePath());
        for (File file : folder.listFiles()) {
            file.delete();
        }
        // A plain file at the same path makes every write under the folder fail.
        if (!folder.delete() || !folder.createNewFile()) {
            throw new IOException("save folder not replaced");
        }
    }

    /** The ad state as a fresh process has it. */
    public static void resetAds() {
        // These fields are static and can outlive a test, so each test that depends on ads sets
        // them back.
        AdConfig.closeAd = false;
        AdConfig.adMode = 0;
        AdConfig.showSplash = true;
        AdConfig.shown = false;
        // That is 60 000 ms.
        AdActivity.adInterval = 60 * 1000;
    }

    /** The texts of the visible text views under the view, in order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A hidden view hides its whole subtree, so its children are not visited.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        // Empty text views add no entry.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    /** Clicks the view under the root that shows the text (or its clickable parent), then runs the main looper. */
    public static void clickText(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches case-insensitive substrings, so only exact matches are
        // kept. The cast assumes every match is a TextView.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(view -> !text.equals(((TextView) view).getText().toString()));
        if (found.isEmpty()) {
            fail("no view shows " + text);
        }
        View view = found.get(0);
        // This climbs to the nearest clickable ancestor. With none, the topmost view is clicked.
        while (!view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The item view at the position of a list, laid out first when needed. */
    public static View item(RecyclerView list, int position) {
        // Pending adapter updates are applied before looking up holders.
        shadowOf(Looper.getMainLooper()).idle();
        if (list.findViewHolderForAdapterPosition(position) == null) {
            // Until a layout pass, the list has no view holders. A fixed 1080×1920 pass binds only
            // the items that fit, and a position outside them still fails on the next line.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
        }
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Allows or refuses a special permission (all-files access, system settings) to the app. */
    public static void allow(String op, boolean allowed) {
        Application app = RuntimeEnvironment.getApplication();
        // MODE_ERRORED stands for a refused special permission.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(op, app.getApplicationInfo().uid,
                app.getPackageName(), allowed ? AppOpsManager.MODE_ALLOWED : AppOpsManager.MODE_ERRORED);
    }

    /** Comes back from the settings screen that the activity opened for a special permission. */
    public static void backFromSettings(Activity activity) {
        // This consumes the settings intent and fails if the activity started none for a result.
        ShadowActivity.IntentForResult settings = shadowOf(activity).getNextStartedActivityForResult();
        // Settings screens return RESULT_CANCELED. The permission state comes only from allow().
        shadowOf(activity).receiveResult(settings.intent, Activity.RESULT_CANCELED, null);
    }

    /** Answers the permission prompt that the activity showed last: all granted or all denied. */
    public static void answerPrompt(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // A new int[] is all zeros, which is PERMISSION_GRANTED, so only refusal needs a fill.
        int[] results = new int[request.requestedPermissions.length];
        if (grant) {
            // The grant is made app-wide too, so later permission checks agree with the result
            // delivered.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
        } else {
            Arrays.fill(results, PackageManager.PERMISSION_DENIED);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
    }

    /** The device's pictures: the files a test made. */
    public static class Pictures extends FakeProvider {
        /**
         * This is static because Robolectric builds the provider itself. Set it before
         * registering.
         */
        static String[] paths;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Each path becomes one row. The projection must name exactly one column, or addRow
            // throws. Selection and order are ignored.
            MatrixCursor cursor = new MatrixCursor(projection);
            for (String path : paths) {
                cursor.addRow(new Object[]{path});
            }
            return cursor;
        }
    }

    /**
     * Clicks the avatar page's entry, answers the media picker it opens (if pictures are given) by
     * picking them all, and returns the screen the page starts.
     */
    public static Intent fromAvatarPage(int entry, String... pictures) {
        Fragment tab = SettingsTest.fragment(TabFrament.class);
        Activity main = tab.requireActivity();
        tab.requireView().findViewById(entry).performClick();
        // With no pictures, the entry is expected to start its screen without a picker.
        if (pictures.length > 0) {
            Pictures.paths = pictures;
            // Registered under the media store authority, so the picker's queries land here.
            Robolectric.setupContentProvider(Pictures.class, MediaStore.AUTHORITY);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_MEDIA_IMAGES);
            await(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
            ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
            PickerMediaActivity picker = Robolectric.buildActivity(PickerMediaActivity.class, pick.intent).setup().get();
            RecyclerView list = picker.findViewById(R.id.rv);
            // The picker loads its list asynchronously.
            await(() -> list.getAdapter().getItemCount() == pictures.length);
            for (int i = 0; i < pictures.length; i++) {
                item(list, i).performClick();
            }
            picker.findViewById(R.id.top_bar_right_text).performClick();
            // The picker's own result is handed to the page, as if it came back from it.
            shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        }
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent started = shadowOf(main).getNextStartedActivity();
        // Robolectric also lists it as started for a result: forget it there too.
        shadowOf(main).clearNextStartedActivities();
        return started;
    }
}
