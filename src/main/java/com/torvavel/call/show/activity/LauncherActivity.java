/*
 * Runs the start-up flow. The activity fetches a remote config entry, retrying on error. It writes
 * the result into the static AdConfig and AdActivity fields. It then either opens MainActivity
 * directly or first initialises the analytics and ad SDKs and shows a splash ad. The steps run in
 * a fixed order: initViews picks one config request, its result calls showMain, and showMain posts
 * initAdSdk. From there, every path that does not stop early ends in jumpToMain.
 */
package com.torvavel.call.show.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.CSJAdError;
import com.bytedance.sdk.openadsdk.CSJSplashAd;
import com.bytedance.sdk.openadsdk.TTAdLoadType;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.torvavel.call.show.MainActivity;
import com.torvavel.call.show.ad.AdActivity;
import com.torvavel.call.show.ad.AdConfig;
import com.torvavel.call.show.ad.AdScreenUtils;
import com.torvavel.call.show.ad.AdSdkManager;
import com.torvavel.call.show.base.BaseActivity;
import com.torvavel.call.show.entity.AdConfigModel;
import com.rxjava.rxlife.h;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import d.a.a.g.a;

import g.f.i.o;
import g.f.i.q;

import java.util.Map;

import ksjiooe.xin.skjew.R;

public class LauncherActivity extends BaseActivity {
    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;

    /**
     * Shared by both config requests. It starts at 1, so one request plus at most two retries are
     * sent before giving up.
     */
    private int retryCount = 1;
    /**
     * The common exit of the start-up flow. It clears the splash container so the ad view is
     * released, and the overridden finish() closes this screen with no transition animation.
     */
    private void jumpToMain() {
        startActivity(new Intent(this, MainActivity.class));
        if (mSplashContainer!=null){
            mSplashContainer.removeAllViews();
        }
        finish();
    }


