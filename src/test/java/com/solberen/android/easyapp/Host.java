package com.solberen.android.easyapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solberen.android.easyapp.base.activities.EAMainActivity;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.function.BooleanSupplier;

import apiproxy.ApiProxyStub;

/**
 * Plays the host's part for the tests: the API proxy stand-in, the launch, the main looper, the
 * action bar's items and the web view's page loads.
 */
public class Host {
    private static HttpServer apiProxy;

    /**
     * Starts the API proxy stand-in on the port of the api_proxy_base_url setting.
     */
    public static void startApiProxy() throws Exception {
        apiProxy = ApiProxyStub.start(apiProxyPort(), Path.of("stubs/stores.properties"));
    }

    /**
     * Starts a proxy on that port that gives every look-up this answer.
     */
    public static void answerLookUps(String answer) throws Exception {
        apiProxy = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), apiProxyPort()), 0);
        apiProxy.createContext("/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        apiProxy.start();
    }

    private static int apiProxyPort() {
        return URI.create(RuntimeEnvironment.getApplication().getString(R.string.api_proxy_base_url)).getPort();
    }

    public static void stopApiProxy() {
        if (apiProxy != null) {
            apiProxy.stop(0);
            apiProxy = null;
        }
    }

    public static ActivityController<EAMainActivity> launch() {
        ActivityController<EAMainActivity> controller = Robolectric.buildActivity(EAMainActivity.class).setup();
        idle();
        return controller;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the main looper until the condition holds, for five seconds at most.
     */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 250 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
    }

    public static Fragment shownFragment(EAMainActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    public static WebView webView(EAMainActivity activity) {
        return shownFragment(activity).getView().findViewById(R.id.webview);
    }

    /**
     * Plays a page load as a web view does: a history entry, then the client's callbacks.
     */
    public static void playPage(WebView webView, String url) {
        shadowOf(webView).pushEntryToHistory(url);
        WebViewClient client = shadowOf(webView).getWebViewClient();
        client.onPageStarted(webView, url, null);
        client.onPageFinished(webView, url);
    }

    /**
     * Taps the action bar's home item, as the platform hands it on.
     */
    public static void home(EAMainActivity activity) {
        activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home));
    }

    /**
     * The options menu, built as the platform builds it.
     */
    public static RoboMenu optionsMenu(EAMainActivity activity) {
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreatePanelMenu(Window.FEATURE_OPTIONS_PANEL, menu);
        return menu;
    }

    /**
     * Taps the options menu's item with that title.
     */
    public static void tap(EAMainActivity activity, String title) {
        ((RoboMenuItem) optionsMenu(activity).findMenuItem(title)).click();
    }
}
