/*
 * Lets the user paint over one saved bitmap step and, on confirm, appends the painted result to
 * the shared ShowResources.recentBitmaps history. initView reads the step index from the intent
 * and loads that bitmap into the BeautifyImageView in paint mode. It then wires the eraser toggle,
 * width slider and colour palette, each of which pushes paintColor and strokeWidth back into the
 * view. Confirming trims later steps before appending, so the history stays a linear trail ending
 * at the new image.
 */
package com.torvavel.call.show.activity.edit

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.SeekBar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.torvavel.call.show.ad.AdActivity
import com.torvavel.call.show.adapter.PictureEdit1Adapter
import com.torvavel.call.show.util.ShowResources
import ksjiooe.xin.skjew.R
import com.yyx.beautifylib.view.BeautifyImageView

class GraffitiActivity : AdActivity() {
    /**
     * Each getter calls findViewById on every access and throws a NullPointerException if the id
     * is not found in the current content view.
     */
    private val biv_picture_edit: BeautifyImageView get() = findViewById<BeautifyImageView>(R.id.biv_picture_edit)!!
    private val cb_picture_edit_eraser: CheckBox get() = findViewById<CheckBox>(R.id.cb_picture_edit_eraser)!!
    private val sb_picture_edit_item: SeekBar get() = findViewById<SeekBar>(R.id.sb_picture_edit_item)!!
    private val recycler_picture_edit_item: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_picture_edit_item)!!
    private val ib_picture_edit_close: View get() = findViewById<View>(R.id.ib_picture_edit_close)!!
    private val ib_picture_edit_confirm: View get() = findViewById<View>(R.id.ib_picture_edit_confirm)!!

    private var paintColor = Color.WHITE
    /**
     * Starting width equals the slider's lowest mapped value, since progress 0 becomes 5f below.
     */
    private var strokeWidth: Float = 5f

    override fun getLayoutId(): Int {
        return R.layout.activity_picture_edit_graffiti
    }

    override fun initView() {
        // The caller must pass an index into recentBitmaps; without the extra, the default -1
        // closes the screen before any view is touched.
        val currentStep: Int = intent.getIntExtra("currentStep", -1)
        if (currentStep == -1) {
            finish()
            return
        }
        biv_picture_edit.setImage(ShowResources.recentBitmaps[currentStep])
        biv_picture_edit.isPaint(true)
        biv_picture_edit.updatePaintView(paintColor,strokeWidth)

        this.cb_picture_edit_eraser.setOnCheckedChangeListener { buttonView, isChecked ->
            biv_picture_edit.setEraser(isChecked)
        }

        this.sb_picture_edit_item.setOnSeekBarChangeListener(object: SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {}
            override fun onStartTrackingTouch(seekBar: SeekBar?) {}
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                // Width is applied only when the drag ends, offset by 5: progress 0 gives 5f and
                // progress 20 gives 25f.
                strokeWidth = sb_picture_edit_item.progress + 5f
                biv_picture_edit.updatePaintView(paintColor,strokeWidth)
            }
        })

        val adapter = PictureEdit1Adapter(ShowResources.getColorPalette())
        adapter.setOnItemClickListener(object: OnItemClickListener{
            override fun onItemClick(baseAdapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                // The palette holds colour ints, so the item is pushed to the view together with the
                // current width.
                paintColor = adapter.getItem(position)
                biv_picture_edit.updatePaintView(paintColor,strokeWidth)
                adapter.selectPosition(position)
            }
        })
        // Change animations are disabled below so that selection updates redraw items in place
        // instead of cross-fading.
        recycler_picture_edit_item.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        recycler_picture_edit_item.adapter = adapter
        (recycler_picture_edit_item.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false

        ib_picture_edit_close.setOnClickListener {
            finish()
        }

        ib_picture_edit_confirm.setOnClickListener {
            // Drop the steps after the current one before saving the new bitmap
            if (currentStep < ShowResources.recentBitmaps.size - 1) {
                // Removes size - currentStep - 1 entries: with 5 bitmaps and currentStep 2 it
                // removes two, leaving indices 0..2, so the new bitmap becomes index 3.
                for (i in 1 until ShowResources.recentBitmaps.size - currentStep) {
                    ShowResources.recentBitmaps.removeLast()
                }
            }
            ShowResources.recentBitmaps.addLast(biv_picture_edit.getCurrentBitmap())
            // RESULT_OK tells the launching screen a step was appended; leaving through the close
            // button sets no result.
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun isAdEnabled() = false

}
