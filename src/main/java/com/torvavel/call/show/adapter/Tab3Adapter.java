/*
 * Lists ringtones with title, singer, duration and cover. Each row also has set and download
 * actions whose visibility follows a flag on the entity. Tapping the row toggles that flag and
 * rebinds the list, and each tap is reported to the matching listener by position.
 */
package com.torvavel.call.show.adapter;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.torvavel.call.show.entity.DownRingListener;
import com.torvavel.call.show.entity.MoreListener;
import com.torvavel.call.show.entity.RingEntity;
import com.torvavel.call.show.entity.SetRingListener;

import ksjiooe.xin.skjew.R;

public class Tab3Adapter extends BaseQuickAdapter<RingEntity,BaseViewHolder> {

    public Tab3Adapter() {
        super(R.layout.item_tab3);
    }


    @Override
    protected void convert(BaseViewHolder helper, RingEntity item) {
        helper.setText(R.id.title, item.getTitle());
        helper.setText(R.id.singer, item.getSinger());
        // The duration gets an "S" suffix: 30 becomes "30S".
        helper.setText(R.id.duration, String.format("%sS", item.getDuration()));
        Glide.with(getContext()).load(item.getImgurl()).placeholder(R.mipmap.ic_launcher).into((ImageView) helper.getView(R.id.iv));

        // The action row shows only for entities whose flag was switched on by onMoreClick.
        helper.setVisible(R.id.setLayout,item.isSetVisiable());

        // Computed once per bind and captured by all three click handlers.
        int position = getItemPosition(item);
        helper.getView(R.id.itemLayout).setOnClickListener(view -> onMoreClick(item,position,view));
        helper.getView(R.id.setRongtones).setOnClickListener(view -> onSetRingClick(position,view));
        helper.getView(R.id.downRingtones).setOnClickListener(view -> onDownRingClick(position,view));
    }

    private  void  onMoreClick(RingEntity entity,int position, View v){

        // The flag lives on the entity, so it survives scrolling and rebinding.
        entity.setSetVisiable(!entity.isSetVisiable());
        if (moreListener!=null){
            moreListener.click(position);
        }
        // Rebinding every row is what makes the toggled action row appear or disappear.
        notifyDataSetChanged();
    }

    private MoreListener moreListener;

    public void setMoreListener(MoreListener listener) {
        moreListener = listener;
    }


    private SetRingListener setRingListener;
    public void setSetRingListener(SetRingListener listener) {
        setRingListener = listener;
    }
    /**
     * Reports only the position; the listener must look up the entity itself.
     */
    private  void onSetRingClick(int position, View v){
        if (setRingListener!=null){
            setRingListener.click(position);
        }
    }

    private DownRingListener downRingListener;
    public void setDownRingListener(DownRingListener listener) {
        downRingListener = listener;
    }

    private  void onDownRingClick(int position, View v){
        if (downRingListener!=null){
            downRingListener.click(position);
        }
    }
}
