/*
 * Sets up the app's main screen and its ads. onCreate registers the crash handler, replaces the
 * AppState singleton and inflates the layout. It then chains AdController setup so that the banner
 * and interstitial load at once, with the rewarded ad loaded separately. This activity is the ads'
 * callback: a loaded rewarded ad is shown straight away, and rewards and failures appear as
 * toasts. An interstitial is shown on every pause.
 */
package dev.smsoft.apnatunnel.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.Toast;

import app.core.AdController;
import app.core.CrashHandler;

import dev.smsoft.apnatunnel.R;

import p1.d_2;

import s2.AppState;

public class MainActivity extends Activity implements AdController.AdCallback {
    AdController adController;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Registered first so that failures in the rest of onCreate are already caught by the
        // handler.
        CrashHandler.instance.register(getApplicationContext());
        // A new instance on each onCreate, set before the layout inflates its fragments, since
        // code outside this class reads AppState.instance.
        AppState.instance = new AppState(this);
        setContentView(R.layout.activity_main);
        adController = new AdController(this)
                .initialize(getString(R.string.ad_app_id))
                .setContainer(findViewById(R.id.ad_container))
                .setAdSize(d_2.a)
                .setBannerUnitId(getString(R.string.banner_unit_id))
                .setInterstitialUnitId(getString(R.string.interstitial_unit_id))
                .setRewardUnitId(getString(R.string.reward_unit_id))
                .setCallback(this)
                .buildRequest()
                .loadBanner()
                .loadInterstitial();
        // This call's result is not chained. Once the rewarded ad loads, onAdLoaded shows it, so
        // at startup the user sees it and gets the "Reward earned" toast.
        adController.loadRewardedAd();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Whether a new interstitial follows a shown one depends on the interstitial unit id that
        // is set at the time.
        adController.showInterstitial();
    }

    @Override
    public void onRewardEarned(z1.a_2 rewardItem) {
        Toast.makeText(this, "Reward earned", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAdLoaded() {
        adController.showRewarded();
    }

    @Override
    public void onAdFailed() {
        Toast.makeText(this, "Ad failed to load", Toast.LENGTH_SHORT).show();
    }

    /**
     * No feedback while an ad is loading.
     */
    @Override
    public void onAdLoading() {
    }
}
