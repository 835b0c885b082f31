/*
 * Splash screen that uses a remote config to decide whether to show a full-screen splash ad before
 * opening the main screen. initData resets the ad timing fields held statically on AdBaseActivity,
 * then starts either the app-wide config request or the ad config request. Each request writes
 * flags into AdConfig and then calls proceedToNext, on success or after three failed attempts.
 * proceedToNext waits 500 ms and runs initAdAndShowSplash, which either opens MainActivity
 * directly or starts analytics and the ad SDK and loads the splash ad. Ad errors, timeouts, skips
 * and the ad's countdown ending all lead to launchMainActivity, which also finishes this screen.
 */
package screens.recordings.edit.activty;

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

import butterknife.BindView;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.rxjava.rxlife.RxLife;

import io.reactivex.rxjava3.observers.DisposableObserver;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;

import java.util.Map;

import rxhttp.wrapper.param.RxHttpFormParam;

import screens.recordings.edit.MainActivity;
import screens.recordings.edit.R;
import screens.recordings.edit.ad.AdBaseActivity;
import screens.recordings.edit.ad.AdConfig;
import screens.recordings.edit.ad.AdScreenUtils;
import screens.recordings.edit.ad.AdSdkManager;
import screens.recordings.edit.base.BaseActivity;
import screens.recordings.edit.entity.AdConfigModel;

/**
 * 开屏页面
 */
public class LauncherActivity extends BaseActivity {

    /**
     * Counts attempts for whichever config request runs. It starts at 1 and the error handlers
     * retry while it is 1 or 2, so a request is tried three times in all before moving on without
     * config.
     */
    private int retryCount = 1;
    /**
     * When true, loadSplashAd shrinks both requested ad heights to four fifths.
     */
    private boolean useSmallAdSize = false;

    @BindView(R.id.splash_container)
    FrameLayout mSplashContainer;
    /**
     * Created anew from the SDK's ad manager on each loadSplashAd call.
     */
    private TTAdNative adNative;

    /**
     * Opens the main screen and finishes this one; the finish override below removes the exit
     * animation.
     */
    private void launchMainActivity() {
        Intent intent = new Intent(context, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launcher;
    }

    @Override
    protected void initData() {
        // If the intent carries FLAG_ACTIVITY_BROUGHT_TO_FRONT, the screen closes at once, without
        // resetting ad state or making any request.
        if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
            finish();
            return;
        }
        // Resets the static ad timing fields on AdBaseActivity and marks this launch as a cold
        // start, before any config arrives.
        AdBaseActivity.lastShowTime = 0L;
        AdBaseActivity.lastClickTime = 0L;
        AdBaseActivity.isColdStart = true;
        // A config key of "1" or an empty code id selects the app config request, which also
        // stores the app name and per-store keys; any other key fetches only the ad config under
        // that key.
        if ("1".equals(AdConfig.getConfigKey()) || TextUtils.isEmpty(AdConfig.getCodeId())) {
            requestAppConfig();
        } else {
            requestAdConfig();
        }
    }

