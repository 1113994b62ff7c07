/*
 * Runs a camera screen that previews through a MagicCameraView, lets the user pick a filter, place
 * stickers, choose a frame ratio and a countdown, and then captures a frame. initData reads an
 * optional filter from the intent and hands setupCamera to h.c along with the camera and storage
 * permissions. setupCamera builds the preview and wires the toolbar buttons. Every capture ends in
 * takePhoto, which stretches the frame, overlays the sticker layer, crops by ratioType, stores the
 * result in ShowResources.previewBitmap and opens PhotoActivity. ratioType, countdownSeconds and
 * filterType are the state the menus write and the capture and filter code read.
 */
package com.torvavel.call.show.activity

import android.Manifest
import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Matrix
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import ksjiooe.xin.skjew.R.id
import com.torvavel.call.show.ad.AdActivity
import com.torvavel.call.show.ad.AdConfig
import com.torvavel.call.show.ad.AdManager
import com.torvavel.call.show.adapter.FilterAdapter
import com.torvavel.call.show.adapter.StickerAdapter
import com.torvavel.call.show.util.BitmapUtils
import com.torvavel.call.show.util.ShowResources
import com.qmuiteam.qmui.alpha.QMUIAlphaImageButton
import com.qmuiteam.qmui.skin.QMUISkinManager
import com.qmuiteam.qmui.util.QMUIDirection
import com.qmuiteam.qmui.util.QMUIDisplayHelper
import com.qmuiteam.qmui.util.QMUIViewHelper
import com.qmuiteam.qmui.widget.popup.QMUIQuickAction
import com.qmuiteam.qmui.widget.popup.QMUIPopups
import com.zero.magicshow.b.a.a
import com.zero.magicshow.core.filter.utils.MagicFilterType
import com.zero.magicshow.core.widget.MagicCameraView
import com.zero.magicshow.stickers.StickerView
import com.zero.magicshow.widget.CountdownView
import ksjiooe.xin.skjew.R
import org.jetbrains.anko.startActivity

/**
 * Layout and back-press handling come through the AdActivity hooks getLayoutId, initData and
 * handleBackPress, which this class overrides.
 */
class CameraActivity : AdActivity() {
    private var cameraView: MagicCameraView? = null
    /**
     * Stays NONE unless the intent carries a "filterType" extra; setupFilterList reads it once,
     * 300 ms after setup, to preselect that filter.
     */
    private var filterType = MagicFilterType.NONE
    /**
     * Takes only 1 (9:16), 2 (4:3) or 3 (1:1), as set by the ratio menu; takePhoto crops by it and
     * the menu uses the old value to pick a transition.
     */
    private var ratioType = 1
    /**
     * Takes only 0, 3, 5 or 10, as set by the countdown menu; 0 means the shutter captures at
     * once.
     */
    private var countdownSeconds = 0
    // AppCompatActivity marks findViewById @Nullable, so Kotlin would see T?; every id used here is
    // in this screen's layout. The unchecked cast keeps Java's result (null for an unknown id).
    @Suppress("UNCHECKED_CAST")
    override fun <T : View> findViewById(id: Int): T = super.findViewById<T>(id) as T

    override fun getLayoutId(): Int {
        return R.layout.activity_camera
    }

    override fun initData() {
        // The extra is cast straight to MagicFilterType, so a "filterType" extra of any other type
        // throws here.
        if (intent.hasExtra("filterType")) {
            filterType =
                intent.getSerializableExtra("filterType") as MagicFilterType
        }
        findViewById<ImageView>(id.iv_back).setOnClickListener { finish() }
        overridePendingTransition(R.anim.fade_in, R.anim.fade_out)
        setupViews()
        // The lambda passed here, together with the camera and storage permissions, is the only
        // place that calls showAdOnce and setupCamera, so none of the camera wiring exists until
        // h.c runs it.
        com.quexin.pickmedialib.m.h.c(
            activity, "照相机",
            {
                showAdOnce()
                setupCamera()
            },
            Manifest.permission.MANAGE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
        )
    }

