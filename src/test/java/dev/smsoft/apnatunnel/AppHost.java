package dev.smsoft.apnatunnel;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;

import dev.smsoft.apnatunnel.core.JxVPNService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Robolectric does not create a bound service by itself: this builds JxVPNService and hands on its
 * binder.
 */
public final class AppHost {

    public static JxVPNService bindService() {
        Application application = RuntimeEnvironment.getApplication();
        JxVPNService service = Robolectric.buildService(JxVPNService.class).create().get();
        shadowOf(application).setComponentNameAndServiceForBindService(
                new ComponentName(application, JxVPNService.class), service.onBind(null));
        return service;
    }
}
