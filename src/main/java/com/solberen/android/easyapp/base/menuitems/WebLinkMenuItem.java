package com.solberen.android.easyapp.base.menuitems;

import android.graphics.Color;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;

/**
 * An action bar item with a title and an icon: the light icon on a dark action bar, the dark
 * icon on a light one. A tap goes to the listener.
 */
public class WebLinkMenuItem {

    public WebLinkMenuItem(int actionBarColor, SherlockFragmentActivity activity, int darkIcon, int lightIcon,
                           String title, MenuItem.OnMenuItemClickListener listener, Menu menu) {
        // Perceived brightness, 0 to 255
        int brightness = (Color.red(actionBarColor) * 299 + Color.green(actionBarColor) * 587
                + Color.blue(actionBarColor) * 114) / 1000;

        MenuItem item = menu.add(title);
        item.setIcon(brightness < 128 ? lightIcon : darkIcon);
        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        item.setOnMenuItemClickListener(listener);
    }
}
