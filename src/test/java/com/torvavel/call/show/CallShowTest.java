/*
 * Robolectric tests for the preview screen that sets the call show and for the call screen that
 * PhoneCallService starts for an incoming call. call() builds a real android.telecom.Call through
 * its hidden constructor and hands it to the service. The call is wired to a proxy adapter that
 * logs each Telecom request as "method number". The call screen ends the process when done, so
 * setUp installs a SecurityManager that turns System.exit into a SecurityException, which
 * expectExit catches.
 */
package com.torvavel.call.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.role.RoleManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.telecom.InCallAdapter;
import android.telecom.Phone;
import android.telecom.TelecomManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.internal.telecom.IInCallAdapter;
import com.torvavel.call.show.activity.CallShowActivity;
import com.torvavel.call.show.activity.PreViewActivity;
import com.torvavel.call.show.call.CallManager;
import com.torvavel.call.show.call.PhoneCallService;
import com.torvavel.call.show.fragment.HomeFrament;
import com.torvavel.call.show.fragment.ShareFragment2;
import com.torvavel.call.show.util.PrefsHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.CallDetailsBuilder;
import org.robolectric.shadows.ShadowCall;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.io.File;
import java.lang.reflect.Proxy;
import java.security.Permission;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import ksjiooe.xin.skjew.R;

@RunWith(RobolectricTestRunner.class)
public class CallShowTest {
    /** What the calls asked of Telecom, e.g. "answerCall 13800138000". */
    private final List<String> telecom = new ArrayList<>();
    /**
     * Holds every call added by call(), so tearDown can remove each one from the service.
     */
    private final List<Call> calls = new ArrayList<>();
    private PhoneCallService service;
    /**
     * The manager in place before setUp; tearDown restores it.
     */
    private SecurityManager system;

    @Before
    @SuppressWarnings("removal")
    public void setUp() {
        // The call screen ends the whole process (System.exit) when it is done: trap that.
        system = System.getSecurityManager();
        // Both checkPermission overrides are empty, so every other check passes and only exit is
        // refused.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission permission) {
            }

            @Override
            public void checkPermission(Permission permission, Object context) {
            }