    private fun setupViews() {
    }

    @SuppressLint("ClickableViewAccessibility")
    private fun setupCamera() {
        // Clearing the container first means a second call replaces the preview instead of
        // stacking another one.
        findViewById<FrameLayout>(id.fl_camera).removeAllViews()
        cameraView = MagicCameraView(this)
        // setZOrderOnTop(false) keeps the preview surface below the window, so the sticker view
        // and bars laid out over it can still be seen.
        cameraView?.setZOrderOnTop(false)
        cameraView?.setOnTouchListener { _, _ ->
            a.a()
            // Returning false leaves the touch unconsumed, so views behind the preview still get
            // the event.
            false
        }
        cameraView?.postDelayed(
            {
                a.a()
            }, 2000
        )
        findViewById<FrameLayout>(id.fl_camera).addView(cameraView)
        val stickerView = findViewById<StickerView>(id.sticker_view)
        println(stickerView)
        // A touch on the sticker layer also closes both side panels, the same as most toolbar
        // buttons do.
        stickerView.setMyOnTouchListener(object : StickerView.c_2 {
            override fun onTouch() {
                a.a()
                hideFilterPanel()
                hideStickerPanel()
            }
        })
        //闪光灯
        findViewById<QMUIAlphaImageButton>(id.qib_flash).setOnClickListener {
            hideFilterPanel()
            hideStickerPanel()
            // When a.a_4 is 1 the handler only shows the tip and returns, so the button's selected
            // state and icon stay unchanged.
            if (a.a_4 == 1) {
                showErrorTip(
                    findViewById<FrameLayout>(id.fl_camera), "前置摄像头无法操作闪光灯！"
                )
                return@setOnClickListener
            }
            val flashButton = findViewById<QMUIAlphaImageButton>(id.qib_flash)
            // isSelected is the only record of the flash toggle: selected shows ic_main_flash and
            // calls a.p(), unselected shows ic_main_flash_f and calls a.o().
            flashButton.isSelected = !flashButton.isSelected
            if (flashButton.isSelected) {
                flashButton.setImageResource(R.mipmap.ic_main_flash)
                a.p()
            } else {
                flashButton.setImageResource(R.mipmap.ic_main_flash_f)
                a.o()
            }
        }
        //尺寸
        findViewById<QMUIAlphaImageButton>(id.qib_size).setOnClickListener { v ->
            showRatioMenu()
        }
        //倒计时
        findViewById<QMUIAlphaImageButton>(id.qib_countdown).setOnClickListener { v ->
            showCountdownMenu()
        }
        // onFinish is the end of the countdown path, so a timed shot and an instant shot both
        // reach takePhoto.
        findViewById<CountdownView>(id.tv_countdown).setListener(object : CountdownView.c_2 {
            override fun onFinish() {
                takePhoto()
            }
        })
        //翻转摄像头
        findViewById<QMUIAlphaImageButton>(id.qib_switch).setOnClickListener {
            hideFilterPanel()
            hideStickerPanel()
            a.m()
        }
        setupStickerList()
        setupFilterList()
        //拍照
        findViewById<QMUIAlphaImageButton>(id.qib_photograph).setOnClickListener {
            // The shutter stays disabled until takePhoto's callback turns it back on, which blocks
            // a second capture while one is pending; if that callback never runs, the button stays
            // unclickable.
            findViewById<QMUIAlphaImageButton>(id.qib_photograph).setClickable(false)
            if (countdownSeconds != 0) {
                //倒计时拍照
                findViewById<CountdownView>(id.tv_countdown).m(countdownSeconds)
            } else {
                takePhoto()
            }
        }
    }

