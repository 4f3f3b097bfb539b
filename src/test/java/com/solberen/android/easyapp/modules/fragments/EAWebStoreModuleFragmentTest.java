/*
 * Exercises the web store module, which shows a shop in a single web view and reaches its cart
 * through a URL supplied by the API proxy look-up. The tests cover several behaviours. The view
 * stays hidden until the injected script loads. Cart and home change the page, and the up arrow
 * follows the history. A toast appears when Cart is tapped before a cart URL is known. The script
 * and cart URL survive recreation through saved instance state, even with the proxy stopped.
 */
package com.solberen.android.easyapp.modules.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.actionbarsherlock.app.ActionBar;
import com.solberen.android.easyapp.Host;
import com.solberen.android.easyapp.base.activities.EAMainActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EAWebStoreModuleFragmentTest {
    private static final String START_URL = "https://shop.example.com/";
    private static final String CART_URL = "https://shop.example.com/cart";
    private static final String SCRIPT_START = "javascript:(function(){var h=";

    @After
    public void stopApiProxy() {
        Host.stopApiProxy();
    }

    /**
     * True when the DISPLAY_HOME_AS_UP bit is set in the action bar's display options, which shows
     * the up arrow.
     */
    private static boolean arrowShown(EAMainActivity activity) {
        return (activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0;
    }

    /**
     * Taps Cart until the look-up has answered and the cart loads.
     */
    private static void tapCartOnceLoaded(EAMainActivity activity, WebView webView) throws Exception {
        // The tap is repeated inside the wait because a tap made before the look-up answers only
        // shows a toast and loads nothing.
        Host.idleUntil(() -> {
            Host.tap(activity, "Cart");
            return CART_URL.equals(shadowOf(webView).getLastLoadedUrl());
        });
        assertEquals(CART_URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void cartLoadsInTheWebViewAndHomeReloadsTheStore() throws Exception {
        Host.startApiProxy();
        EAMainActivity activity = Host.launch().get();
        WebView webView = Host.webView(activity);
        assertEquals(START_URL, shadowOf(webView).getLastLoadedUrl());

        // Hidden from page start until the script has been loaded
        shadowOf(webView).getWebViewClient().onPageStarted(webView, START_URL, null);
        assertEquals(View.INVISIBLE, webView.getVisibility());
        Host.playPage(webView, START_URL);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(SCRIPT_START));
        assertEquals(View.VISIBLE, webView.getVisibility());

        tapCartOnceLoaded(activity, webView);
        Host.playPage(webView, CART_URL);
        // With the start page behind it in history, the cart page shows the up arrow.
        assertTrue(arrowShown(activity));

        Host.home(activity);
        assertEquals(START_URL, shadowOf(webView).getLastLoadedUrl());
        Host.playPage(webView, START_URL);
        // Home reloads the start URL without leaving back history, so the arrow is gone.
        assertTrue(!webView.canGoBack() && !arrowShown(activity));
    }

    @Test
    public void cartBeforeTheLookUpHasAnsweredShowsAToast() {
        Host.tap(Host.launch().get(), "Cart");
        assertEquals("Error: Data has not finished loading", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void recreatedKeepsScriptAndCartUrlWithoutANewLookUp() throws Exception {
        Host.startApiProxy();
        ActivityController<EAMainActivity> controller = Host.launch();
        tapCartOnceLoaded(controller.get(), Host.webView(controller.get()));
        // The proxy is stopped before recreation, so after recreation the cart URL can only come
        // from saved state.
        Host.stopApiProxy();

        controller.recreate();
        Host.idle();
        WebView webView = Host.webView(controller.get());
        Host.playPage(webView, START_URL);
        assertTrue(shadowOf(webView).getLastLoadedUrl().startsWith(SCRIPT_START));
        Host.tap(controller.get(), "Cart");
        assertEquals(CART_URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void recreatedAfterALookUpWithoutACartUrlStillShowsTheToast() throws Exception {
        Host.answerLookUps("{}");
        ActivityController<EAMainActivity> controller = Host.launch();
        Fragment store = Host.shownFragment(controller.get());
        // Polls the saved state until mCartUrl is present but null, which shows the look-up has
        // ended without a cart URL.
        Host.idleUntil(() -> {
            Bundle state = new Bundle();
            store.onSaveInstanceState(state);
            return state.containsKey("mCartUrl") && state.getString("mCartUrl") == null;
        });

        controller.recreate();
        Host.idle();
        Host.tap(controller.get(), "Cart");
        // A null cart URL restored from saved state still leads to the not-finished-loading toast.
        assertEquals("Error: Data has not finished loading", ShadowToast.getTextOfLatestToast());
    }
}
