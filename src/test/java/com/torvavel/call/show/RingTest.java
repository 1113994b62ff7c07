/*
 * Tests the ringtone screens: the ring page tab of MainActivity with its category pager and
 * shortcut lists, and MusicActivity's category lists with play and download. It also tests
 * BellsActivity's album with preview, download and setting a system sound. Playback runs on
 * Robolectric's ShadowMediaPlayer: setUp fixes its media info, and exceptions registered per path
 * make a track unreadable; whether a screen plays is read from its private player field. Downloads
 * go to the local backend, and tests that set sounds replace the media store with a test provider.
 * Results are read from toasts, dialog texts, started intents, the download folder and the
 * database.
 */
package com.torvavel.call.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.torvavel.call.show.activity.BellsActivity;
import com.torvavel.call.show.activity.MusicActivity;
import com.torvavel.call.show.adapter.MusicAdapter;
import com.torvavel.call.show.entity.AudioModel;
import com.torvavel.call.show.entity.StopAudioEvent;
import com.torvavel.call.show.fragment.RingFrament;
import com.torvavel.call.show.fragment.RingTypeFragment;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.LitePal;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import backend.BackendServer;
import ksjiooe.xin.skjew.R;

@RunWith(RobolectricTestRunner.class)
public class RingTest {
    private BackendServer server;