    private fun showCountdownMenu() {
        hideFilterPanel()
        hideStickerPanel()
        // The popup is 50 dp wide and 100 dp tall, sized for four entries; the ratio menu uses 80
        // dp for three.
        val mQuickAction = QMUIPopups.quickAction(
            this,
            QMUIDisplayHelper.dp2px(
                this,
                50
            ),
            QMUIDisplayHelper.dp2px(
                this,
                100
            )
        )
        mQuickAction.bgColor(Color.parseColor("#80000000"))
        mQuickAction.borderColor(Color.parseColor("#80000000"))
        mQuickAction.radius(QMUIDisplayHelper.dp2px(this, 5))
        mQuickAction.skinManager(QMUISkinManager.defaultInstance(this))
        mQuickAction.arrow(false)
        mQuickAction.shadow(false)
        //0秒
        val zeroItem: QMUIQuickAction.Action = QMUIQuickAction.Action()
        zeroItem.icon(R.mipmap.ic_main_countdown_sel)
        zeroItem.text("0s")
        zeroItem.onClick { action, item, position ->
            action.dismiss()
            // Each entry returns early when its value is already chosen, so the label is rewritten
            // only on a real change.
            if (countdownSeconds == 0) {
                return@onClick
            }
            countdownSeconds = 0
            // An empty label stands for no countdown; the other entries show the number of
            // seconds.
            findViewById<CountdownView>(id.tv_countdown).setText("")
        }
        mQuickAction.addAction(zeroItem)
        //3秒
        val threeItem: QMUIQuickAction.Action = QMUIQuickAction.Action()
        threeItem.icon(R.mipmap.ic_main_countdown_sel)
        threeItem.text("3s")
        threeItem.onClick { action, item, position ->
            action.dismiss()
            if (countdownSeconds == 3) {
                return@onClick
            }
            countdownSeconds = 3
            findViewById<CountdownView>(id.tv_countdown).setText("${countdownSeconds}")
        }
        mQuickAction.addAction(threeItem)
        //5秒
        val fiveItem: QMUIQuickAction.Action = QMUIQuickAction.Action()
        fiveItem.icon(R.mipmap.ic_main_countdown_sel)
        fiveItem.text("5s")
        fiveItem.onClick { action, item, position ->
            action.dismiss()
            if (countdownSeconds == 5) {
                return@onClick
            }
            countdownSeconds = 5
            findViewById<CountdownView>(id.tv_countdown).setText("${countdownSeconds}")
        }
        mQuickAction.addAction(fiveItem)
        //10秒

        val tenItem: QMUIQuickAction.Action = QMUIQuickAction.Action()
        tenItem.icon(R.mipmap.ic_main_countdown_sel)
        tenItem.text("10s")
        tenItem.onClick { action, item, position ->
            action.dismiss()
            if (countdownSeconds == 10) {
                return@onClick
            }
            countdownSeconds = 10
            findViewById<CountdownView>(id.tv_countdown).setText("${countdownSeconds}")
        }
        mQuickAction.addAction(tenItem)
        mQuickAction.show(findViewById<QMUIAlphaImageButton>(id.qib_countdown))
    }

