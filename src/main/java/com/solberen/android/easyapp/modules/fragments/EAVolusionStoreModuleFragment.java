package com.solberen.android.easyapp.modules.fragments;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.actionbarsherlock.view.Menu;
import com.solberen.android.easyapp.base.exceptions.FailedToResolveSolberenUrlException;
import com.solberen.android.easyapp.base.fragments.EAWebViewClient;
import com.solberen.android.easyapp.base.fragments.EAWebViewFragment;
import com.solberen.android.easyapp.base.interfaces.EANetworkingManagerPostCallback;
import com.solberen.android.easyapp.base.managers.EANetworkingManager;
import com.solberen.android.easyapp.base.menuitems.ShoppingCartMenuItem;
import com.solberen.android.easyapp.base.models.EAObject;
import com.solberen.android.easyapp.base.models.EAWidget;
import com.solberen.android.easyapp.base.utilities.general.EAUtils;
import com.solberen.android.easyapp.modules.models.EAVolusionStoreModule;
import com.solberen.android.easyapp.modules.models.apiproxy.EAStore;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Store list page. Navigations away from the store URL are turned into a pushed
 * EAVolusionStoreDetailModuleFragment that carries the cart URL and script.
 */
public class EAVolusionStoreModuleFragment extends EAWebViewFragment
		implements ShoppingCartMenuItem.ShoppingCartMenuItemListener.ShoppingCartMenuItemClickHandler {

	// Parcel constants
	private static final String PARCEL_CART_URL = "mCartUrl";
	private static final String PARCEL_STORE_BASE_API_URL = "mBaseStoreApi";
	private static final String PARCEL_JS_FORMAT = "VolJSFormat";

	// Resources
	private String mCartUrl;
	/**
	 * Set when a navigation was diverted to a detail fragment. The next page start then reloads
	 * the store list instead. It is not saved with the instance state.
	 */
	private boolean mIsLoading;
	private String mJavascriptFormat;
	private String moduleWebViewEndpointUrl;

	// Shopping cart menu button
	private ShoppingCartMenuItem.ShoppingCartMenuItemListener shoppingCartMenuItemListener = 
			new ShoppingCartMenuItem.ShoppingCartMenuItemListener(this, EAVolusionStoreCartModuleFragment.class, PARCEL_CART_URL, this);
	
	public EAVolusionStoreModuleFragment() {
		// Set defaults
		super(false);
		moduleWebViewEndpointUrl = "";
		mCartUrl = "";
		mIsLoading = false;
		mJavascriptFormat = "";
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// No arguments are read. On a fresh create these fields stay at the constructor's empty
		// defaults until dataReceived fills them.
		if (savedInstanceState != null) {
			moduleWebViewEndpointUrl = savedInstanceState.getString(PARCEL_STORE_BASE_API_URL);
			mCartUrl = savedInstanceState.getString(PARCEL_CART_URL);
			mJavascriptFormat = savedInstanceState.getString(PARCEL_JS_FORMAT);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);

		// Get user agent
		String userAgent = mWebView.getSettings().getUserAgentString();

		// Add "Android"
		userAgent += "; Solberen-Android";

		// set user agent
		mWebView.getSettings().setUserAgentString(userAgent);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		// Hide the home button back arrow
		mParentActivity.homeButtonHideArrow();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Save current state
		outState.putString(PARCEL_STORE_BASE_API_URL, moduleWebViewEndpointUrl);
		outState.putString(PARCEL_CART_URL, mCartUrl);
		outState.putString(PARCEL_JS_FORMAT, mJavascriptFormat);
	}

	@Override
	public void dataReceived(EAWidget data) {
		// Make sure we received data
		if (data != null) {
			// Set our base url and javascript format
			moduleWebViewEndpointUrl = ((EAVolusionStoreModule) data).getBaseUrl();
			// Set before super.dataReceived, because determineDataToLoadFromObject returns
			// moduleWebViewEndpointUrl instead of reading the data object. The casts require an
			// EAVolusionStoreModule.
			mJavascriptFormat = ((EAVolusionStoreModule) data).getJavascriptFormat();

			// Try to get base API Proxy url
			try {
				// Build our url
				String storeUrl = EAUtils.getBaseAPIProxyUrl(getSherlockActivity());
				storeUrl += "/2/app/" + data.getApplicationID() + "/module/62/store/volusion";

				// Get the cart url
				setCartUrl(storeUrl);
			} catch (FailedToResolveSolberenUrlException e) {}

			// call super
			super.dataReceived(data);
		} else {
			// Null data is reported as a networking error, and nothing is loaded.
			handleNetworkingException("Failed to retrieve store data.");
		}
	}

	@Override
	public String determineDataToLoadFromObject(EAObject dataObject) {
		// Use our private member variable, since we don't have the correct
		// information in our dataObject
		StringBuffer url = new StringBuffer();
		// Empty until dataReceived or a restore sets the base URL.
		url.append(moduleWebViewEndpointUrl);

		return url.toString();
	}

	/*
	 * Helper Functions
	 */
	private void loadStoreDetailFragment(String url) {
		// Supplies exactly the keys the detail fragment reads in onCreate when it has no saved
		// state. The parent module fields keep the detail page under this module.
		Bundle bundle = new Bundle();
		bundle.putString(EAVolusionStoreDetailModuleFragment.PARCEL_STORE_DETAIL_URL, url);
		bundle.putString(EAVolusionStoreDetailModuleFragment.PARCEL_CART_URL, mCartUrl);
		bundle.putString(EAVolusionStoreDetailModuleFragment.PARCEL_JS_FORMAT, mJavascriptFormat);
		
		// change fragment path
		if ( mFragmentPath != null ) {
			// Extends the current path. For example, "store" becomes
			// "store/EAStoreProductViewController". The key is omitted when there is no path.
			bundle.putString("fragmentPath",	mFragmentPath + "/EAStoreProductViewController");
		}
		
		// Pass parent module information
		bundle.putString("moduleClassName", mModuleClassName);
		bundle.putString("moduleIdentifier", mModuleIdentifier);
		bundle.putString("moduleID", mModuleID);
		bundle.putBoolean("moduleNetworkCacheEnabled", mModuleNetworkCacheEnabled);
		bundle.putString("moduleTitle", mModuleTitle);
		
		// Load the detail fragment
		mParentActivity.loadFragment(
			this,
			EAVolusionStoreDetailModuleFragment.class.getName(),
			bundle
		);
	}

	/*
	 * EAWebViewClient getClient() override
	 */
	@Override
	public EAWebViewClient getClient() {
		// Return the new client
		return new EAWebViewClient(getSherlockActivity(), mProgressViewController, mWebView) {
			@Override
			public boolean shouldOverrideUrlLoading(WebView webView, String url) {
				// Every link tap opens a detail fragment. Returning true keeps the store web view
				// on its list page.
				EAVolusionStoreModuleFragment.this.loadStoreDetailFragment(url);
				return true;
			}

			// Any start of a URL other than the store URL (case-insensitive) is stopped and opened
			// as a detail page, and the flag is set. The next start then clears the flag and
			// reloads the store URL. That reload's own start matches the store URL, so it does not
			// loop.
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				// If this is not equal to our store api url and we're not
				// already handling a detail page, then handle product link
				// taps.
				if (!url.equalsIgnoreCase(moduleWebViewEndpointUrl) && !mIsLoading) {
					// remember we're loading
					mIsLoading = true;

					// Stop the web view
					mWebView.stopLoading();

					// Load detail fragment
					loadStoreDetailFragment(url);
				} else if (mIsLoading) {
					// Reset the flag
					mIsLoading = false;

					// reload the store page
					mWebView.loadUrl(moduleWebViewEndpointUrl);
				}
			}
		};
	}
	
	@Override
	public void addOptionsMenuItems(Menu menu, int actionBarColor) {
		// Add homebutton, etc.
		super.addOptionsMenuItems(menu, actionBarColor);
		
		// Then, add our shopping cart menu
		new ShoppingCartMenuItem(actionBarColor, getSherlockActivity(), shoppingCartMenuItemListener, menu);
	}

	@Override
	public boolean onBackButtonPressed() {
		// Always returns false, so back presses are never consumed here.
		return false;
	}
	
	// ===========================================================
	// ShoppingCartMenuItemClickHandler Functions
	// ===========================================================

	@Override
	public String getCartUrl() {
		return mCartUrl;
	}

	@Override
	public String getJavaScriptFormat() {
		return mJavascriptFormat;
	}
	
	// ===========================================================
	// Setters
	// ===========================================================
	
	private void setCartUrl(String storeUrl) {
		// check if fragment is already receiving the url
		if (mCartUrl == null || mCartUrl.length() == 0) {
			// Only requested while mCartUrl is empty or null, so a restored URL skips the network.
			// The URL arrives later in the callback, and until then getCartUrl returns the old value.
			EANetworkingManager.submitRequest(new EANetworkingManagerPostCallback() {
				@Override
				public void receivedPostResponseAsString(String response) {
					// initialize the store
					EAStore store = null;
					
					// initialize our object mapper
					ObjectMapper mapper = new ObjectMapper();
					
					// configure our mapper
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					
					// Any parse or mapping failure leaves store null, and mCartUrl keeps its
					// current value. Unknown JSON fields are ignored because of the mapper setting
					// above.
					try {
						// read our data
						store = mapper.readValue(response, EAStore.class);
					} catch (JsonParseException e) {
						e.printStackTrace();
					} catch (JsonMappingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					// check if store is not null
					if (store != null) {
						// set the cart url
						mCartUrl = store.getCartUrl();
					}
				}
			}, storeUrl);
		}
	}
}
