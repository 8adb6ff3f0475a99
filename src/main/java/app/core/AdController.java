/*
 * Wraps a banner view, an interstitial and a rewarded ad behind setters that return this, so calls
 * can be chained. The constructor creates all three objects and wires the listener fields into
 * them. Callers then set unit ids, size, container and callback, call buildRequest, and then call
 * the load methods, which skip any ad kind whose unit id is still empty. Banner events toggle the
 * container's visibility, interstitial events can reload the interstitial, and rewarded events are
 * forwarded to the AdCallback.
 */
package app.core;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import p1.a_2;
import p1.c_2;
import p1.d_2;
import p1.e_2;
import p1.h_2;
import p1.i_2;

public class AdController {

    private Context context;
    private e_2 bannerView;
    private c_2.b_2 requestBuilder;
    private RelativeLayout container;
    private h_2 interstitialAd;
    /**
     * Empty strings mean unset; the three load methods and showRewarded check these ids before
     * touching the ad objects.
     */
    private String rewardUnitId = "";
    private AdCallback callback;
    private boolean rewardLoaded = false;
    /**
     * Stays null until buildRequest runs, and loadBanner and loadInterstitial pass it on as it is,
     * so buildRequest has to be called before them.
     */
    private c_2 adRequest;
    public z1.b_2 rewardedAd;
    private String bannerUnitId = "";
    private String interstitialUnitId = "";
    private boolean bannerVisible = false;


    /**
     * Field initializers run before this body, so the three listener fields are already built when
     * they are handed over below.
     */
    public AdController(Context context) {
        this.context = context;
        requestBuilder = new c_2.b_2();
        requestBuilder.c("YOUR_TEST_DEVICE_ID");
        bannerView = new e_2(context);
        bannerView.setAdListener(bannerListener);
        interstitialAd = new h_2(context);
        interstitialAd.c(interstitialListener);
        rewardedAd = i_2.a(context);
    }

    public AdController buildRequest() {
        adRequest = requestBuilder.d();
        return this;
    }

    public AdController loadInterstitial() {
        if (!interstitialUnitId.isEmpty())
            interstitialAd.b(adRequest);
        return this;
    }


    public AdController loadBanner() {
        if (!bannerUnitId.isEmpty())
            bannerView.b(adRequest);
        return this;
    }


    /**
     * setCallback must be called first, because callback is used before the request is made. The
     * request comes from a fresh builder, so the call made on requestBuilder in the constructor
     * does not apply to it.
     */
    public void loadRewardedAd() {
        if (!rewardUnitId.isEmpty()) {
            callback.onAdLoading();
            rewardedAd.b(rewardUnitId, new c_2.b_2()
                    .d());
        }
    }

    /**
     * The id is also kept here because loadBanner decides from this copy whether to run.
     */
    public AdController setBannerUnitId(String unitId) {
        bannerUnitId = unitId;
        bannerView.setAdUnitId(unitId);
        return this;
    }

    public AdController setAdSize(d_2 adSize) {
        bannerView.setAdSize(adSize);
        return this;
    }

    /**
     * Must be called before banner events arrive, because bannerListener changes this container's
     * visibility.
     */
    public AdController setContainer(RelativeLayout container) {
        this.container = container;
        container.addView(bannerView);
        return this;
    }

    public AdController setInterstitialUnitId(String unitId) {
        interstitialUnitId = unitId;
        interstitialAd.d(unitId);
        return this;
    }

    public AdController initialize(String mainUnitId) {
        i_2.b(context, mainUnitId);
        return this;
    }

    /**
     * The rewarded listener is attached here rather than in the constructor, so rewarded events
     * reach callback only once a callback has been set.
     */
    public AdController setCallback(AdCallback callback) {
        this.callback = callback;
        rewardedAd.a(rewardedCallback);
        return this;
    }

    public AdController setRewardUnitId(String unitId) {
        rewardUnitId = unitId;
        return this;
    }

    /**
     * Calls f only when a returns true; unlike showRewarded, this method does not check the unit
     * id.
     */
    public void showInterstitial() {
        if (interstitialAd != null) {
            if (interstitialAd.a())
                interstitialAd.f();
        }
    }

    public void showRewarded() {
        if (!rewardUnitId.isEmpty())
            rewardedAd.i();
    }

    /**
     * Forwards three of the rewarded events to callback and ignores the rest; the int passed to G
     * is dropped, so onAdFailed carries no reason.
     */
    z1.c_2 rewardedCallback = new z1.c_2() {
        @Override
        public void X() {
            callback.onAdLoaded();
        }

        @Override
        public void l() {

        }

        @Override
        public void n() {

        }

        @Override
        public void a(final z1.a_2 rewardItem) {
            callback.onRewardEarned(rewardItem);
        }

        @Override
        public void G(int i) {
            callback.onAdFailed();
        }

        @Override
        public void o() {

        }

        @Override
        public void p() {

        }
    };


    /**
     * Shows the container on f and sets it to GONE on d, so a failed banner takes no space in the
     * layout.
     */
    a_2 bannerListener = new a_2() {
        @Override
        public void f() {
            container.setVisibility(View.VISIBLE);
        }

        @Override
        public void d(int i) {
            container.setVisibility(View.GONE);
        }

        @Override
        public void e() {

        }

        @Override
        public void c() {

        }

        @Override
        public void g() {

        }
    };


    /**
     * While bannerVisible is false, as it is from the start, f does nothing and c calls
     * loadInterstitial again with the same adRequest.
     */
    a_2 interstitialListener = new a_2() {
        @Override
        public void f() {
            if (bannerVisible)
                interstitialAd.f();
        }

        @Override
        public void d(int i) {

        }

        @Override
        public void e() {

        }

        @Override
        public void c() {
            if (!bannerVisible) {
                loadInterstitial();
            }
        }

        @Override
        public void g() {

        }
    };


    /**
     * Implemented by the caller: onAdLoading fires from loadRewardedAd, and the other three fire
     * from rewardedCallback.
     */
    public interface AdCallback {
        void onRewardEarned(z1.a_2 rewardItem);

        void onAdLoaded();

        void onAdFailed();

        void onAdLoading();
    }
}