    private fun showRatioMenu() {
        hideFilterPanel()
        hideStickerPanel()
        val mQuickAction = QMUIPopups.quickAction(
            this,
            QMUIDisplayHelper.dp2px(
                this,
                50
            ),
            QMUIDisplayHelper.dp2px(
                this,
                80
            )
        )
        mQuickAction.bgColor(Color.parseColor("#80000000"))
        mQuickAction.borderColor(Color.parseColor("#80000000"))
        mQuickAction.radius(QMUIDisplayHelper.dp2px(this, 5))
        mQuickAction.skinManager(QMUISkinManager.defaultInstance(this))
        mQuickAction.edgeProtection(QMUIDisplayHelper.dp2px(this, 10))
        mQuickAction.arrow(false)
        mQuickAction.shadow(false)
        //9:16
        val size1: QMUIQuickAction.Action = QMUIQuickAction.Action()
        size1.icon(R.mipmap.ic_main_size1)
        size1.text("9:16")
        size1.onClick { action, item, position ->
            action.dismiss()
            // Choosing 9:16 only slides both bars out, so the preview is left uncovered.
            if (ratioType == 1) {
                return@onClick
            }
            val ratioButton = findViewById<QMUIAlphaImageButton>(id.qib_size)
            ratioButton.setImageResource(R.mipmap.ic_main_size1)
            hideBars()
            ratioType = 1
        }
        mQuickAction.addAction(size1)
        //4:3
        val size2: QMUIQuickAction.Action = QMUIQuickAction.Action()
        size2.icon(R.mipmap.ic_main_size2)
        size2.text("4:3")
        size2.onClick { action, item, position ->
            action.dismiss()
            if (ratioType == 2) {
                return@onClick
            }
            val ratioButton = findViewById<QMUIAlphaImageButton>(id.qib_size)
            ratioButton.setImageResource(R.mipmap.ic_main_size2)
            //判断之前的尺寸
            if (ratioType == 1) {
                applyFullscreenLayout()
            } else {
                hideBars()
                ratioButton.postDelayed({
                    applyFullscreenLayout()
                }, 200)
            }
            ratioType = 2
        }
        mQuickAction.addAction(size2)
        //1:1
        val size3: QMUIQuickAction.Action = QMUIQuickAction.Action()
        size3.icon(R.mipmap.ic_main_size3)
        size3.text("1:1")
        size3.onClick { action, item, position ->
            action.dismiss()
            if (ratioType == 3) {
                return@onClick
            }
            val ratioButton = findViewById<QMUIAlphaImageButton>(id.qib_size)
            ratioButton.setImageResource(R.mipmap.ic_main_size3)
            //判断之前的尺寸
            if (ratioType == 1) {
                applyTopBarLayout()
            } else {
                hideBars()
                ratioButton.postDelayed({
                    applyTopBarLayout()

                }, 200)
            }
            ratioType = 3
        }
        mQuickAction.addAction(size3)
        mQuickAction.show(findViewById<QMUIAlphaImageButton>(id.qib_size))
    }

    /**
     * Sizes the bars for 1:1 so that the gap between them is a square of screen width. With a
     * 1080x2340 screen at 3 px per dp, the top bar is 270 px and the bottom bar is 2340 - 1080 -
     * 270 = 990 px, leaving 1080 px between them.
     */
    private fun applyTopBarLayout() {
        val topBar = findViewById<View>(id.v_main_top)
        val topBarParams = topBar.layoutParams
        topBarParams.height = QMUIDisplayHelper.dp2px(
            this,
            90
        )
        topBar.layoutParams = topBarParams
        val bottomBar =
            findViewById<View>(id.v_main_bottom)
        val bottomBarParams = bottomBar.layoutParams
        bottomBarParams.height =
            QMUIDisplayHelper.getScreenHeight(
                this
            ) - QMUIDisplayHelper.getScreenWidth(this) -
                    topBarParams.height
        bottomBar.layoutParams = bottomBarParams
        showBars()
    }

    /**
     * Used for 4:3: the top bar collapses to 0, so the visible frame starts at the top of the
     * screen; on a 1080x2340 screen the bottom bar becomes 900 px.
     */
    private fun applyFullscreenLayout() {
        val topBar = findViewById<View>(id.v_main_top)
        val topBarParams = topBar.layoutParams
        topBarParams.height = 0
        topBar.layoutParams = topBarParams
        val bottomBar =
            findViewById<View>(id.v_main_bottom)
        val bottomBarParams = bottomBar.layoutParams
        // For 4:3 the frame height is the screen width divided by 3 and times 4. Integer division
        // happens first, e.g. 1080 / 3 * 4 = 1440, and the bottom bar fills the rest of the screen
        // height.
        bottomBarParams.height = QMUIDisplayHelper.getScreenHeight(
            this
        ) - QMUIDisplayHelper.getScreenWidth(this) / 3 * 4
        bottomBar.layoutParams = bottomBarParams
        showBars()
    }

