/*
 * Adds a cart item to the action bar; tapping it pushes a cart fragment onto the back stack.
 * WebLinkMenuItem picks one of the two cart icons by the bar's brightness. The listener builds the
 * fragment's arguments from its handler at tap time and asks EAMainActivity to show the fragment.
 */
package com.solberen.android.easyapp.base.menuitems;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.solberen.android.easyapp.R;
import com.solberen.android.easyapp.base.activities.EAMainActivity;
import com.solberen.android.easyapp.modules.fragments.EAVolusionStoreCartModuleFragment;

/**
 * The "Cart" action bar item.
 */
public class ShoppingCartMenuItem extends WebLinkMenuItem {
    private static final String CART_BUTTON_TITLE = "Cart";

    public ShoppingCartMenuItem(int actionBarColor, SherlockFragmentActivity activity, ShoppingCartMenuItemListener listener, Menu menu) {
        // The dark icon comes first and the light one second, as WebLinkMenuItem expects; it shows
        // the light icon when the bar's brightness is below 128.
        super(actionBarColor, activity, R.drawable.icon_shoppingcart_dark, R.drawable.icon_shoppingcart_light,
                CART_BUTTON_TITLE, listener, menu);
    }

    /**
     * A tap opens the cart fragment with the handler's cart URL and script. The activity is found
     * at tap time, since the listener is made before its fragment is attached.
     */
    public static class ShoppingCartMenuItemListener implements MenuItem.OnMenuItemClickListener {
        /**
         * The handler is asked for its values on each tap, so a cart URL that changes after the
         * item is made is still the one opened.
         */
        public interface ShoppingCartMenuItemClickHandler {
            String getCartUrl();

            String getJavaScriptFormat();
        }

        private final Fragment mFragment;
        private final Class<? extends Fragment> mCartFragmentClass;
        /**
         * The caller chooses the argument key for the cart URL, while the script always goes under
         * the cart fragment's PARCEL_CART_JS_FORMAT key.
         */
        private final String mCartUrlKey;
        private final ShoppingCartMenuItemClickHandler mHandler;

        public ShoppingCartMenuItemListener(Fragment fragment, Class<? extends Fragment> cartFragmentClass,
                                            String cartUrlKey, ShoppingCartMenuItemClickHandler handler) {
            mFragment = fragment;
            mCartFragmentClass = cartFragmentClass;
            mCartUrlKey = cartUrlKey;
            mHandler = handler;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            Bundle arguments = new Bundle();
            arguments.putString(mCartUrlKey, mHandler.getCartUrl());
            // loadFragment puts the cart fragment in place of the current screen, so back returns
            // to the screen that held the menu.
            arguments.putString(EAVolusionStoreCartModuleFragment.PARCEL_CART_JS_FORMAT, mHandler.getJavaScriptFormat());
            ((EAMainActivity) mFragment.getActivity()).loadFragment(mFragment, mCartFragmentClass.getName(), arguments);
            // Returning true marks the click as handled.
            return true;
        }
    }
}
