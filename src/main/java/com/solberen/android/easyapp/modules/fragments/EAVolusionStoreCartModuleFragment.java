/*
 * Shows a store cart page in a web view. The cart URL and a script string come from the fragment
 * arguments on first creation and from the saved state after recreation. The cart URL is what
 * determineDataToLoadFromObject hands the base class to load, and the script is loaded after every
 * finished page.
 */
package com.solberen.android.easyapp.modules.fragments;

import android.os.Bundle;
import android.webkit.WebView;

import com.solberen.android.easyapp.base.fragments.EAWebViewClient;
import com.solberen.android.easyapp.base.fragments.EAWebViewFragment;
import com.solberen.android.easyapp.base.models.EAObject;

public class EAVolusionStoreCartModuleFragment extends EAWebViewFragment {

	/**
	 * The detail and store fragments give their cart menu listener a key with this same value,
	 * mCartUrl, so the strings must stay equal.
	 */
	public static final String PARCEL_CART_URL = "mCartUrl";
	public static final String PARCEL_CART_JS_FORMAT = "VolusionCartJSFormat";

	// Resources
	private String mCartUrl;
	private String mJavaScriptFormat;

	public EAVolusionStoreCartModuleFragment() {
		// Default set serverSideCall to false
		super(false);

		// Set defaults
		mCartUrl = "";
		// These empty defaults are replaced in onCreate, which may set null if a key is absent.
		mJavaScriptFormat = "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (savedInstanceState != null) {
			mCartUrl = savedInstanceState.getString(PARCEL_CART_URL);
			mJavaScriptFormat = savedInstanceState
					.getString(PARCEL_CART_JS_FORMAT);
		} else {
			// With no saved state, arguments are required; getArguments returning null would throw
			// here.
			mCartUrl = getArguments().getString(PARCEL_CART_URL);
			mJavaScriptFormat = getArguments().getString(
					EAVolusionStoreCartModuleFragment.PARCEL_CART_JS_FORMAT);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Both values are written under the same keys onCreate reads, so a recreated fragment
		// restores them without touching the arguments.
		outState.putString(PARCEL_CART_URL, mCartUrl);
		outState.putString(PARCEL_CART_JS_FORMAT, mJavaScriptFormat);
	}

	@Override
	public String determineDataToLoadFromObject(EAObject dataObject) {
		// The data object is ignored, so the page is always the cart URL.
		return mCartUrl;
	}
	
	@Override
	public EAWebViewClient getClient() {
		return new EAWebViewClient(getSherlockActivity(), mProgressViewController, mWebView) {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);

				// Add JS if we have it
				if ( ( mJavaScriptFormat != null ) && ( mJavaScriptFormat.length() > 0 ) ) {
					// This runs after super, so the base client's finish handling comes first;
					// loadUrl executes the string as script when it is a javascript: URL.
					view.loadUrl(mJavaScriptFormat);
				}
			}
		};
	}
}