    /**
     * Both bars move away from the centre: the top one upward, the bottom one downward, each over
     * 200 ms.
     */
    private fun hideBars() {
        QMUIViewHelper.slideOut(
            findViewById<View>(id.v_main_top),
            200,
            null,
            true,
            QMUIDirection.BOTTOM_TO_TOP
        )
        QMUIViewHelper.slideOut(
            findViewById<View>(id.v_main_bottom),
            200,
            null,
            true,
            QMUIDirection.TOP_TO_BOTTOM
        )
    }

    /**
     * The reverse of hideBars; callers set the bar heights first so the bars slide in at their new
     * size.
     */
    private fun showBars() {
        QMUIViewHelper.slideIn(
            findViewById<View>(id.v_main_top),
            200,
            null,
            true,
            QMUIDirection.TOP_TO_BOTTOM
        )
        QMUIViewHelper.slideIn(
            findViewById<View>(id.v_main_bottom),
            200,
            null,
            true,
            QMUIDirection.BOTTOM_TO_TOP
        )
    }

    /**
     * The adapter's list comes from c_2.a, and selectPosition's Boolean result decides whether the
     * camera filter changes.
     */
    private fun setupFilterList() {
        val filterAdapter = FilterAdapter(com.zero.magicshow.a.c.c_2.a.asList())
        filterAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The filter is applied only when selectPosition returns true.
                if (filterAdapter.selectPosition(position)) {
                    cameraView?.setFilter(filterAdapter.getItem(position))
                }
            }
        })
        val filterList = findViewById<RecyclerView>(id.recycler_filter)
        filterList.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        filterList.setAdapter(filterAdapter)
        (filterList.getItemAnimator() as SimpleItemAnimator).setSupportsChangeAnimations(false)
        findViewById<QMUIAlphaImageButton>(id.qib_filter)
            .setOnClickListener { v: View? -> slideInView(findViewById<LinearLayout>(id.ll_filter)) }
        // The 300 ms delay lets the panel slide in after setup; with no filter in the intent the
        // list is left alone.
        findViewById<QMUIAlphaImageButton>(id.qib_filter).postDelayed(Runnable {
            if (filterType == MagicFilterType.NONE) {
                return@Runnable
            }
            slideInView(findViewById<LinearLayout>(id.ll_filter))
            // The intent's filter is looked up in the adapter so the list highlight, the camera
            // filter and the scroll position all match it.
            val select = filterAdapter.getItemPosition(filterType)
            if (filterAdapter.selectPosition(select)) {
                cameraView?.setFilter(filterType)
                findViewById<RecyclerView>(id.recycler_filter).scrollToPosition(select)
            }
        }, 300)
    }

    private fun setupStickerList() {
        val stickerView = findViewById<StickerView>(id.sticker_view)
        //贴纸列表
        findViewById<QMUIAlphaImageButton>(id.qib_sticker).setOnClickListener {
            // Opening the sticker panel also closes the filter panel, so only one panel shows at a
            // time.
            slideInView(
                findViewById<LinearLayout>(id.ll_sticker)
            )
            hideFilterPanel()
        }

        val adapter = StickerAdapter(ShowResources.getSticker())
        // Picking a sticker closes the panel and passes the sticker at the same position in
        // ShowResources.getSticker() to d_2.a with the sticker view, so the adapter and that call
        // must list the stickers in the same order.
        adapter.setOnItemClickListener { adapter1, view, position ->
            slideOutView(findViewById<LinearLayout>(id.ll_sticker))
            com.zero.magicshow.stickers.d_2.a(
                stickerView,
                ShowResources.getSticker()[position]
            )
        }
        val stickerList = findViewById<RecyclerView>(id.recycler_sticker)
        stickerList.setLayoutManager(LinearLayoutManager(this, RecyclerView.HORIZONTAL, false))
        stickerList.setAdapter(adapter)
    }

    private fun takePhoto() {
        // Only the bitmap given to a() is used; its width and height arguments are ignored in
        // favour of bitmap's own size.
        cameraView?.o(object : MagicCameraView.e_2 {
            override fun a(bitmap: Bitmap, width: Int, height: Int) {
                val stickerView =
                    findViewById<StickerView>(id.sticker_view)
                // The sticker layer is locked while the frame is merged and unlocked one second
                // later, after s() is called on it.
                stickerView.setLocked(true)
                // The result of k(), held in sticker, sets the output size: the frame is stretched
                // to sticker's width and height. For example, a 720x1280 frame and a 1080x1920
                // sticker give a scale of 1.5 on both axes.
                val sticker = stickerView.k()
                val matrix = Matrix()
                matrix.postScale(
                    sticker.getWidth() / bitmap.getWidth().toFloat(),
                    sticker.getHeight() / bitmap.getHeight().toFloat()
                )
                val bmp = Bitmap.createBitmap(
                    bitmap, 0, 0, bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true
                )
                ShowResources.previewBitmap = BitmapUtils.overlay(bmp, sticker)
                // The sticker layer is drawn onto the scaled frame first; for 4:3 and 1:1 the crop
                // is then taken from that overlaid picture, so every ratio keeps the stickers.
                if (ratioType == 2) {
                    //4:3
                    ShowResources.previewBitmap =
                        Bitmap.createBitmap(
                            ShowResources.previewBitmap, 0, 0, bmp.getWidth(),
                            bmp.getHeight() - findViewById<View>(id.v_main_bottom).height
                        )
                } else if (ratioType == 3) {
                    //1:1
                    val top = findViewById<View>(id.v_main_top).height
                    // The square starts at the top bar's height in pixels and is as tall as the
                    // frame is wide; with a 1080-wide frame and a 270 px bar it covers rows 270 to
                    // 1349.
                    ShowResources.previewBitmap =
                        Bitmap.createBitmap(ShowResources.previewBitmap, 0, top, bmp.getWidth(), bmp.getWidth())
                }
                // Turning the shutter back on here closes the guard set when the shutter was
                // pressed.
                findViewById<QMUIAlphaImageButton>(id.qib_photograph).isClickable = true
                stickerView.postDelayed(object : Runnable {
                    override fun run() {
                        stickerView.setLocked(false)
                        stickerView.s()
                    }
                }, 1000)
                // PhotoActivity is started with no extras, so the picture reaches it only through
                // ShowResources.previewBitmap, which has to be set before this line.
                startActivity<PhotoActivity>()
            }
        })
    }

    /**
     * Both side panels slide in and out horizontally over 200 ms.
     */
    private fun slideInView(v: View) {
        QMUIViewHelper.slideIn(v, 200, null, true, QMUIDirection.LEFT_TO_RIGHT)
    }

    private fun slideOutView(v: View) {
        QMUIViewHelper.slideOut(v, 200, null, true, QMUIDirection.LEFT_TO_RIGHT)
    }

    /**
     * Returns false when the panel was visible and has just been told to slide out, and true when
     * there was nothing to close.
     */
    private fun hideFilterPanel(): Boolean {
        val filterPanel = findViewById<LinearLayout>(id.ll_filter)
        if (filterPanel.getVisibility() == View.VISIBLE) {
            slideOutView(filterPanel)
            return false
        }
        return true
    }

    private fun hideStickerPanel(): Boolean {
        val stickerPanel = findViewById<LinearLayout>(id.ll_sticker)
        if (stickerPanel.getVisibility() == View.VISIBLE) {
            slideOutView(stickerPanel)
            return false
        }
        return true
    }

    /**
     * Does nothing when AdConfig.shown is set; otherwise it shows the ad and calls
     * setCanShow(false) on the manager.
     */
    private fun showAdOnce() {
        if (AdConfig.shown) {
            return
        }
        val adManager = AdManager.getInstance()
        adManager.show(this)
        adManager.setCanShow(false)
    }


    override fun handleBackPress() {
        // The && stops early, so each back press closes at most one panel, the sticker panel
        // first; the screen goes back only when both panels are already hidden.
        if (hideStickerPanel() && hideFilterPanel())
            super.handleBackPress()
    }
}
