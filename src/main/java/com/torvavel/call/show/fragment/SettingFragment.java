/*
 * Builds the settings page: a title, a personalized-recommendation switch, an optional record text
 * and a feed ad slot. At startup the switch's icon mirrors AdSdkManager's stored flag. The switch
 * is shown only when the channel resource equals "xiaomi" or "baidu". Clicks arrive in viewClick
 * through the binding class. Each click either opens another activity or flips the flag, keeping
 * the icon and the flag in step.
 */
package com.torvavel.call.show.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.torvavel.call.show.activity.AboutActivity;
import com.torvavel.call.show.activity.FeedbackActivity;
import com.torvavel.call.show.activity.PrivacyActivity;
import com.torvavel.call.show.ad.AdFragment;
import com.torvavel.call.show.ad.AdSdkManager;
import com.qmuiteam.qmui.widget.QMUITopBarLayout;

import ksjiooe.xin.skjew.R;

public class SettingFragment extends AdFragment {

    @BindView(R.id.topBar)
    QMUITopBarLayout topBar;
    @BindView(R.id.qib_user_notice)
    ImageView qib_user_notice;
    @BindView(R.id.fl_feed)
    FrameLayout flFeed;
    @BindView(R.id.tv_provider)
    TextView tvProvider;
    /**
     * Shown in tvProvider. An empty value hides that view instead.
     */
    private String icpRecord = "粤ICP备00000000号-1";


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_setting_ui;
    }

    @Override
    protected void initView() {

        topBar.setTitle("个人中心");
        if (AdSdkManager.isPersonalizedEnabled()){
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
        }else{
            qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
        }
        // The channel string resource decides visibility. Other channels hide the switch, although
        // its icon still reflects the flag.
        if ("xiaomi".equals(getString(R.string.channel))||"baidu".equals(getString(R.string.channel))){
            qib_user_notice.setVisibility(View.VISIBLE);
        }else {
            qib_user_notice.setVisibility(View.GONE);
        }
        if (TextUtils.isEmpty(icpRecord)){
            tvProvider.setVisibility(View.GONE);
        }
        else{
           tvProvider.setVisibility(View.VISIBLE);
           tvProvider.setText(icpRecord);
        }
        // Fills flFeed through the inherited showFeedAd.
        showFeedAd(flFeed);
    }

    @OnClick({R.id.feedback, R.id.policy,R.id.qib_user_notice,R.id.layoutPrivacy, R.id.about})
    public void viewClick(View view) {
        switch (view.getId()) {
            case R.id.feedback:
                startActivity(new Intent(getActivity(), FeedbackActivity.class));
                break;
            case R.id.policy:
                // PrivacyActivity.start takes 1 for the policy row and 0 for the privacy row.
                PrivacyActivity.start(getContext(),1);
                break;
            case R.id.layoutPrivacy:
                PrivacyActivity.start(getContext(),0);
                break;
            case R.id.about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.qib_user_notice:
                // Reads the current flag and writes its opposite, updating the icon first. Each
                // tap therefore flips both together: open becomes close and close becomes open.
                if (AdSdkManager.isPersonalizedEnabled()){
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_close);
                    AdSdkManager.setPersonalizedEnabled(false);
                    Toast.makeText(getActivity(),"个性化推荐已关闭",Toast.LENGTH_SHORT).show();
                }else {
                    qib_user_notice.setImageResource(R.mipmap.icon_set_notice_open);
                    AdSdkManager.setPersonalizedEnabled(true);
                    Toast.makeText(getActivity(),"个性化推荐已开启",Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
