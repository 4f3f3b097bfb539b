/*
 * Checks the main activity's module switching and the order in which it handles the back button,
 * under Robolectric.
 */
package com.solberen.android.easyapp.base.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.solberen.android.easyapp.Host;
import com.solberen.android.easyapp.modules.fragments.EAVolusionStoreModuleFragment;
import com.solberen.android.easyapp.modules.fragments.EAWebStoreModuleFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EAMainActivityTest {

    @Test
    public void startListsTheModulesAndOpensTheFirst() {
        EAMainActivity activity = Host.launch().get();
        // The modules.json asset the tests run with holds two modules, and the first one is shown
        // at launch.
        assertEquals(2, activity.getSupportActionBar().getNavigationItemCount());
        assertTrue(Host.shownFragment(activity) instanceof EAWebStoreModuleFragment);

        activity.getSupportActionBar().setSelectedNavigationItem(1);
        // The selection's fragment transaction is committed but not run at once, so the main
        // looper must idle before the check.
        Host.idle();
        assertTrue(Host.shownFragment(activity) instanceof EAVolusionStoreModuleFragment);
    }

    @Test
    public void backGoesBackInTheWebViewBeforeLeaving() {
        EAMainActivity activity = Host.launch().get();
        WebView webView = Host.webView(activity);
        shadowOf(webView).pushEntryToHistory("https://shop.example.com/");
        // Two history entries make canGoBack true, so the first back press goes to the web view.
        shadowOf(webView).pushEntryToHistory("https://shop.example.com/item");

        activity.onBackPressed();
        // One step back leaves a single entry, so canGoBack is false, and the activity must still
        // be running.
        assertFalse(webView.canGoBack() || activity.isFinishing());
        activity.onBackPressed();
        // With no web history and no back-stack entries, the default back finishes the activity.
        assertTrue(activity.isFinishing());
    }
}