    @Before
    public void setUp() {
        // Every source reports a 2000 ms duration and no preparation delay, so tracks prepare at
        // once unless a test sets another provider.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Reads the named private MediaPlayer field by reflection; a missing field or an
     * IllegalStateException from isPlaying counts as not playing.
     */
    private static boolean playing(Object screen, String field) {
        try {
            Field f = screen.getClass().getDeclaredField(field);
            f.setAccessible(true);
            return ((MediaPlayer) f.get(screen)).isPlaying();
        } catch (ReflectiveOperationException | IllegalStateException e) {
            return false;
        }
    }

    private static MusicActivity music(int type) {
        Intent intent = new Intent(app(), MusicActivity.class).putExtra("type", type);
        return Robolectric.buildActivity(MusicActivity.class, intent).setup().get();
    }

    private static String dialogText() {
        // All texts in the latest dialog joined by "|", e.g. a message and its button become
        // "message|OK".
        return String.join("|", TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void ringPageChipsSwitchPagesAndRowsPlayAndStop() {
        RingFrament ring = (RingFrament) SettingsTest.fragment(RingFrament.class);
        // The ring page is the main screen's current tab, so it is resumed.
        ((ViewPager) ring.requireActivity().findViewById(R.id.pager)).setCurrentItem(1);
        // Idled so the pager change reaches the fragment before isResumed is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ring.isResumed());
        View root = ring.requireView();
        // The chip at index 2 moves the inner pager to page 2.
        TestSupport.item(root.findViewById(R.id.btnList), 2).performClick();
        ViewPager pager = root.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        // The child manager can hold pages whose views are not in the pager, so the page is picked
        // by its view being a child of the pager and by its "fileName" argument.
        Fragment page = ring.getChildFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RingTypeFragment && f.getView() != null && f.getView().getParent() != null
                        && pager.indexOfChild((View) f.getView()) >= 0 && ((RingTypeFragment) f).getArguments().getString("fileName").equals("伤感"))
                .findFirst().get();
        RecyclerView list = page.requireView().findViewById(R.id.list1);
        // The list fills asynchronously, so the test waits for its 40 rows.
        TestSupport.await(() -> list.getAdapter().getItemCount() == 40);
        assertTrue(((MusicAdapter) list.getAdapter()).getItem(0).getTitle().startsWith("伤感 "));

        // Tapping the same row twice starts and then stops playback.
        TestSupport.item(list, 0).performClick();
        TestSupport.await(() -> playing(ring, "player"));
        TestSupport.item(list, 0).performClick();
        TestSupport.await(() -> !playing(ring, "player"));

        TestSupport.item(list, 1).performClick();
        TestSupport.await(() -> playing(ring, "player"));
        // The stop event is handled before post returns, since the check right after it does not
        // wait.
        EventBus.getDefault().post(new StopAudioEvent());
        assertFalse(playing(ring, "player"));

        // A track that cannot be opened closes the loading dialog with a tip.
        unreadable(((MusicAdapter) list.getAdapter()).getItem(2).getPath());
        TestSupport.item(list, 2).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && dialogText().contains("加载失败"));
    }

    private static void unreadable(String path) {
        // Registers an IOException for the path's data source, so setting that source on a shadow
        // player throws.
        ShadowMediaPlayer.addException(DataSource.toDataSource(path), new IOException("unreadable"));
    }

    @Test
    public void shortcutsOpenMusicWithTheirIndex() {
        RingFrament ring = (RingFrament) SettingsTest.fragment(RingFrament.class);
        View root = ring.requireView();
        Activity main = ring.requireActivity();
        // Shortcut 6 of the first list opens MusicActivity with type 6.
        TestSupport.item(root.findViewById(R.id.tabList), 6).performClick();
        // peek leaves the intent queued, so the get below still finds it.
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(6, shadowOf(main).getNextStartedActivity().getIntExtra("type", -1));
        // Item 2 of the second list opens type 9, not its own position.
        TestSupport.item(root.findViewById(R.id.tabList2), 2).performClick();
        TestSupport.await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MusicActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(9, next.getIntExtra("type", -1));
    }

    @Test
    public void musicListsItsCategoryPlaysAndStopsWhenLeft() {
        // The controller is kept so the activity can be paused at the end.
        ActivityController<MusicActivity> controller = Robolectric.buildActivity(MusicActivity.class,
                new Intent(app(), MusicActivity.class).putExtra("type", 2)).setup();
        MusicActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.list1);
        MusicAdapter adapter = (MusicAdapter) list.getAdapter();
        // Type 2 lists 20 rows numbered downward: "恋爱 40" down to "恋爱 21" is 40 - 21 + 1 = 20
        // titles.
        assertEquals(20, adapter.getItemCount());
        assertEquals("恋爱 40", adapter.getItem(0).getTitle());
        assertEquals("恋爱 21", adapter.getItem(19).getTitle());
        unreadable(adapter.getItem(4).getPath());
        TestSupport.item(list, 4).performClick();
        // Taken right after the tap, so the check below shows that the failure closed this same
        // loading dialog.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.await(() -> dialogText().contains("加载失败"));
        assertFalse(loading.isShowing());

        TestSupport.item(list, 3).performClick();
        TestSupport.await(() -> playing(activity, "mediaPlayer"));
        // Pausing the activity stops its player.
        controller.pause();
        assertFalse(playing(activity, "mediaPlayer"));
    }

    @Test
    public void downloadFetchesOnceIntoTheDownloadFolderAndShowsThePath() throws Exception {
        server = TestSupport.backend();
        MusicActivity activity = music(7);
        RecyclerView list = activity.findViewById(R.id.list1);
        File file = new File(App.getContext().getDownloadPath(), "英语 03.mp3");
        // Two taps on the same row; the dialog list is reset each time so the latest dialog is the
        // one this tap opened.
        for (int i = 0; i < 2; i++) {
            ShadowDialog.reset();
            TestSupport.item(list, 0).findViewById(R.id.load).performClick();
            TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
            assertEquals("下载完成，下载路径：" + file.getAbsolutePath() + "|OK", dialogText());
        }
        // The file matches the stub it was served from, and the single request shows the second
        // tap did not fetch again.
        assertEquals(new File("stubs/backend/media/audio/track4.mp3").length(), file.length());
        assertEquals(1, server.count("/media/audio/track4.mp3"));
    }

