/*
 * Checks the settings and mine screens and the small screens they open: feedback, privacy pages,
 * about and the ICP record page. The static helpers build a fresh MainActivity and find its page
 * by fragment class, click a view and run the main looper, and check the next started screen and
 * its type extra; RingTest reuses fragment. Switch tests read the icon a switch shows through the
 * resource its drawable came from, and rebuild the page to show the setting was stored.
 */
package com.torvavel.call.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.torvavel.call.show.activity.AboutActivity;
import com.torvavel.call.show.activity.FeedbackActivity;
import com.torvavel.call.show.activity.IcpActivity;
import com.torvavel.call.show.activity.MineActivity;
import com.torvavel.call.show.activity.PrivacyActivity;
import com.torvavel.call.show.ad.AdSdkManager;
import com.torvavel.call.show.fragment.MineFragment;
import com.torvavel.call.show.fragment.SettingFragment;
import com.torvavel.call.show.view.ProgressWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ksjiooe.xin.skjew.R;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    /** MainActivity's page of the given class. */
    static Fragment fragment(Class<? extends Fragment> type) {
        // A new MainActivity on every call, so a second call shows pages built afresh from stored
        // settings.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Fragment fragment : main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        // Fails the test when MainActivity holds no page of that class.
        throw new AssertionError("no page " + type);
    }

    /** The view of MainActivity's page of the given class. */
    static View page(Class<? extends Fragment> type) {
        return fragment(type).requireView();
    }

    static void click(View root, int id) {
        root.findViewById(id).performClick();
        // Idles the main looper so work the click posted has run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertStarted(Activity from, Class<?> screen, int type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        // A negative type skips the extra check, for screens opened without one; -1 is also the
        // default read when the extra is absent.
        if (type >= 0) {
            assertEquals(type, next.getIntExtra("type", -1));
        }
    }

    private static int iconOf(View root) {
        // The mipmap the switch icon was created from, which tells open from closed.
        return shadowOf(((ImageView) root.findViewById(R.id.qib_user_notice)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void feedbackNeedsTextInSomeField() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        ((EditText) activity.findViewById(R.id.etContent)).setText("   ");
        // Spaces only count as no text, so submit only warns.
        click(root, R.id.btnSubmit);
        assertEquals("未输入内容", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        ((EditText) activity.findViewById(R.id.etContent2)).setText("闪退");
        // Text in the second field alone is enough to submit.
        click(root, R.id.btnSubmit);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void mineAdvicePanelWarnsOnBlankAndClearsOnSubmit() {
        View root = page(MineFragment.class);
        click(root, R.id.qib_advice);
        EditText text = root.findViewById(R.id.et_des);
        text.setText(" ");
        click(root, R.id.qib_submit);
        // A blank advice opens a dialog asking for more words.
        assertTrue(TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("请多写几个字呗~"));
        // Dismissed so the latest dialog below is the one the submit opens.
        ShadowDialog.getLatestDialog().dismiss();
        text.setText("希望多些铃声");
        click(root, R.id.qib_submit);
        QMUIDialog dialog = (QMUIDialog) ShadowDialog.getLatestDialog();
        View dialogView = dialog.getWindow().getDecorView();
        assertTrue(TestSupport.texts(dialogView).contains("您的反馈已经提交，我们会尽快查看，谢谢您的反馈！"));
        TestSupport.clickText(dialogView, "确定");
        // Confirming empties the advice field and closes the dialog.
        assertEquals("", text.getText().toString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void privacyEntriesOpenTheirPages() {
        View setting = page(SettingFragment.class);
        // The page's context is MainActivity, whose started intents are checked.
        Activity main = (Activity) setting.getContext();
        click(setting, R.id.feedback);
        assertStarted(main, FeedbackActivity.class, -1);
        click(setting, R.id.policy);
        // policy opens type 1 and layoutPrivacy type 0, the pair PrivacyActivityTest loads as the
        // user agreement and the privacy policy.
        assertStarted(main, PrivacyActivity.class, 1);
        click(setting, R.id.layoutPrivacy);
        assertStarted(main, PrivacyActivity.class, 0);

        View mine = page(MineFragment.class);
        // A new MainActivity, so main2 gets this page's intents.
        Activity main2 = (Activity) mine.getContext();
        click(mine, R.id.qib_private);
        assertStarted(main2, PrivacyActivity.class, 0);
        click(mine, R.id.qib_user);
        assertStarted(main2, PrivacyActivity.class, 1);
        click(mine, R.id.tv_icp);
        assertStarted(main2, IcpActivity.class, -1);

        // MineActivity offers the same three entries, and its back closes it.
        MineActivity activity = Robolectric.buildActivity(MineActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        click(root, R.id.feedback);
        assertStarted(activity, FeedbackActivity.class, -1);
        click(root, R.id.policy);
        assertStarted(activity, PrivacyActivity.class, 1);
        click(root, R.id.layoutPrivacy);
        assertStarted(activity, PrivacyActivity.class, 0);
        click(root, R.id.back);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void settingSwitchFlipsTheStoredRecommendationsAndShowsItsRecord() {
        View root = page(SettingFragment.class);
        // The switch is hidden on this page, yet performClick still runs its listener.
        assertEquals(View.GONE, root.findViewById(R.id.qib_user_notice).getVisibility());
        assertEquals("粤ICP备00000000号-1", ((TextView) root.findViewById(R.id.tv_provider)).getText().toString());
        // Starts on the open icon.
        assertEquals(R.mipmap.icon_set_notice_open, iconOf(root));
        click(root, R.id.qib_user_notice);
        assertFalse(AdSdkManager.isPersonalizedEnabled());
        assertEquals(R.mipmap.icon_set_notice_close, iconOf(root));
        assertEquals("个性化推荐已关闭", ShadowToast.getTextOfLatestToast());
        // A rebuilt page shows the closed icon, so the setting was stored.
        assertEquals(R.mipmap.icon_set_notice_close, iconOf(page(SettingFragment.class)));
        // Personal ads are a separate setting, left on here.
        assertTrue(AdSdkManager.isPersonalAdEnabled());
    }

    @Test
    public void mineSwitchFlipsTheStoredPersonalAds() {
        View root = page(MineFragment.class);
        click(root, R.id.qib_user_notice);
        // The mine page's switch turns off personal ads.
        assertFalse(AdSdkManager.isPersonalAdEnabled());
        assertEquals("个性化广告已关闭", ShadowToast.getTextOfLatestToast());
        View again = page(MineFragment.class);
        // A rebuilt mine page shows the stored off state, and clicking it again turns it back on.
        assertEquals(R.mipmap.icon_set_notice_close, iconOf(again));
        click(again, R.id.qib_user_notice);
        assertTrue(AdSdkManager.isPersonalAdEnabled());
        assertEquals(R.mipmap.icon_set_notice_open, iconOf(again));
        assertEquals("个性化广告已开启", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutOpensFromTheSettingsShowsTheAppsVersionAndCloses() throws Exception {
        View setting = page(SettingFragment.class);
        click(setting, R.id.about);
        Intent about = shadowOf((Activity) setting.getContext()).getNextStartedActivity();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        String versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        // The version shown is the package's versionName with a "V" in front.
        assertEquals("V" + versionName, ((TextView) activity.findViewById(R.id.version)).getText().toString());
        View root = activity.getWindow().getDecorView();
        assertEquals("关于我们", ((QMUITopBarLayout) activity.findViewById(R.id.topbar)).getTitleView().getText().toString());
        // The top bar's right image closes the screen.
        click(root, R.id.top_bar_right_image);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void icpBackGoesBackInHistoryBeforeClosing() {
        IcpActivity activity = Robolectric.buildActivity(IcpActivity.class).setup().get();
        ProgressWebView web = activity.findViewById(R.id.webView);
        assertEquals("https://beian.miit.gov.cn/#/home", shadowOf(web).getLastLoadedUrl());
        // Two history entries let the web view go back once.
        shadowOf(web).pushEntryToHistory("https://beian.miit.gov.cn/#/home");
        shadowOf(web).pushEntryToHistory("https://beian.miit.gov.cn/#/query");
        View root = activity.getWindow().getDecorView();
        click(root, R.id.qmui_topbar_item_left_back);
        // The first back is spent on the web history: one goBack, and the screen stays open.
        assertFalse(activity.isFinishing());
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        click(root, R.id.qmui_topbar_item_left_back);
        // The second back closes the screen.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void feedbackBackButtonCloses() {
        FeedbackActivity activity = Robolectric.buildActivity(FeedbackActivity.class).setup().get();
        // The top bar's back closes feedback directly.
        click(activity.getWindow().getDecorView(), R.id.qmui_topbar_item_left_back);
        assertTrue(activity.isFinishing());
    }
}
