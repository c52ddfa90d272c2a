/*
 * Launches the activity under Robolectric with a fake installed WebView package and a replacement
 * service-worker controller, then checks that its bridge's WebView loaded the local origin and
 * that the bundled index page exists among the assets.
 */
package com.taltatia.palmvoice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.webkit.ServiceWorkerClient;
import android.webkit.ServiceWorkerController;
import android.webkit.ServiceWorkerWebSettings;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = MainActivityTest.ShadowServiceWorkerController.class)
public class MainActivityTest {

    /** Stands in for the device's WebView service, which Robolectric leaves out. */
    @Implements(ServiceWorkerController.class)
    public static class ShadowServiceWorkerController {
        @Implementation
        protected static ServiceWorkerController getInstance() {
            // Settings come back null and client registration is ignored, so service-worker calls
            // during activity setup neither need nor touch a real WebView service.
            return new ServiceWorkerController() {
                public ServiceWorkerWebSettings getServiceWorkerWebSettings() {
                    return null;
                }

                public void setServiceWorkerClient(ServiceWorkerClient client) {
                }
            };
        }
    }

    @Test
    public void launchLoadsTheWebApp() throws Exception {
        // Stands in for the device's installed WebView, which Robolectric leaves out.
        PackageInfo webView = new PackageInfo();
        webView.packageName = "webview";
        webView.versionName = "60";
        ShadowWebView.setCurrentWebViewPackage(webView);

        // setup() drives the activity through create, start and resume before returning it.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The shadow records the most recent URL passed to the WebView.
        assertEquals("https://localhost", shadowOf(activity.getBridge().getWebView()).getLastLoadedUrl());
        // open throws if the asset is missing, which fails the test; close releases the stream.
        activity.getAssets().open("public/index.html").close();
    }
}
