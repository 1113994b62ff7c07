/*
 * Robolectric tests of the wallpaper screens: the home tabs, the image page, ImageActivity,
 * search, the cover flow, the meme download and the photo widgets. Each test builds a screen,
 * often through SettingsTest.fragment. It waits with TestSupport.await for lists to fill, clicks
 * items and checks the intent the click starts. next() pops each started intent, so successive
 * calls see successive starts, and previewed() turns an image preview intent into the URLs it
 * shows. Expected counts and sublists come from AudioRepository and KeyboardModel, so changing
 * that data changes these numbers.
 */
package com.torvavel.call.show;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.qmuiteam.qmui.widget.QMUITopBarLayout;
import com.torvavel.call.show.activity.ImageActivity;
import com.torvavel.call.show.activity.PciDownActivity;
import com.torvavel.call.show.activity.SearchActivity;
import com.torvavel.call.show.activity.ShowPreviewActivity;
import com.torvavel.call.show.entity.KeyboardModel;
import com.torvavel.call.show.fragment.HomeFrament;
import com.torvavel.call.show.fragment.ImageFragment;
import com.torvavel.call.show.fragment.ShareFragment;
import com.torvavel.call.show.fragment.ShareFragment2;
import com.torvavel.call.show.fragment.ShowFrament;
import com.torvavel.call.show.fragment.WidgetFragment;
import com.torvavel.call.show.util.AudioRepository;
import com.torvavel.call.show.util.PrefsHelper;
import com.torvavel.call.show.view.RecyclerCoverFlow;
import com.torvavel.call.show.view.widget.photoappwidget.TestWidget;
import com.torvavel.call.show.view.widget.timerappwidget.TimerAppWidget;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import cc.shinichi.library.view.ImagePreviewActivity;
import ksjiooe.xin.skjew.R;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    /** ButterKnife turns clicks back on in a main-thread message: run it before the next test. */
    @After
    public void tearDown() {
        // idle() runs every task due now, so leftovers from this test cannot fire inside the next
        // test's awaits.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Fragment child(Fragment parent, Class<? extends Fragment> type) {
        // get() throws NoSuchElementException when no child of that type is attached yet, so call
        // this only after the parent's view exists.
        return parent.getChildFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get();
    }

    private static Intent next(Activity activity) {
        // Waits up to await's 10 s limit, then pops the start, so two calls in a row return two
        // different starts in order.
        TestSupport.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The images a started preview shows, from its first. */
    private static List<String> previewed(Intent intent) {
        // Fails at once when the click opened some other screen instead of the image preview.
        assertEquals(ImagePreviewActivity.class.getName(), intent.getComponent().getClassName());
        List<String> urls = intent.getStringArrayListExtra("urls");
        // From the "index" extra to the end: 120 URLs with index 65 give 55. A missing index
        // counts as 0 and returns them all.
        return urls.subList(intent.getIntExtra("index", 0), urls.size());
    }

    private static int count(View root, int list) {
        // Reads the adapter size, so items that are not laid out are counted too.
        return ((RecyclerView) root.findViewById(list)).getAdapter().getItemCount();
    }

    private static String tip() {
        // Joins the dialog's visible texts with "|" for startsWith/contains checks. It throws
        // NullPointerException when no dialog was shown, which is why the first await on a dialog
        // checks for null.
        return String.join("|", TestSupport.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    @Test
    public void homePagesFillAndTapsPreviewOrOpenAfterTheAd() {
        Fragment home = SettingsTest.fragment(HomeFrament.class);
        Activity main = home.requireActivity();
        View share = child(home, ShareFragment.class).requireView();
        // list1 fills asynchronously, so it is awaited; list2, btnList and the banner are expected
        // to be full by then and are read directly.
        TestSupport.await(() -> count(share, R.id.list1) == 30);
        assertEquals(60, count(share, R.id.list2));
        assertEquals(4, count(share, R.id.btnList));
        assertEquals(10, ((Banner) share.findViewById(R.id.banner)).getRealCount());
        // Expected URLs are taken from the repository itself, so the test checks positions, not
        // data.
        List<String> urls = AudioRepository.getWallpaperUrls("动漫");
        TestSupport.item(share.findViewById(R.id.list1), 2).performClick();
        // Item 2 of list1 previews exactly one URL, index 92 of the category; below, item 4 of
        // list2 maps to index 124.
        assertEquals(urls.subList(92, 93), previewed(next(main)));
        TestSupport.item(share.findViewById(R.id.list2), 4).performClick();
        assertEquals(urls.subList(124, 125), previewed(next(main)));
        TestSupport.item(share.findViewById(R.id.btnList), 1).performClick();
        Intent images = next(main);
        // The button list passes its position as clickPos with type 1, the same extras
        // imageActivityShowsEachPositionOfBothSets builds by hand.
        assertEquals(1, images.getIntExtra("clickPos", -1));
        assertEquals(1, images.getIntExtra("type", -1));

        View share2 = child(home, ShareFragment2.class).requireView();
        TestSupport.await(() -> count(share2, R.id.list2) == 60);
        TestSupport.item(share2.findViewById(R.id.list2), 5).performClick();
        // ShareFragment2 previews a run rather than one image: item 5 shows the alt URLs 65 to
        // 119, 55 entries.
        assertEquals(AudioRepository.getAltWallpaperUrls("动漫").subList(65, 120), previewed(next(main)));
        share2.findViewById(R.id.qib_more2).performClick();
        Intent more = next(main);
        // The more button uses clickPos 5 with type 2, the second set.
        assertEquals(5, more.getIntExtra("clickPos", -1));
        assertEquals(2, more.getIntExtra("type", -1));
        share2.findViewById(R.id.show_btn).performClick();
        // ShowFrament is an activity, as the later tests build it, so the show button starts it
        // directly.
        assertEquals(ShowFrament.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void imagePageCategoriesFillBannerAndGrid() {
        Fragment page = SettingsTest.fragment(ImageFragment.class);
        View root = page.requireView();
        Banner banner = root.findViewById(R.id.banner);
        assertEquals(4, banner.getRealCount());
        // The grid holds all but five of the category's items.
        assertEquals(KeyboardModel.getAnime().size() - 5, count(root, R.id.rv));
        // Item 3 of checkList switches the grid to the personal list.
        TestSupport.item(root.findViewById(R.id.checkList), 3).performClick();
        assertEquals(KeyboardModel.getPersonal().size() - 5, count(root, R.id.rv));
        TestSupport.item(root.findViewById(R.id.rv), 0).performClick();
        // Grid item 0 previews entry 5 of the personal list, one URL.
        assertEquals(KeyboardModel.getPersonal().subList(5, 6), previewed(next(page.requireActivity())));
    }

    @Test
    public void imageActivityShowsEachPositionOfBothSets() {
        // Expected title and row count for clickPos 0 to 5; the two sets differ only in the last
        // two counts, 111 against 110.
        String[] titles = {"找壁纸", "热门壁纸", "最新壁纸", "精选壁纸", "更多", "更多"};
        int[][] sizes = {{60, 60, 60, 60, 111, 111}, {60, 60, 60, 60, 110, 110}};
        for (int type = 1; type <= 2; type++) {
            for (int pos = 0; pos < titles.length; pos++) {
                Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class)
                        .putExtra("clickPos", pos).putExtra("type", type);
                // A fresh activity per pair, driven by the extras alone.
                ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
                assertEquals(titles[pos], ((QMUITopBarLayout) activity.findViewById(R.id.topBar)).getTitleView().getText().toString());
                assertEquals(sizes[type - 1][pos], count(activity.getWindow().getDecorView(), R.id.rv1));
            }
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageActivity.class).putExtra("clickPos", 2).putExtra("type", 1);
        ImageActivity activity = Robolectric.buildActivity(ImageActivity.class, intent).setup().get();
        TestSupport.item(activity.findViewById(R.id.rv1), 3).performClick();
        // Item 3 at clickPos 2 of set 1 previews 57 alt URLs starting at index 33.
        assertEquals(AudioRepository.getAltImageUrls("科幻").subList(33, 90), previewed(next(activity)));
    }

    @Test
    public void searchFieldsCheckTheWordThenOpenTheMatches() {
        View share = child(SettingsTest.fragment(HomeFrament.class), ShareFragment.class).requireView();
        Activity main = (Activity) share.getContext();
        share.findViewById(R.id.qib_search).performClick();
        // The empty field starts nothing; if it did, the next() below would pop that start instead
        // of the search.
        assertEquals("未输入关键词", ShadowToast.getTextOfLatestToast());
        ((EditText) share.findViewById(R.id.search)).setText("樱花");
        share.findViewById(R.id.qib_search).performClick();
        Intent search = next(main);
        assertEquals("樱花", search.getStringExtra("keyword"));
        SearchActivity results = Robolectric.buildActivity(SearchActivity.class, search).setup().get();
        // The keyword's result list holds 44 entries.
        assertEquals(44, count(results.getWindow().getDecorView(), R.id.rv));

        ShowFrament show = Robolectric.buildActivity(ShowFrament.class).setup().get();
        EditText find = show.findViewById(R.id.et_find);
        // One key-down event is reused for each entry.
        KeyEvent enter = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER);
        find.setText(" ");
        find.dispatchKeyEvent(enter);
        // A blank entry and a blocked word each bring only a tip dialog, awaited by its text.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && tip().contains("请输入查询的内容"));
        find.setText("赌博");
        find.dispatchKeyEvent(enter);
        TestSupport.await(() -> tip().contains("输入有误"));
        find.setText("猫咪");
        find.dispatchKeyEvent(enter);
        // Only the accepted word starts SearchActivity, carrying the keyword.
        Intent found = next(show);
        assertEquals(SearchActivity.class.getName(), found.getComponent().getClassName());
        assertEquals("猫咪", found.getStringExtra("keyword"));
    }

    @Test
    public void coverFlowShowsTheSelectedWallpaperAndItsButtonsOpenAndSetIt() {
        ShowFrament show = Robolectric.buildActivity(ShowFrament.class).setup().get();
        TextView title = show.findViewById(R.id.tv_title);
        assertEquals("海边 251", title.getText().toString());
        assertEquals("动漫", ((TextView) show.findViewById(R.id.tv_type)).getText().toString());
        RecyclerCoverFlow flow = show.findViewById(R.id.rcf);
        flow.smoothScrollToPosition(3);
        // smoothScrollToPosition animates, so the title is awaited instead of read at once;
        // position 3 corresponds to URL index 253.
        TestSupport.await(() -> "猫咪 254".equals(title.getText().toString()));
        String img = AudioRepository.getWallpaperUrls("动漫").get(253);
        show.findViewById(R.id.qtv_download).performClick();
        // The download button previews only the selected wallpaper.
        assertEquals(List.of(img), previewed(next(show)));
        show.findViewById(R.id.qtv_user).performClick();
        Intent use = next(show);
        assertEquals(ShowPreviewActivity.class.getName(), use.getComponent().getClassName());
        ShowPreviewActivity preview = Robolectric.buildActivity(ShowPreviewActivity.class, use).setup().get();
        // The set button is tapped only after CallShowTest's dialer helpers run.
        CallShowTest.dialerChangeable();
        CallShowTest.becomeTheDefaultDialer();
        preview.findViewById(R.id.qtv_set_show).performClick();
        TestSupport.await(() -> TestSupport.texts(preview.getWindow().getDecorView()).contains("设置成功"));
        // The show path kept under "showPath" in the "myShow" preferences must be the selected
        // URL.
        assertEquals(img, new PrefsHelper(preview, "myShow").getValue("showPath", ""));
    }

    @Test
    public void picDownSavesTheMemeOnlyWithStoragePermission() throws Exception {
        // The file count in this folder is what proves a save happened.
        File saved = new File(App.getContext().getSavePath());
        View share2 = child(SettingsTest.fragment(HomeFrament.class), ShareFragment2.class).requireView();
        share2.findViewById(R.id.qtv_meme).performClick();
        Intent intent = next((Activity) share2.getContext());
        // The meme entry passes a drawable resource id as the "path" extra.
        assertEquals(R.mipmap.ic_meme, intent.getIntExtra("path", 0));
        PciDownActivity activity = Robolectric.buildActivity(PciDownActivity.class, intent).setup().get();
        activity.findViewById(R.id.downBtn).performClick();
        assertEquals("下载成功", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
        // Exactly one file after the first download.
        assertEquals(1, saved.list().length);

        // With all-files access refused the click opens settings; coming back with RESULT_CANCELED
        // must fail with a toast, keep the activity open and add no file.
        TestSupport.allow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, false);
        PciDownActivity denied = Robolectric.buildActivity(PciDownActivity.class, intent).setup().get();
        denied.findViewById(R.id.downBtn).performClick();
        TestSupport.backFromSettings(denied);
        assertEquals("权限未开启，下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(denied.isFinishing());
        assertEquals(1, saved.list().length);

        TestSupport.allow(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE, true);
        // Access is allowed again, but the folder is now a plain file, so the write fails and the
        // activity stays open.
        TestSupport.blockSaveFolder();
        PciDownActivity unwritable = Robolectric.buildActivity(PciDownActivity.class, intent).setup().get();
        unwritable.findViewById(R.id.downBtn).performClick();
        assertEquals("下载失败", ShadowToast.getTextOfLatestToast());
        assertFalse(unwritable.isFinishing());
    }

    @Test
    public void widgetPinsAskThenThePickedPhotoShowsInThePhotoWidget() throws Exception {
        AppWidgetManager widgets = AppWidgetManager.getInstance(App.getContext());
        // Without this, pin requests report unsupported.
        shadowOf(widgets).setRequestPinAppWidgetSupported(true);
        Fragment page = SettingsTest.fragment(WidgetFragment.class);
        Activity main = page.requireActivity();
        View root = page.requireView();
        root.findViewById(R.id.widget_rl_main).performClick();
        // The main entry pins one timer widget directly.
        assertEquals(1, widgets.getAppWidgetIds(new ComponentName(main, TimerAppWidget.class)).length);
        root.findViewById(R.id.qib_start).performClick();
        int[] photoWidgets = widgets.getAppWidgetIds(new ComponentName(main, TestWidget.class));
        assertEquals(1, photoWidgets.length);
        // Pinning the photo widget brings the confirm dialog; answering yes stores isTure in the
        // "zujian" preferences.
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && tip().startsWith("提示：小组件已生成"));
        TestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        assertTrue(new PrefsHelper(main, "zujian").getBoolean("isTure", false));
        // Drops earlier starts so the picker is the next start read below.
        shadowOf(main).clearNextStartedActivities();

        // With the flag set, the second tap asks first, and yes opens an ACTION_GET_CONTENT
        // picker.
        root.findViewById(R.id.qib_start).performClick();
        TestSupport.await(() -> tip().startsWith("请先确认是否已将相册小组件拖扯到桌面?"));
        TestSupport.clickText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        File photo = new File(main.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // 40 by 30, so a width of 40 on the widget's bitmap identifies this photo.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        shadowOf(widgets).createWidget(TestWidget.class, R.layout.widget_photo);
        // A second photo widget is created after the pick; index 1 is read as that widget, and its
        // view must show the picked bitmap.
        int shown = widgets.getAppWidgetIds(new ComponentName(main, TestWidget.class))[1];
        ImageView image = shadowOf(widgets).getViewFor(shown).findViewById(R.id.widget_photo);
        Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
        assertNotNull(bitmap);
        assertEquals(40, bitmap.getWidth());
    }

    @Test
    public void homePhotoWidgetPinShowsTheConfirmDialog() {
        AppWidgetManager widgets = AppWidgetManager.getInstance(App.getContext());
        shadowOf(widgets).setRequestPinAppWidgetSupported(true);
        View share = child(SettingsTest.fragment(HomeFrament.class), ShareFragment.class).requireView();
        // The home tab's start button pins the photo widget and brings the same confirm dialog as
        // the widget page.
        share.findViewById(R.id.qib_start).performClick();
        assertEquals(1, widgets.getAppWidgetIds(new ComponentName(share.getContext(), TestWidget.class)).length);
        TestSupport.await(() -> ShadowDialog.getLatestDialog() != null && tip().startsWith("提示：小组件已生成"));
    }
}
