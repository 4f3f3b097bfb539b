/*
 * Drives the Volusion store module through a launched main activity. The store list loads in a web
 * view, product links open a detail screen, and a cart URL is looked up through the API proxy. The
 * cart screen must survive activity recreation. Tests that use the proxy start it themselves, and
 * the @After hook stops it so it is not left running for the next test. A look-up answered with an
 * empty object leaves the cart URL null, and a recreated fragment must then ask again. The last
 * two tests cover a module ID with no data and the child APIs built for widget 62.
 */
package com.solberen.android.easyapp.modules.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.actionbarsherlock.app.ActionBar;
import com.solberen.android.easyapp.Host;
import com.solberen.android.easyapp.base.activities.EAMainActivity;
import com.solberen.android.easyapp.base.models.EAObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class EAVolusionStoreModuleFragmentTest {
    private static final String STORE_URL = "https://volusion.example.com/app/7/module/62/store";
    private static final String PRODUCT_URL = "https://volusion.example.com/app/7/product/3";
    private static final String CART_URL = "https://volusion.example.com/app/7/cart";
    /**
     * Start of the javascript: URL that a screen loads once its page has played out; tests check
     * only this prefix, not the whole script.
     */
    private static final String SCRIPT_START = "javascript:(function(){var f=";

    @After
    public void stopApiProxy() {
        Host.stopApiProxy();
    }

    /**
     * Selects action bar navigation item 1, which these tests expect to show the Volusion store
     * fragment, then lets queued work run.
     */
    private static ActivityController<EAMainActivity> launchVolusionStore() {
        ActivityController<EAMainActivity> controller = Host.launch();
        controller.get().getSupportActionBar().setSelectedNavigationItem(1);
        Host.idle();
        return controller;
    }

    @Test
    public void productLinkOpensDetailAndCartOpensTheCartScreen() throws Exception {
        Host.startApiProxy();
        ActivityController<EAMainActivity> controller = launchVolusionStore();
        EAMainActivity activity = controller.get();
        EAVolusionStoreModuleFragment store = (EAVolusionStoreModuleFragment) Host.shownFragment(activity);
        WebView storeView = Host.webView(activity);
        // The store list loads the store URL, with the app's user-agent suffix and without the up
        // arrow.
        assertEquals(STORE_URL, shadowOf(storeView).getLastLoadedUrl());
        assertTrue(storeView.getSettings().getUserAgentString().endsWith("; Solberen-Android"));
        assertEquals(0, activity.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // The cart URL arrives asynchronously from the proxy look-up, so the test waits until the
        // fragment holds it before tapping Cart.
        Host.idleUntil(() -> CART_URL.equals(store.getCartUrl()));

        // Returning true means the store client handles the product link itself instead of
        // navigating the store web view, and the product opens in a new detail screen.
        assertTrue(shadowOf(storeView).getWebViewClient().shouldOverrideUrlLoading(storeView, PRODUCT_URL));
        Host.idle();
        WebView detailView = Host.webView(activity);
        assertEquals(PRODUCT_URL, shadowOf(detailView).getLastLoadedUrl());
        // Once the page has played out, the detail screen loads its script URL.
        Host.playPage(detailView, PRODUCT_URL);
        assertTrue(shadowOf(detailView).getLastLoadedUrl().startsWith(SCRIPT_START));

        Host.tap(activity, "Cart");
        Host.idle();
        assertTrue(Host.shownFragment(activity) instanceof EAVolusionStoreCartModuleFragment);

        // Recreated, the cart screen keeps its URL and script
        controller.recreate();
        Host.idle();
        WebView cartView = Host.webView(controller.get());
        assertEquals(CART_URL, shadowOf(cartView).getLastLoadedUrl());
        Host.playPage(cartView, CART_URL);
        assertTrue(shadowOf(cartView).getLastLoadedUrl().startsWith(SCRIPT_START));

        // Back leaves the cart and the detail screens for the store list
        controller.get().onBackPressed();
        controller.get().onBackPressed();
        Host.idle();
        assertTrue(Host.shownFragment(controller.get()) instanceof EAVolusionStoreModuleFragment);
    }

    @Test
    public void recreatedAfterALookUpWithoutACartUrlAsksAgain() throws Exception {
        Host.answerLookUps("{}");
        ActivityController<EAMainActivity> controller = launchVolusionStore();
        EAVolusionStoreModuleFragment store = (EAVolusionStoreModuleFragment) Host.shownFragment(controller.get());
        // Waits for the look-up to end with no cart URL, then restarts the proxy so that the
        // recreated fragment's new look-up can succeed.
        Host.idleUntil(() -> store.getCartUrl() == null);
        Host.stopApiProxy();
        Host.startApiProxy();

        controller.recreate();
        Host.idle();
        EAVolusionStoreModuleFragment recreated = (EAVolusionStoreModuleFragment) Host.shownFragment(controller.get());
        Host.idleUntil(() -> CART_URL.equals(recreated.getCartUrl()));
        assertEquals(CART_URL, recreated.getCartUrl());
    }

    @Test
    public void pageStartAwayFromTheStoreOpensDetailThenTheStoreReloads() {
        EAMainActivity activity = launchVolusionStore().get();
        WebView storeView = Host.webView(activity);
        WebViewClient client = shadowOf(storeView).getWebViewClient();

        // A page start for a non-store URL opens that URL in a detail screen; a second such start
        // on the same store view must instead reload the store URL there.
        client.onPageStarted(storeView, PRODUCT_URL, null);
        Host.idle();
        assertEquals(PRODUCT_URL, shadowOf(Host.webView(activity)).getLastLoadedUrl());

        client.onPageStarted(storeView, PRODUCT_URL, null);
        assertEquals(STORE_URL, shadowOf(storeView).getLastLoadedUrl());
    }

    @Test
    public void storeWithoutDataReportsItAndLoadsNothing() {
        EAMainActivity activity = Host.launch().get();
        Bundle arguments = new Bundle();
        arguments.putString("moduleID", "unknown");
        activity.loadFragment(Host.shownFragment(activity), EAVolusionStoreModuleFragment.class.getName(), arguments);
        Host.idle();

        // An unknown module ID has no store data, so a toast is shown and no URL is loaded.
        assertEquals("Failed to retrieve store data.", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(Host.webView(activity)).getLastLoadedUrl());
    }

    @Test
    public void updateDataBuildsOneApiPerTrait() {
        // Widget 62 gets one child API per trait, two here: the first carries the store name and
        // description, and the second has widget ID 6201.
        List<? extends EAObject> apis = Host.launch().get().getWidget("62").getChildren();
        assertEquals(2, apis.size());
        assertEquals("storeName", apis.get(0).getObjectName());
        assertEquals("Example Volusion Store", apis.get(0).getObjectDescription());
        assertEquals("6201", apis.get(1).getWidgetID());
    }
}
