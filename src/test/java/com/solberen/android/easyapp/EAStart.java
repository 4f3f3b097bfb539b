/*
 * Launches the main activity under Robolectric and prints the module list, the shown fragment with
 * its last loaded URL, and the options menu titles.
 */
package com.solberen.android.easyapp;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;

import com.solberen.android.easyapp.base.activities.EAMainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;

/**
 * Starts the app as its host would, under Robolectric, and prints what the screen shows. Not one
 * of the tests: README.md runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class EAStart {

    /**
     * A depth-first search that returns the first Spinner in child order, or null when the tree
     * has none.
     */
    private static Spinner findSpinner(View view) {
        if (view instanceof Spinner) {
            return (Spinner) view;
        }
        // The instanceof check in the loop condition makes a view that is not a group skip the
        // loop at once.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            Spinner spinner = findSpinner(((ViewGroup) view).getChildAt(i));
            if (spinner != null) {
                return spinner;
            }
        }
        return null;
    }

    @Test
    public void start() {
        EAMainActivity activity = Host.launch().get();

        // The action bar's list navigation appears as a Spinner somewhere under the decor view.
        Spinner modules = findSpinner(activity.getWindow().getDecorView());
        for (int i = 0; i < modules.getCount(); i++) {
            // The selected module gets a "* " mark and the others get two spaces, so the titles
            // line up.
            System.out.println((i == modules.getSelectedItemPosition() ? "* " : "  ") + modules.getItemAtPosition(i));
        }
        System.out.println("Shown: " + Host.shownFragment(activity).getClass().getSimpleName()
                + " at " + shadowOf(Host.webView(activity)).getLastLoadedUrl());

        RoboMenu menu = Host.optionsMenu(activity);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Menu item: " + menu.getItem(i).getTitle());
        }
    }
}