            @Override
            public void checkExit(int status) {
                // Thrown inside System.exit, this unwinds through the click or state change that
                // caused the exit, up to expectExit.
                throw new SecurityException("exit");
            }
        });
        // A fresh service for each test; every call in the test goes through this one instance.
        service = Robolectric.buildService(PhoneCallService.class).create().get();
    }

    @After
    @SuppressWarnings("removal")
    public void tearDown() {
        // Each added call is removed, as Telecom would do at the end of a call, so the service
        // sees every call end.
        for (Call call : calls) {
            service.onCallRemoved(call);
        }
        System.setSecurityManager(system);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** A call from the number, as Telecom hands it to the in-call service. */
    private Call call(String number, int state) {
        // Every IInCallAdapter method lands here: it records the method name with the number and
        // returns null. For example, answering 13800138001 adds "answerCall 13800138001".
        IInCallAdapter adapter = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (proxy, method, args) -> {
                    telecom.add(method.getName() + " " + number);
                    return null;
                });
        // The call's telecom id is "TC@" plus the number. Tests look for this id in intent extras
        // and in the call manager's listener map.
        Call call = ReflectionHelpers.callConstructor(Call.class, ClassParameter.from(Phone.class, null),
                ClassParameter.from(String.class, "TC@" + number), ClassParameter.from(InCallAdapter.class, new InCallAdapter(adapter)),
                ClassParameter.from(String.class, app().getPackageName()), ClassParameter.from(int.class, 35));
        ShadowCall shadow = Shadow.extract(call);
        Call.Details details = CallDetailsBuilder.newBuilder().setHandle(Uri.parse("tel:" + number)).setState(state).build();
        // The details get the same telecom id as the call, so both report "TC@" + number.
        ReflectionHelpers.setField(details, "mTelecomCallId", "TC@" + number);
        shadow.setDetails(details);
        // The details and the shadow's own state are both set, so the details' state and
        // getState() agree.
        shadow.setState(state);
        calls.add(call);
        // The call is added last, once its details and state are in place, as Telecom hands over a
        // fully formed call.
        service.onCallAdded(call);
        return call;
    }

    /**
     * Sets the new state first and only then fires the state-changed callbacks, so every callback
     * sees the state already applied.
     */
    private static void state(Call call, int state) {
        ShadowCall shadow = Shadow.extract(call);
        shadow.setState(state);
        shadow.triggerStateChanged(state);
    }

    /**
     * fail() sits inside the try, but its AssertionError is not a SecurityException, so it still
     * reaches the test runner.
     */
    private static void expectExit(Runnable action) {
        try {
            action.run();
            fail("the call screen did not end the app");
        } catch (SecurityException expected) {
        }
    }

    /**
     * Takes and removes the next activity the application started, checks that it is the call
     * screen, and runs it through setup with that same intent.
     */
    private static ActivityController<CallShowActivity> screen() {
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals(CallShowActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(CallShowActivity.class, intent).setup();
    }

    /** The device's contacts: every number belongs to 张三. */
    public static class Contacts extends FakeProvider {
        /**
         * Answers each query with one row: 张三 and the first selection argument as the number. The
         * values fill the projection's columns in order, so the projection must have exactly two
         * columns, or addRow rejects the row.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"张三", args[0]});
            return cursor;
        }
    }

    /** The device can change its default dialer, and the call-show permissions are granted. */
    static void dialerChangeable() {
        // Lets the change-default-dialer intent resolve to an activity; without it, the preview
        // test below gets the not-supported dialog.
        ResolveInfo dialerChanger = new ResolveInfo();
        dialerChanger.activityInfo = new ActivityInfo();
        dialerChanger.activityInfo.packageName = "com.android.server.telecom";
        dialerChanger.activityInfo.name = "ChangeDefaultDialer";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent("android.telecom.action.CHANGE_DEFAULT_DIALER"), dialerChanger);
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE,
                Manifest.permission.USE_SIP, Manifest.permission.READ_PHONE_NUMBERS, Manifest.permission.ANSWER_PHONE_CALLS,
                Manifest.permission.ADD_VOICEMAIL, Manifest.permission.READ_CALL_LOG, Manifest.permission.WRITE_CALL_LOG,
                Manifest.permission.READ_CONTACTS);
        // Makes the dialer role available, so the role can be requested through
        // RoleManager.ACTION_REQUEST_ROLE.
        shadowOf(app().getSystemService(RoleManager.class)).addAvailableRole(RoleManager.ROLE_DIALER);
    }

    /**
     * Telecom now names this app as the default dialer, which is the case in which the preview
     * saves the show path.
     */
    static void becomeTheDefaultDialer() {
        shadowOf(app().getSystemService(TelecomManager.class)).setDefaultDialerPackage(app().getPackageName());
    }

    @Test
    public void previewCopiesTheImageSetSavesItOnlyAsTheDefaultDialerAndItCloses() {
        // ShareFragment2 sits inside the home fragment, and its button starts the preview. The
        // test takes that intent and clears the queue, so later checks see only new launches.
        View share2 = WallpaperTest.child(SettingsTest.fragment(HomeFrament.class), ShareFragment2.class).requireView();
        share2.findViewById(R.id.qtv_show_pictures).performClick();
        Intent intent = shadowOf((Activity) share2.getContext()).getNextStartedActivity();
        shadowOf((Activity) share2.getContext()).clearNextStartedActivities();
        ActivityController<PreViewActivity> preview = Robolectric.buildActivity(PreViewActivity.class, intent).setup();
        PreViewActivity activity = preview.get();
        // Opening the preview copies the picked asset into the image folder: exactly one file, the
        // same size as src/main/assets/show/1.png.
        File[] copied = new File(App.getContext().getImageDirPath()).listFiles();
        assertEquals(1, copied.length);
        assertEquals(new File("src/main/assets/show/1.png").length(), copied[0].length());
        PrefsHelper prefs = new PrefsHelper(app(), "myShow");

        activity.findViewById(R.id.iv_set).performClick();
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null);
        // With no way to change the dialer, tapping set only shows the not-supported dialog.
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("手机不支持修改！无法设置"));

        dialerChangeable();
        activity.findViewById(R.id.iv_set).performClick();
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        assertEquals(RoleManager.ACTION_REQUEST_ROLE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
        // Requesting the dialer role stores nothing, so "showPath" still reads its default "".
        assertEquals("", prefs.getValue("showPath", ""));

        becomeTheDefaultDialer();
        activity.findViewById(R.id.iv_set).performClick();
        TestSupport.await(() -> TestSupport.texts(activity.getWindow().getDecorView()).contains("设置成功"));
        // Once the app is the default dialer, the copied file's absolute path becomes the show
        // path.
        assertEquals(copied[0].getAbsolutePath(), prefs.getValue("showPath", ""));

        // As on a device, stopping a player that never started throws.
        shadowOf((MediaPlayer) ReflectionHelpers.getField(activity, "mediaPlayer"))
                .setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        // The test fails if destroying the preview stops its never-started player.
        preview.destroy();
    }

    @Test
    public void incomingCallShowsTheCallerCarrierRegionAndImage() throws Exception {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The provider is registered under the real contacts authority, so a contacts lookup
        // reaches Contacts.query.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        File image = new File(app().getFilesDir(), "show.png");
        try (java.io.InputStream in = app().getAssets().open("show/1.png")) {
            java.nio.file.Files.copy(in, image.toPath());
        }
        new PrefsHelper(app(), "myShow").putString("showPath", image.getAbsolutePath());
        call("13800138000", Call.STATE_RINGING);
        CallShowActivity activity = screen().get();
        TextView name = activity.findViewById(R.id.tv_name);
        TestSupport.await(() -> "张三".contentEquals(name.getText()));
        assertEquals("中国移动 北京市", ((TextView) activity.findViewById(R.id.tv_address)).getText().toString());
        ImageView background = activity.findViewById(R.id.image_view);
        TestSupport.await(() -> background.getDrawable() != null);
    }

    @Test
    public void withoutContactsTheScreenShowsTheNumber() {
        call("13800138005", Call.STATE_RINGING);
        CallShowActivity activity = screen().get();
        assertEquals("13800138005", ((TextView) activity.findViewById(R.id.tv_name)).getText().toString());
    }

    @Test
    public void aVideoBackgroundPlaysBehindItsPoster() throws Exception {
        File video = new File(app().getFilesDir(), "show.mp4");
        // An empty file is enough, because the shadow video view only records the path and the
        // listener and decodes nothing.
        assertTrue(video.createNewFile());
        new PrefsHelper(app(), "myShow").putString("showPath", video.getAbsolutePath());
        call("18612345678", Call.STATE_RINGING);
        CallShowActivity activity = screen().get();
        ShadowVideoView player = Shadow.extract(activity.findViewById(R.id.video_view));
        assertEquals(video.getAbsolutePath(), player.getVideoPath());
        assertNotNull(player.getOnPreparedListener());
    }

    @Test
    public void answerAnswersAndRejectDisconnects() {
        call("13800138001", Call.STATE_RINGING);
        CallShowActivity answered = screen().get();
        // Answering asks Telecom to answer and then ends the app. Rejecting asks Telecom to
        // disconnect and must not answer.
        expectExit(() -> answered.findViewById(R.id.btn_answer).performClick());
        assertTrue(telecom.contains("answerCall 13800138001"));

        call("13800138002", Call.STATE_RINGING);
        CallShowActivity rejected = screen().get();
        expectExit(() -> rejected.findViewById(R.id.btn_reject).performClick());
        assertTrue(telecom.contains("disconnectCall 13800138002"));
        assertTrue(!telecom.contains("answerCall 13800138002"));
    }

    @Test
    public void aSecondCallHoldsTheFirstAndTheScreenFollowsTheStates() {
        Call first = call("13800138003", Call.STATE_RINGING);
        ActivityController<CallShowActivity> controller = screen();
        // The first call's screen ends once the call leaves the ringing state.
        expectExit(() -> state(first, Call.STATE_ACTIVE));

        // A second ringing call makes the service hold the first. It then starts a screen whose
        // intent names the new call as main and the held call as sub, by telecom id.
        Call second = call("13800138004", Call.STATE_RINGING);
        assertTrue(telecom.contains("holdCall 13800138003"));
        Intent intent = shadowOf(app()).getNextStartedActivity();
        assertEquals("TC@13800138004", intent.getStringExtra("extra_main_call_id"));
        assertEquals("TC@13800138003", intent.getStringExtra("extra_sub_call_id"));

        // The second caller hangs up before the screen refreshes: the held first call is promoted.
        service.onCallRemoved(second);
        // Only the shadow state changes and no callback fires, so the screen learns of it only
        // when the old intent is delivered again.
        Shadow.<ShadowCall>extract(first).setState(Call.STATE_HOLDING);
        expectExit(() -> controller.newIntent(intent));
        assertTrue(telecom.contains("unholdCall 13800138003"));
    }

    @Test
    public void aHiddenNumberRingsUnderItsTelecomIdAndItsScreenIsForgottenWhenItEnds() {
        // An empty number gives the telecom id "TC@", and the call manager keys the screen's
        // listener by that id.
        Call call = call("", Call.STATE_RINGING);
        screen();
        Map<String, ?> listeners = ReflectionHelpers.getField(CallManager.Companion.getInstance(), "listeners");
        assertTrue(listeners.containsKey("TC@"));
        service.onCallRemoved(call);
        assertFalse(listeners.containsKey("TC@"));
    }
}
