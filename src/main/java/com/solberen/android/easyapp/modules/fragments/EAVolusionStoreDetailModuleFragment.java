/*
 * Shows one store product page in a web view and adds a shopping cart button to the action bar.
 * The detail URL, cart URL and script string arrive as fragment arguments on first creation and
 * come back from the saved state afterwards. The detail URL is what the base class loads, and the
 * script is loaded after every finished page. The cart button's listener opens the cart fragment
 * and reads the cart URL and script through getCartUrl and getJavaScriptFormat.
 */
package com.solberen.android.easyapp.modules.fragments;

import android.os.Bundle;
import android.webkit.WebView;

import com.actionbarsherlock.view.Menu;
import com.solberen.android.easyapp.base.fragments.EAWebViewClient;
import com.solberen.android.easyapp.base.fragments.EAWebViewFragment;
import com.solberen.android.easyapp.base.menuitems.ShoppingCartMenuItem;
import com.solberen.android.easyapp.base.models.EAObject;

public class EAVolusionStoreDetailModuleFragment extends EAWebViewFragment
		implements ShoppingCartMenuItem.ShoppingCartMenuItemListener.ShoppingCartMenuItemClickHandler {

	/**
	 * The store list fragment fills these keys when it opens this one; PARCEL_CART_URL is also the
	 * key handed to the cart menu listener and matches the cart fragment's own key value.
	 */
	public static final String PARCEL_STORE_DETAIL_URL = "mProductDetailUrl";
	public static final String PARCEL_CART_URL = "mCartUrl";
	public static final String PARCEL_JS_FORMAT = "VolusionDetailJSFormat";

	// Resources
	private String mStoreDetailUrl;
	private String mCartUrl;
	private String mJavascriptFormat;

	// Shopping cart button
	private ShoppingCartMenuItem.ShoppingCartMenuItemListener shoppingCartMenuItemListener = 
			new ShoppingCartMenuItem.ShoppingCartMenuItemListener(this, EAVolusionStoreCartModuleFragment.class, PARCEL_CART_URL, this);
	
	/**
	 * The empty defaults mean both getters return an empty string rather than null if called
	 * before onCreate.
	 */
	public EAVolusionStoreDetailModuleFragment() {
		// Default set serverSideCall to false
		super(false);

		// Set defaults
		mStoreDetailUrl = "";
		mCartUrl = "";
		mJavascriptFormat = "";
	}

	@Override
	public EAWebViewClient getClient() {
		return new EAWebViewClient(getSherlockActivity(), mProgressViewController, mWebView) {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Add JS if we have it
				if ((mJavascriptFormat != null)	&& (mJavascriptFormat.length() > 0)) {
					// Because this sits in onPageFinished, the script is loaded again after each
					// page the web view finishes, not just the first.
					view.loadUrl(mJavascriptFormat);
				}
			}
		};
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			mStoreDetailUrl = savedInstanceState.getString(PARCEL_STORE_DETAIL_URL);
			mCartUrl = savedInstanceState.getString(PARCEL_CART_URL);
			mJavascriptFormat = savedInstanceState.getString(PARCEL_JS_FORMAT);
		} else {
			// With no saved state the arguments bundle is required; a missing key leaves the field
			// null, which the script check tolerates but getCartUrl passes on unchanged.
			mStoreDetailUrl = getArguments().getString(PARCEL_STORE_DETAIL_URL);
			mCartUrl = getArguments().getString(
					EAVolusionStoreDetailModuleFragment.PARCEL_CART_URL);
			mJavascriptFormat = getArguments().getString(
					EAVolusionStoreDetailModuleFragment.PARCEL_JS_FORMAT);
		}
	}
	
	/**
	 * The cart item is added after the base items, and a new ShoppingCartMenuItem is built each
	 * time this runs, always reusing the single listener field.
	 */
	@Override
	public void addOptionsMenuItems(Menu menu, int actionBarColor) {
		// Add homebutton, etc.
		super.addOptionsMenuItems(menu, actionBarColor);
		
		// Then, add our shopping cart menu
		new ShoppingCartMenuItem(actionBarColor, getSherlockActivity(), shoppingCartMenuItemListener, menu);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putString(PARCEL_STORE_DETAIL_URL, mStoreDetailUrl);
		outState.putString(PARCEL_CART_URL, mCartUrl);
		outState.putString(PARCEL_JS_FORMAT, mJavascriptFormat);
	}

	@Override
	public String determineDataToLoadFromObject(EAObject dataObject) {
		// The data object is ignored; the page always comes from the URL given in the arguments.
		return mStoreDetailUrl;
	}

	// ===========================================================
	// ShoppingCartMenuItemClickHandler Functions
	// ===========================================================

	@Override
	public String getCartUrl() {
		// This serves the cart menu listener, which was constructed with this fragment as its
		// click handler.
		return mCartUrl;
	}

	@Override
	public String getJavaScriptFormat() {
		return mJavascriptFormat;
	}
}
