/*
 * Robolectric tests of AdController, run through MainActivity and then on a fresh controller.
 * Reflection reads private fields: MainActivity's adController, and the AdController's
 * interstitialAd, whose a() reports whether it is loaded. The first test checks startup and the
 * interstitial shown on pause. The second calls the listeners' callbacks directly to show how the
 * unit ids decide what loads, hides or toasts.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.RelativeLayout;

import dev.smsoft.apnatunnel.AppHost;
import dev.smsoft.apnatunnel.R;
import dev.smsoft.apnatunnel.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import p1.h_2;

@RunWith(RobolectricTestRunner.class)
public class AdControllerTest {

    /**
     * getDeclaredField finds only fields declared by owner itself, so owner must be the class that
     * declares the field.
     */
    private static Object field(Class<?> owner, Object object, String name)
            throws ReflectiveOperationException {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(object);
    }

    private static boolean interstitialLoaded(AdController ads) throws ReflectiveOperationException {
        return ((h_2) field(AdController.class, ads, "interstitialAd")).a();
    }

    @Test
    public void startShowsBannerRewardsUserAndShowsInterstitialOnPause() throws ReflectiveOperationException {
        // The service is bound first because the activity's fragments bind JxVPNService while it
        // starts.
        AppHost.bindService();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        RelativeLayout container = controller.get().findViewById(R.id.ad_container);
        assertEquals(View.VISIBLE, container.getVisibility());
        assertEquals(1, container.getChildCount());
        // The rewarded ad loaded during setup, onAdLoaded showed it, and the reward produced this
        // toast.
        assertEquals("Reward earned", ShadowToast.getTextOfLatestToast());
        AdController ads = (AdController) field(MainActivity.class, controller.get(), "adController");
        assertTrue(interstitialLoaded(ads));

        // With no id to load the next one, the shown interstitial stays unloaded.
        ads.setInterstitialUnitId("");
        // The pause shows the interstitial, which is marked unloaded as it closes; the reload with
        // an empty id fails, so a() stays false.
        controller.pause();
        assertFalse(interstitialLoaded(ads));
    }

    @Test
    public void unitIdGatesFailuresAndInterstitialReload() throws ReflectiveOperationException {
        AppHost.bindService();
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // Cleared so the null check below sees only toasts from this controller.
        ShadowToast.reset();
        RelativeLayout container = new RelativeLayout(activity);
        // No interstitial or rewarded id is set, so those loads fail. The assertions below show
        // that these failures raise no toast.
        AdController ads = new AdController(activity)
                .setContainer(container)
                .setBannerUnitId("banner")
                .setCallback(activity)
                .buildRequest()
                .loadInterstitial();
        ads.loadRewardedAd();
        // Showing an interstitial that is not loaded does nothing.
        ads.showInterstitial();
        assertFalse(interstitialLoaded(ads));
        assertNull(ShadowToast.getTextOfLatestToast());

        // A banner failure hides the container; loading again with the "banner" id succeeds and
        // shows it again.
        ads.bannerListener.d(3);
        assertEquals(View.GONE, container.getVisibility());
        ads.loadBanner();
        assertEquals(View.VISIBLE, container.getVisibility());

        ads.setInterstitialUnitId("interstitial");
        // A closed callback reloads the interstitial, which now succeeds because an id is set.
        ads.interstitialListener.c();
        assertTrue(interstitialLoaded(ads));

        // A rewarded failure reaches MainActivity.onAdFailed, which shows its toast.
        ads.rewardedCallback.G(3);
        assertEquals("Ad failed to load", ShadowToast.getTextOfLatestToast());
    }
}
