/*
 * Lets the user place one text sticker on a saved bitmap step, pick its font and colour, and on
 * confirm append the result to ShowResources.recentBitmaps. The activity keeps at most one
 * TextSticker reference plus the current textColor and typeface. Font and colour picks restyle the
 * placeholder TextView and any existing sticker. They are also reapplied to the dialog each time
 * it opens. The placeholder and sticker clicks open the same lazily built dialog. Its confirm
 * either creates the sticker or edits the existing one.
 */
package com.torvavel.call.show.activity.edit

import android.app.Activity
import android.graphics.Color
import android.graphics.Typeface
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.torvavel.call.show.ad.AdActivity
import com.torvavel.call.show.adapter.PictureEdit1Adapter
import com.torvavel.call.show.adapter.PictureEdit2Adapter
import com.torvavel.call.show.util.ShowResources
import com.torvavel.call.show.view.PictureEditWrittenDialog
import com.yyx.beautifylib.sticker.Sticker
import com.yyx.beautifylib.sticker.TextSticker
import com.yyx.beautifylib.view.BeautifyImageView
import ksjiooe.xin.skjew.R

class WrittenActivity : AdActivity() {
    private val biv_picture_edit: BeautifyImageView get() = findViewById<BeautifyImageView>(R.id.biv_picture_edit)!!
    private val tv_picture_edit_item: TextView get() = findViewById<TextView>(R.id.tv_picture_edit_item)!!
    private val rg_picture_edit: RadioGroup get() = findViewById<RadioGroup>(R.id.rg_picture_edit)!!
    private val recycler_picture_edit_item1: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_picture_edit_item1)!!
    private val recycler_picture_edit_item2: RecyclerView get() = findViewById<RecyclerView>(R.id.recycler_picture_edit_item2)!!
    private val ib_picture_edit_close: View get() = findViewById<View>(R.id.ib_picture_edit_close)!!
    private val ib_picture_edit_confirm: View get() = findViewById<View>(R.id.ib_picture_edit_confirm)!!

    private var writtenDialog: PictureEditWrittenDialog? = null
    /**
     * Null until the first sticker is added and again after it is deleted; this decides whether
     * dialog text creates a new sticker or rewrites the current one.
     */
    private var textSticker: TextSticker? = null
    private var textColor = Color.WHITE
    private var typeface: Typeface = Typeface.DEFAULT
    private fun showWrittenDialog() {
        // The dialog and its listener are built once and reused; later calls only refresh its font
        // and colour and show it.
        if (writtenDialog == null) {
            writtenDialog = PictureEditWrittenDialog(this)
            writtenDialog?.setOnClickBottomListener(object: PictureEditWrittenDialog.OnClickBottomListener{
                override fun onPositiveClick(text: String) {
                    // Empty input leaves the placeholder and any sticker unchanged.
                    if (text.isEmpty()) return
                    tv_picture_edit_item.visibility = View.GONE
                    if (textSticker == null) {
                        textSticker = biv_picture_edit.addTextSticker(text, textColor, typeface)
                    } else {
                        textSticker?.setText(text)
                        // After the text changes, the sticker is resized and handed back to the
                        // view so the image shows the edited content.
                        textSticker?.resizeText()
                        biv_picture_edit.replaceSticker(textSticker)
                    }
                }
            })
        }
        // Reapplied on every show so the dialog previews the latest font and colour picks.
        writtenDialog?.setContentTypeface(typeface)
        writtenDialog?.setContentColor(textColor)
        writtenDialog?.show()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_picture_edit_written
    }

    override fun initView() {
        // The caller must pass an index into recentBitmaps; the default -1 closes the screen at
        // once.
        val currentStep: Int = intent.getIntExtra("currentStep", -1)
        if (currentStep == -1) {
            finish()
            return
        }
        biv_picture_edit.setImage(ShowResources.recentBitmaps[currentStep])
        biv_picture_edit.setOnStickerClickListener(object : BeautifyImageView.OnStickerClickListener {
            // Clicking any sticker reopens the text dialog for editing.
            override fun onStickerClicked(sticker: Sticker)  = showWrittenDialog()
        })
        biv_picture_edit.setOnStickerDeleteListener(object : BeautifyImageView.OnStickerDeleteListener {
            override fun onStickerDeleted(sticker: Sticker) {
                // Clearing the reference makes the next dialog confirm create a fresh sticker, and
                // the placeholder becomes clickable again.
                textSticker = null
                tv_picture_edit_item.visibility = View.VISIBLE
            }
        })
        // The two radio buttons switch between the font grid and the colour strip, keeping only
        // one list visible.
        this.rg_picture_edit.setOnCheckedChangeListener { group, checkedId ->
            when(checkedId) {
                R.id.rb_picture_edit_item1 -> {
                    this.recycler_picture_edit_item1.visibility = View.VISIBLE
                    this.recycler_picture_edit_item2.visibility = View.GONE
                }
                R.id.rb_picture_edit_item2 -> {
                    this.recycler_picture_edit_item1.visibility = View.GONE
                    this.recycler_picture_edit_item2.visibility = View.VISIBLE
                }
            }
        }
        val fontList = mutableListOf<String>()
        // The leading entry has no path and maps to Typeface.DEFAULT on selection; the others are
        // asset-relative paths, so a file a.ttf becomes fonts/a.ttf.
        fontList.add("")
        // assets.list returns a nullable array; the !! throws if it is null.
        assets.list("fonts")!!.forEach {
            fontList.add("fonts/${it}")
        }
        val fontAdapter = PictureEdit2Adapter(fontList)
        fontAdapter.setOnItemClickListener(object: OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                fontAdapter.selectPosition(position)
                val fontPath = fontAdapter.getItem(position)
                // Each pick loads a new Typeface from the asset path. The result styles the
                // placeholder and the current sticker, and is kept for stickers created later.
                typeface = if (fontPath.isNullOrEmpty()) Typeface.DEFAULT else Typeface.createFromAsset(this@WrittenActivity.assets, fontPath)
                this@WrittenActivity.tv_picture_edit_item.typeface = typeface
                textSticker?.setTypeface(typeface)
                biv_picture_edit.replaceSticker(textSticker)
            }
        })
        // Fonts are laid out five per row.
        this.recycler_picture_edit_item1.layoutManager = GridLayoutManager(this, 5)
        this.recycler_picture_edit_item1.adapter = fontAdapter
        (this.recycler_picture_edit_item1.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        val colorAdapter = PictureEdit1Adapter(ShowResources.getColorPalette())
        colorAdapter.setOnItemClickListener(object: OnItemClickListener{
            override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
                colorAdapter.selectPosition(position)
                // The colour is stored for later stickers and dialog openings, as well as being
                // applied to the placeholder and the current sticker.
                textColor = colorAdapter.getItem(position)
                tv_picture_edit_item.setTextColor(textColor)
                textSticker?.setTextColor(textColor)
                biv_picture_edit.replaceSticker(textSticker)
            }
        })
        this.recycler_picture_edit_item2.layoutManager = LinearLayoutManager(this, RecyclerView.HORIZONTAL, false)
        this.recycler_picture_edit_item2.adapter = colorAdapter
        (this.recycler_picture_edit_item2.itemAnimator as SimpleItemAnimator).supportsChangeAnimations = false
        // The placeholder text is the entry point for adding the first sticker.
        tv_picture_edit_item.setOnClickListener {
            showWrittenDialog()
        }

        ib_picture_edit_close.setOnClickListener {
            finish()
        }

        ib_picture_edit_confirm.setOnClickListener {
            // Drop the steps after the current one before saving the new bitmap
            if (currentStep < ShowResources.recentBitmaps.size - 1) {
                // Removes size - currentStep - 1 entries: with 4 bitmaps and currentStep 1 it
                // removes two, leaving indices 0..1.
                for (i in 1 until ShowResources.recentBitmaps.size - currentStep) {
                    ShowResources.recentBitmaps.removeLast()
                }
            }

            // After trimming, the view's current bitmap lands at index currentStep + 1.
            ShowResources.recentBitmaps.addLast(biv_picture_edit.getCurrentBitmap())
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun isAdEnabled() = false

}