    @SuppressLint("CheckResult")
    private void requestAdConfig(){

        q request = o.n("api/queryConfigByKey");
        // The key comes from AdConfig here, whereas requestAppConfig sends a fixed key.
        request.q("key", AdConfig.getConfigKey());
        request.b(AdConfigModel.class)
               
                .g(h.c(this))
                .a(new a<AdConfigModel>() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void f(AdConfigModel adConfigModel) {

                        Log.i("广告TAG","http--"+adConfigModel.toString());

                        // Only a 200 code with a non-null obj map updates adMode, adInterval and
                        // showSplash. The other branches set only closeAd.
                        if (adConfigModel.getCode()==200){
                            Map<String,String> adConfig = adConfigModel.getObj();
                            if(adConfig!=null){//根据输出的接口来决定是否开启广告

                                // Ads close when the "status" entry is "0" and the entry keyed by
                                // this build's channel string equals the literal compared,
                                // ignoring case. Here closeAd is only ever set to true, never back
                                // to false.
                                if("0".equals(adConfig.get("status")) && "1.3".equalsIgnoreCase(adConfig.get(getString(R.string.channel)))){
                                    AdConfig.closeAd = true;
                                }

                                if(adConfigModel.getCloseAd()==1){
                                    AdConfig.closeAd = true;
                                }
                                // The server's vacation value is the default. An "adMode" entry of
                                // "1" to "5" overrides it, and any other value or a missing entry
                                // keeps the default.
                                AdConfig.adMode = adConfigModel.getVacation();

                                String adMode = adConfig.get("adMode");

                                if("1".equals(adMode))
                                    AdConfig.adMode=1;
                                else if("2".equals(adMode))
                                    AdConfig.adMode=2;
                                else if("3".equals(adMode))
                                    AdConfig.adMode=3;
                                else if("4".equals(adMode))
                                    AdConfig.adMode=4;
                                else if("5".equals(adMode))
                                    AdConfig.adMode=5;

                                String adDelay = adConfig.get("adDelay");

                                if(!TextUtils.isEmpty(adDelay)){
                                    try{
                                        // The entry is in minutes and is stored in milliseconds:
                                        // "5" gives 5 * 60 * 1000 = 300000. A non-numeric value is
                                        // logged and leaves adInterval unchanged.
                                        int adDelayInt = Integer.parseInt(adDelay);
                                        AdActivity.adInterval = adDelayInt *60 * 1000;
                                    }catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }
                                }

                                // A splash is shown when "zol" is empty, adMode is not 3 and
                                // isSplashAllowed() is true.
                                if(TextUtils.isEmpty(adConfig.get("zol")) && AdConfig.adMode != 3 && AdConfig.isSplashAllowed()){
                                    AdConfig.showSplash = true;
                                }else {
                                    AdConfig.showSplash = false;
                                }

                            }else{
                                if(adConfigModel.getCloseAd()==1){
                                    AdConfig.closeAd = true;
                                }else {
                                    AdConfig.closeAd = false;
                                }
                            }
                        }else{
                            if(adConfigModel.getCloseAd()==1){
                                AdConfig.closeAd = true;
                            }else {
                                AdConfig.closeAd = false;
                            }
                        }
                        // Runs for every successful response, whatever code it carries, so
                        // start-up always goes on.
                        showMain();

                    }
                    @Override
                    public void onError(Throwable e) {

                        // Trace: the first error raises retryCount from 1 to 2 and retries, the
                        // second raises it to 3 and retries, and the third sees 3 > 2 and goes on
                        // with whatever AdConfig already holds.
                        if (retryCount>2){
                            showMain();
                        }else {
                            retryCount++;
                            requestAdConfig();
                        }
                }});

    }


    /**
     * The analytics SDK is only initialised on the path where ads are enabled. The page-collection
     * mode is set right after init.
     */
    private void initUmeng() {
        UMConfigure.init(this, AdConfig.umengAppKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);//设置集合模式，以便于自动收集页面流程的页面信息。
    }

    private void initAdSdk(){
        // closeAd has been settled by the config response and by showMain by this point.
        if (!AdConfig.closeAd){
            initUmeng();
            Log.i("广告TAG","开始初始化");
            AdSdkManager.init(new TTAdSdk.Callback() {
                @Override
                public void fail(int i, String s) {
                    Log.i("广告TAG","初始化失败");
                    // A failed SDK init disables ads for the rest of the session. Navigation is
                    // posted to the UI thread because this callback may arrive on another thread.
                    AdConfig.closeAd = true;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            jumpToMain();
                        }
                    });
                }

                @Override
                public void success() {
                    Log.i("广告TAG","初始化成功");
                    if (AdConfig.showSplash){//开屏广告总开关
                        // Called straight from the callback. loadSplashAd itself posts to the UI
                        // thread when it exits early.
                        loadSplashAd();
                    }else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                jumpToMain();
                            }
                        });
                    }
                }
            });
        }else {
            jumpToMain();
        }
    }

    private void loadSplashAd(){
        // When splash is disabled here the main screen opens at once.
        if (!AdSdkManager.isSplashEnabled()) {
            runOnUiThread(this::jumpToMain);
            return;
        }

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);

        // The express-ad size is given in dp (screen width in dp, and the pixel height converted
        // to dp), while the image size uses raw pixels.
        int width = AdScreenUtils.getScreenWidth(this);
        int height = AdScreenUtils.getScreenHeight(this);
        float expressViewWidth = AdScreenUtils.getScreenWidthDp(this);
        float expressViewHeight = AdScreenUtils.pxToDp(this, height);
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getSplashCodeId())//广告代码位
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight) //期望模板广告view的size,单位dp
                .setImageAcceptedSize(width, height)//这个参数设置即可，不影响模板广告的size
                .setAdLoadType(TTAdLoadType.LOAD)
                .build();

        TTAdNative adNative = AdSdkManager.getAdManager().createAdNative(this);

        // Every callback except load success either shows the ad or leads to jumpToMain. The
        // trailing 5000 is passed to the SDK as the load timeout in milliseconds.
        adNative.loadSplashAd(adSlot, new TTAdNative.CSJSplashAdListener() {
            @Override
            public void onSplashLoadSuccess(CSJSplashAd csjSplashAd) {

            }
            @Override
            public void onSplashLoadFail(CSJAdError csjAdError) {
                Log.d("广告TAG", "onSplashLoadFail--"+csjAdError.getCode()+"--"+csjAdError.getMsg());
                jumpToMain();

            }

            @Override
            public void onSplashRenderSuccess(CSJSplashAd ad) {
                if (ad == null) {
                    return;
                }

                // The container is made visible only once a rendered ad exists, and the ad view is
                // then placed inside it.
                mSplashContainer.setVisibility(View.VISIBLE);

                ad.showSplashView(mSplashContainer);
                //监听广告生命周期
                ad.setSplashAdListener(new CSJSplashAd.SplashAdListener() {
                    @Override
                    public void onSplashAdShow(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdShow");
                    }

                    @Override
                    public void onSplashAdClick(CSJSplashAd csjSplashAd) {
                        Log.d("广告TAG", "onAdClicked");

                    }

                    @Override
                    public void onSplashAdClose(CSJSplashAd csjSplashAd, int i) {
                        // Closing the ad, whatever its close type, is the normal way out of a
                        // shown splash.
                        jumpToMain();
                    }
                });


            }

            @Override
            public void onSplashRenderFail(CSJSplashAd ad, CSJAdError csjAdError) {
                Log.d("广告TAG", "csjAdError-:" + csjAdError.getCode() + "---" + csjAdError.getMsg());
                jumpToMain();
            }
        }, 5000);
    }



    @SuppressLint("CheckResult")
    private void requestAppConfig(){
        q request = o.n("api/queryConfigByKey");
        request.q("key", "ksjiooe.xin.skjew");
        request.b(AdConfigModel.class)
               
                .g(h.c(this))
                .a(new a<AdConfigModel>() {
                    @Override
                    public void a() {

                    }

                    @Override
                    public void f(AdConfigModel adConfigModel) {

                        if (adConfigModel.getCode()==200){
                            Map<String,String> adConfig = adConfigModel.getObj();
                            if(adConfig!=null){
                                AdConfig.setAppName(adConfig.get("appName"));
                                AdConfig.setHuawei(adConfig.get("huawei"));
                                AdConfig.setVivo(adConfig.get("vivo"));
                                AdConfig.setXiaomi(adConfig.get("xiaomi"));
                                AdConfig.setOppo(adConfig.get("oppo"));
                                AdConfig.setThree(adConfig.get("three"));

                                // As in requestAdConfig, a non-null obj can only switch ads off
                                // here.
                                if(adConfigModel.getCloseAd()==1){
                                    AdConfig.closeAd = true;
                                }
                                AdConfig.adMode = adConfigModel.getVacation();

                                String adMode = adConfig.get("adMode");

                                if("1".equals(adMode))
                                    AdConfig.adMode=1;
                                else if("2".equals(adMode))
                                    AdConfig.adMode=2;
                                else if("3".equals(adMode))
                                    AdConfig.adMode=3;
                                else if("4".equals(adMode))
                                    AdConfig.adMode=4;
                                else if("5".equals(adMode))
                                    AdConfig.adMode=5;

                                String adDelay = adConfig.get("adDelay");
                                if(!TextUtils.isEmpty(adDelay)){
                                    try{
                                        int adDelayInt = Integer.parseInt(adDelay);
                                        AdActivity.adInterval = adDelayInt *60 * 1000;
                                    }catch (NumberFormatException e){
                                        e.printStackTrace();
                                    }
                                }

                                if(TextUtils.isEmpty(adConfig.get("zol")) && AdConfig.adMode != 3 && AdConfig.isSplashAllowed()){
                                    AdConfig.showSplash = true;
                                }else {
                                    AdConfig.showSplash = false;
                                }

                            }else{
                                if(adConfigModel.getCloseAd()==1){
                                    AdConfig.closeAd = true;
                                }else {
                                    AdConfig.closeAd = false;
                                }
                            }
                        }else{
                            if(adConfigModel.getCloseAd()==1){
                                AdConfig.closeAd = true;
                            }else {
                                AdConfig.closeAd = false;
                            }
                        }
                        showMain();

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Uses the same counter and the same three-attempt limit as
                        // requestAdConfig.
                        if (retryCount>2){
                            showMain();
                        }else {
                            retryCount++;
                            requestAppConfig();
                        }

                    }
                });

    }


    /**
     * An empty splash code id forces ads off, so initAdSdk jumps straight to the main screen.
     */
    private void showMain() {
        Log.i("广告TAG","showMain--" + AdConfig.closeAd);
        if (TextUtils.isEmpty(AdConfig.getSplashCodeId())) {
            AdConfig.closeAd = true;
        }
        // initAdSdk runs about 500 ms later on the Looper of the thread that created this Handler.
        new Handler().postDelayed(() -> initAdSdk(),500);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initViews() {
        // When a launch only brings an existing task to the front, the screen closes at once so
        // the start-up flow does not run a second time.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets the static ad timing state so ad pacing starts fresh each time the app is
        // launched cold.
        AdActivity.lastShowTime = 0;
        AdActivity.lastLoadTime = 0;
        AdActivity.isFirstShow = true;
        // The ad-config request is used only when the config key is not "1" and a splash code id
        // exists; otherwise the app-config request runs.
        if (!"1".equals(AdConfig.getConfigKey())&&!TextUtils.isEmpty(AdConfig.getSplashCodeId())){
            Log.i("广告TAG","开始InitAdConfig");
            requestAdConfig();
        }else {
            requestAppConfig();
        }



    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 turns off the exit animation for every finish() call, including the one in
        // jumpToMain.
        overridePendingTransition(0, 0);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // These calls come before super.onCreate because a window feature must be requested before
        // any content is added to the window.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void onPause() {
        super.onPause();
        // The analytics pause and resume calls are made in pairs so page time is tracked for this
        // screen.
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }
}