    @Test
    public void failedDownloadSaysSo() throws Exception {
        // No server runs yet, so this download fails.
        MusicActivity activity = music(8);
        RecyclerView list = activity.findViewById(R.id.list1);
        TestSupport.item(list, 0).findViewById(R.id.load).performClick();
        TestSupport.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));

        // The server has no such file: its 404 is a failure, and nothing is kept.
        server = TestSupport.backend();
        // Reset so the await below waits for this second failure's toast; row 0 then points at a
        // file the server lacks.
        ShadowToast.reset();
        ((MusicAdapter) list.getAdapter()).setData(0, new AudioModel("无此曲", "http://localhost:8765/media/audio/none.mp3", ""));
        TestSupport.item(list, 0).findViewById(R.id.load).performClick();
        TestSupport.await(() -> "下载失败".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(new File(App.getContext().getDownloadPath(), "无此曲.mp3").exists());
    }

    @Test
    public void withoutStoragePermissionTheDialogOffersTheSettings() {
        TestSupport.allow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, false);
        MusicActivity activity = music(0);
        TestSupport.item(activity.findViewById(R.id.list1), 0).findViewById(R.id.load).performClick();
        // Without the storage permission the download tap only asks, and "是" opens the app's
        // details settings.
        assertTrue(dialogText().startsWith("未授予储存权限，是否去授权？"));
        TestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** The ring page's second album. */
    private static BellsActivity bells() {
        // Taps the album's text on the ring page and builds the BellsActivity from the intent that
        // tap started.
        RingFrament ring = (RingFrament) SettingsTest.fragment(RingFrament.class);
        TestSupport.clickText(ring.requireView(), "庄专辑");
        Intent intent = shadowOf(ring.requireActivity()).getNextStartedActivity();
        assertEquals(BellsActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(BellsActivity.class, intent).setup().get();
    }

    @Test
    public void bellsPreviewPlaysWithoutHoldingTheScreen() {
        // Here preparation takes 1000 ms, so a tap that returns in under 1000 ms of uptime did not
        // wait for the player to prepare.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(2000, 1000));
        BellsActivity activity = bells();
        View row = TestSupport.item(activity.findViewById(R.id.list), 0).findViewById(R.id.itemLayout);
        long before = SystemClock.uptimeMillis();
        row.performClick();
        assertTrue("the tap waited for the track", SystemClock.uptimeMillis() - before < 1000);
        // As on a device, stopping a player that is still preparing throws.
        shadowOf((MediaPlayer) ReflectionHelpers.getField(activity, "player"))
                .setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        row.performClick();
        // With no throw from the ASSERT behavior, the second tap stops the preparing player and
        // clears the field.
        assertNull("a second tap while the track prepares stops it", ReflectionHelpers.getField(activity, "player"));
        row.performClick();
        // A third tap starts again and plays once prepared.
        TestSupport.await(() -> playing(activity, "player"));
    }

    @Test
    public void bellsDownloadSavesTheRingtoneRecord() throws Exception {
        server = TestSupport.backend();
        BellsActivity activity = bells();
        RecyclerView list = activity.findViewById(R.id.list);
        assertEquals(4, list.getAdapter().getItemCount());
        TestSupport.item(list, 1).findViewById(R.id.downRingtones).performClick();
        TestSupport.await(() -> "下载成功，可在我的铃声查看".equals(ShadowToast.getTextOfLatestToast()));
        File file = new File(App.getContext().getDownloadPath(), "庄专辑 2.mp3");
        // The record is read straight from LitePal's table.
        try (Cursor row = LitePal.getDatabase().rawQuery(
                "SELECT name, duration, fileSize, filePath, audioTime, type FROM audioentityvo", null)) {
            assertTrue(row.moveToFirst());
            assertEquals("庄专辑 2.mp3", row.getString(0));
            // Duration 2000 is the setUp media info, "00:02" is those 2000 ms as minutes and
            // seconds, and the size and path are the downloaded file's.
            assertEquals(2000, row.getLong(1));
            assertEquals(file.length(), row.getLong(2));
            assertEquals(file.getAbsolutePath(), row.getString(3));
            assertEquals("00:02", row.getString(4));
            assertEquals(1, row.getInt(5));
        }
    }

    /**
     * The device's media store as apps that may give file paths see it (the host's own one takes
     * no path): rows are numbered in insertion order.
     */
    public static class MediaStoreProvider extends FakeProvider {
        /**
         * Rows as inserted, kept so a test can read the flags the app wrote.
         */
        private final List<ContentValues> rows = new ArrayList<>();

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            rows.add(values);
            // The list's size after the add is the new row's id: the first insert gets 1, the
            // second 2.
            return ContentUris.withAppendedId(uri, rows.size());
        }
    }

    private static Uri sound(int type) {
        // The default sound the system holds for that type, null when none was set.
        return RingtoneManager.getActualDefaultRingtoneUri(app(), type);
    }

    @Test
    public void bellsSetNeedsWriteSettingsThenSetsTheChosenSounds() throws Exception {
        server = TestSupport.backend();
        // Write settings are denied at first, so the set tap must send the user to the settings
        // screen.
        TestSupport.allow(AppOpsManager.OPSTR_WRITE_SETTINGS, false);
        // Inserts the app makes into the media store reach this provider.
        MediaStoreProvider store = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
        BellsActivity activity = bells();
        RecyclerView list = activity.findViewById(R.id.list);
        TestSupport.item(list, 0).findViewById(R.id.setRongtones).performClick();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, shadowOf(activity).peekNextStartedActivityForResult().intent.getAction());
        // No sound choice dialog comes before the permission.
        assertNull(ShadowDialog.getLatestDialog());
        // Allowed in the settings screen: the choice of sound follows on return.
        TestSupport.allow(AppOpsManager.OPSTR_WRITE_SETTINGS, true);
        TestSupport.backFromSettings(activity);
        TestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "通知");
        TestSupport.await(() -> "设置通知铃声成功".equals(ShadowToast.getTextOfLatestToast()));
        assertNotNull(sound(RingtoneManager.TYPE_NOTIFICATION));
        // Choosing notifications sets only that type; the alarm stays unset.
        assertNull(sound(RingtoneManager.TYPE_ALARM));

        TestSupport.item(list, 0).findViewById(R.id.setRongtones).performClick();
        TestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "全部");
        TestSupport.await(() -> "设置全部铃声成功".equals(ShadowToast.getTextOfLatestToast()));
        Uri all = sound(RingtoneManager.TYPE_RINGTONE);
        // Setting all inserted a second row, hence id 2, and all three types point at it;
        // rows.get(1) is that row, flagged for each type.
        assertEquals(2, ContentUris.parseId(all));
        assertEquals(all, sound(RingtoneManager.TYPE_NOTIFICATION));
        assertEquals(all, sound(RingtoneManager.TYPE_ALARM));
        ContentValues row = store.rows.get(1);
        for (String flag : new String[]{MediaStore.Audio.Media.IS_RINGTONE, MediaStore.Audio.Media.IS_NOTIFICATION, MediaStore.Audio.Media.IS_ALARM}) {
            assertTrue(flag, row.getAsBoolean(flag));
        }
    }

    @Test
    public void aMediaStoreThatRefusesTheRowSetsNoSoundAndShowsNoSuccess() throws Exception {
        server = TestSupport.backend();
        TestSupport.allow(AppOpsManager.OPSTR_WRITE_SETTINGS, true);
        // The plain provider answers null to every insert, so there is no row to point a sound at.
        Robolectric.setupContentProvider(FakeProvider.class, MediaStore.AUTHORITY);
        BellsActivity activity = bells();
        TestSupport.item(activity.findViewById(R.id.list), 0).findViewById(R.id.setRongtones).performClick();
        TestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "通知");
        // The loading dialog shown for the set; the test waits for it to close.
        Dialog loading = ShadowDialog.getLatestDialog();
        TestSupport.await(() -> !loading.isShowing());
        assertNull(sound(RingtoneManager.TYPE_NOTIFICATION));
        assertNotEquals("设置通知铃声成功", ShadowToast.getTextOfLatestToast());
    }
}