    /**
     * Posts the stored config key to the config endpoint and turns the reply into AdConfig flags.
     * RxLife.toMain delivers results on the main thread and ties the subscription to this
     * activity's lifecycle, so the callbacks can call proceedToNext, which needs a Looper for its
     * Handler.
     */
    private void requestAdConfig() {
        RxHttpFormParam.postForm("api/queryConfigByKey")
                .add("key", AdConfig.getConfigKey())
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel model) {
                if (model.getCode() == AdConfigModel.SUCCESSCODE) {
                    Map<String, String> map = model.getObj();
                    if (map != null) {
                        String status = map.get("status");
                        // Status "0" together with the channel's entry equal to "1.1" (case
                        // ignored) skips ads outright; the channel name comes from a string
                        // resource.
                        if ("0".equals(status) && "1.1".equalsIgnoreCase(map.get(getString(R.string.channel)))) {
                            AdConfig.skipAd = true;
                        } else {
                            String channel = getString(R.string.channel);
                            // For huawei and vivo builds, a closeAd other than -1 decides alone: 1
                            // skips ads and any other value shows them. For example, vivo with
                            // closeAd 0 shows ads even if its map entry is "1.1". Other channels,
                            // or closeAd -1, fall back to the "1.1" entry check.
                            if (model.getCloseAd() != -1 && ("huawei".equals(channel) || "vivo".equals(channel))) {
                                AdConfig.skipAd = model.getCloseAd() == 1;
                            } else {
                                AdConfig.skipAd = "1.1".equalsIgnoreCase(map.get(getString(R.string.channel)));
                            }
                        }
                        // adMode is set in order, each later rule overriding the earlier one:
                        // first the vacation value, then 0 when status is "0", then the meizu
                        // entry when it is "1" or "2". Example: vacation 2, status "0" and meizu
                        // "1" give 1.
                        AdConfig.adMode = model.getVacation();
                        if ("0".equals(status)) {
                            AdConfig.adMode = 0;
                        }
                        String meizuMode = map.get("meizu");
                        if ("1".equals(meizuMode)) {
                            AdConfig.adMode = 1;
                        } else if ("2".equals(meizuMode)) {
                            AdConfig.adMode = 2;
                        }
                        String baidu = map.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                // The baidu entry is in minutes; "5" becomes 5*60*1000 = 300000
                                // ms. A non-numeric value keeps the previous interval, and because
                                // the arithmetic is int, 35792 minutes or more wraps around.
                                AdBaseActivity.adIntervalMs = Integer.parseInt(baidu) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        // Without an obj map, or on a non-success code, only closeAd counts: 1
                        // skips ads and anything else shows them.
                        AdConfig.skipAd = model.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.skipAd = model.getCloseAd() == 1;
                }
                // Every reply that arrives goes on to the next step, whatever its code, so only
                // transport errors trigger a retry.
                proceedToNext();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // Retrying calls the method again for a fresh request; once retryCount passes 2,
                // the flow continues with whatever AdConfig already holds.
                if (retryCount > 2) {
                    proceedToNext();
                } else {
                    retryCount++;
                    requestAdConfig();
                }
            }
        });
    }

    /**
     * Starts analytics with the channel string from resources and automatic page collection. It is
     * called only on the path where ads are not skipped, just before the ad SDK step.
     */
    private void initUmengSdk() {
        UMConfigure.init(this, AdConfig.umengAppKey, getString(R.string.channel), UMConfigure.DEVICE_TYPE_PHONE, "");
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.AUTO);
    }

    private void initAdAndShowSplash() {
        // skipAd may come from the config, from proceedToNext when the code id is empty, or from
        // an earlier failed SDK init; in each case the user goes straight to the main screen.
        if (AdConfig.skipAd) {
            launchMainActivity();
            return;
        }
        initUmengSdk();
        Log.i("广告TAG","开始初始化");
        // If the SDK already reports a successful init, the init call is skipped and the ad loads
        // at once.
        if (TTAdSdk.isInitSuccess()) {
            Log.i("广告TAG","初始化成功1");
            loadSplashAd();
            return;
        }
        AdSdkManager.initSdk(new TTAdSdk.InitCallback() {
            @Override
            public void fail(int code, String msg) {
                Log.i("广告TAG","初始化失败");
                // A failed init marks ads as skipped in the shared AdConfig and then opens the
                // main screen.
                AdConfig.skipAd = true;
                launchMainActivity();
            }

            @Override
            public void success() {
                Log.i("广告TAG","初始化成功");
                loadSplashAd();
            }
        });
    }

    private void loadSplashAd() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        // The express size comes from AdScreenUtils and the image size is the screen size in
        // pixels; the express height is derived from the pixel screen height.
        float ad_width = AdScreenUtils.getExpressWidth(this);
        int adImageW = AdScreenUtils.getScreenWidthPx(this);
        int adImageH = AdScreenUtils.getScreenHeightPx(this);
        float ad_height = AdScreenUtils.getExpressHeight(this, adImageH);
        // With useSmallAdSize, both heights drop to 80%; for example, a 2400 px screen asks for
        // (int)(2400*4/5.0f) = 1920 px of image height.
        if (useSmallAdSize) {
            ad_height = ad_height * 4 / 5.0f;
            adImageH = (int) (adImageH * 4 / 5.0f);
        }
        //创建TTAdNative对象
        adNative = AdSdkManager.getAdManager().createAdNative(this);
        //创建广告请求参数AdSlot
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(AdConfig.getCodeId())
                .setExpressViewAcceptedSize(ad_width, ad_height)
                .setImageAcceptedSize(adImageW, adImageH)
                .build();
        //请求开屏广告，对请求回调的广告作渲染处理
        adNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            // Load errors and the timeout both skip to the main screen; the 3000 passed after the
            // listener is the fetch timeout in milliseconds.
            @Override
            public void onError(int code, String message) {
                Log.d("广告TAG", String.valueOf(message));
                launchMainActivity();
            }

            @Override
            public void onTimeout() {
                launchMainActivity();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                Log.d("广告TAG", "开屏广告请求成功");

                // A null ad ends the callback here without opening the main screen.
                if (ad == null) {
                    return;
                }
                //获取SplashView
                View view = ad.getSplashView();
                // The ad view is attached only if it exists, the container is bound and the
                // activity is not finishing; otherwise the main screen opens.
                if (view != null && mSplashContainer != null
                        && !isFinishing()) {
                    // Clearing first ensures the container holds a single splash view.
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中
                    mSplashContainer.addView(view);
                    mSplashContainer.setVisibility(View.VISIBLE);

                    // If skipAd is set by the time the ad arrives, the ad is still shown but
                    // neither the container nor the ad view accepts clicks.
                    if (AdConfig.skipAd) {
                        mSplashContainer.setClickable(false);
                        mSplashContainer.setEnabled(false);
                        view.setClickable(false);
                        view.setEnabled(false);
                    }
                } else {
                    launchMainActivity();
                }

                //设置SplashView的交互监听器
                ad.setSplashInteractionListener(new TTSplashAd.AdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        Log.d("广告TAG", "onAdClicked");
                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        Log.d("广告TAG", "onAdShow");

                    }

                    // Skipping the ad or its countdown ending both move on to the main screen;
                    // clicks and impressions are only logged.
                    @Override
                    public void onAdSkip() {
                        Log.d("广告TAG", "onAdSkip");
                        launchMainActivity();
                    }

                    @Override
                    public void onAdTimeOver() {
                        Log.d("广告TAG", "onAdTimeOver");
                        launchMainActivity();
                    }
                });
                // Download-type ads get a listener whose only effect is to set hasShow once a
                // download becomes active.
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    ad.setDownloadListener(new TTAppDownloadListener() {
                        boolean hasShow = false;

                        @Override
                        public void onIdle() {
                        }

                        @Override
                        public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                            if (!hasShow) {
                                hasShow = true;
                            }
                        }

                        @Override
                        public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        }

                        @Override
                        public void onInstalled(String fileName, String appName) {
                        }

                        @Override
                        public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        }
                    });
                }
            }
        }, 3000);
    }

    /**
     * Fetches the config stored under the fixed key "screens.recordings.edit" and saves the app
     * name and per-store keys into AdConfig. It derives skipAd and adMode with the same rules as
     * requestAdConfig, except that status "0" alone never skips ads here.
     */
    private void requestAppConfig() {
        RxHttpFormParam.postForm("api/queryConfigByKey")
                .add("key", "screens.recordings.edit")
                .asClass(AdConfigModel.class)
                .to(RxLife.toMain(this))
                .subscribe(new DisposableObserver<AdConfigModel>() {
            @Override
            public void onNext(AdConfigModel model) {
                if (model.getCode() == AdConfigModel.SUCCESSCODE) {
                    Map<String, String> map = model.getObj();
                    if (map != null) {
                        // Each entry is passed as received; map.get yields null for any key
                        // missing from the reply.
                        AdConfig.setAppName(map.get("appName"));
                        AdConfig.setHuaweiKey(map.get("huawei"));
                        AdConfig.setVivoKey(map.get("vivo"));
                        AdConfig.setXiaomiKey(map.get("xiaomi"));
                        AdConfig.setOppoKey(map.get("oppo"));
                        AdConfig.setThreeKey(map.get("three"));
                        String channel = getString(R.string.channel);
                        if (model.getCloseAd() != -1 && ("huawei".equals(channel) || "vivo".equals(channel))) {
                            AdConfig.skipAd = model.getCloseAd() == 1;
                        } else {
                            AdConfig.skipAd = "1.1".equalsIgnoreCase(map.get(getString(R.string.channel)));
                        }
                        AdConfig.adMode = model.getVacation();
                        if ("0".equals(map.get("status"))) {
                            AdConfig.adMode = 0;
                        }
                        String meizuMode = map.get("meizu");
                        if ("1".equals(meizuMode)) {
                            AdConfig.adMode = 1;
                        } else if ("2".equals(meizuMode)) {
                            AdConfig.adMode = 2;
                        }
                        String baidu = map.get("baidu");
                        if (!TextUtils.isEmpty(baidu)) {
                            try {
                                AdBaseActivity.adIntervalMs = Integer.parseInt(baidu) * 60 * 1000;
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        AdConfig.skipAd = model.getCloseAd() == 1;
                    }
                } else {
                    AdConfig.skipAd = model.getCloseAd() == 1;
                }
                proceedToNext();
            }

            @Override
            public void onComplete() {
            }

            @Override
            public void onError(Throwable e) {
                // Shares retryCount with requestAdConfig and uses the same limit of three
                // attempts.
                if (retryCount > 2) {
                    proceedToNext();
                } else {
                    retryCount++;
                    requestAppConfig();
                }
            }
        });
    }

    private void proceedToNext() {
        //没有广告位ID时不展示广告, 直接进入APP
        if (TextUtils.isEmpty(AdConfig.getCodeId())) {
            // This check runs after the config has been applied, so an empty code id skips ads
            // even when the server said to show them.
            AdConfig.skipAd = true;
        }
        // Handler() binds to the calling thread's Looper, so this must run on a thread that has
        // one. The splash step starts 500 ms later, unless the user has left the splash.
        new Handler().postDelayed(() -> {
            if (!isFinishing()) initAdAndShowSplash();
        }, 500);
    }

    /**
     * Every finish here, including the early one in initData and the one after launching the main
     * screen, runs with no exit animation.
     */
    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Window features must be requested before any content is added, so both window changes come
     * before super.onCreate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        //取消标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //取消状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Detaches the splash ad view from the container when the screen is destroyed.
        if (mSplashContainer != null) {
            mSplashContainer.removeAllViews();
        }
        super.onDestroy();
    }
}
