package com.solberen.android.easyapp.modules.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.solberen.android.easyapp.R;
import com.solberen.android.easyapp.base.exceptions.FailedToResolveSolberenUrlException;
import com.solberen.android.easyapp.base.fragments.EAWebViewClient;
import com.solberen.android.easyapp.base.fragments.EAWebViewFragment;
import com.solberen.android.easyapp.base.interfaces.EANetworkingManagerPostCallback;
import com.solberen.android.easyapp.base.managers.EANetworkingManager;
import com.solberen.android.easyapp.base.menuitems.WebLinkMenuItem;
import com.solberen.android.easyapp.base.models.EAObject;
import com.solberen.android.easyapp.base.models.EAWidget;
import com.solberen.android.easyapp.base.utilities.general.EAUtils;
import com.solberen.android.easyapp.modules.models.EAWebStoreModule;
import com.solberen.android.easyapp.modules.models.EAWebStoreUrls;
import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;

/**
 * Web store page loaded from the widget's object description. A format script is injected after
 * each page, and a Cart menu item loads the cart URL in the same web view.
 */
public class EAWebStoreModuleFragment extends EAWebViewFragment implements MenuItem.OnMenuItemClickListener {

	// Parcel constants
	private static final String PARCEL_JS_IDENTIFIER = "mJavascriptIdentifier";
	private static final String PARCEL_CART_URL = "mCartUrl";
	private static final String PARCEL_JS_FORMAT = "mJavascriptFormat";

	// Resources
	private String mCartUrl = "";
	/**
	 * Selects which script getJavaScriptFormat returns. It is saved with the instance state
	 * because a recreated fragment goes through the no-argument constructor and would otherwise
	 * fall back to "EAWebStoreFormatJS".
	 */
	private String mJavascriptIdentifier = null;
	
	// Constants
	private static final String CART_BUTTON_TITLE = "Cart";

	// Fragment Data
	private boolean mHomeButtonPressed = false;
	/**
	 * Null until dataReceived or a restore. While null, no script is injected.
	 */
	private String mJavascriptFormat = null;


	/**
	 * Default constructor
	 */
	public EAWebStoreModuleFragment() {
		// Default set isServerSideCall to false
		super(false);

		// Use the web store javascript format
		mJavascriptIdentifier = "EAWebStoreFormatJS";
	}
	
	/**
	 * @param javascriptFormatIdentifier The identifier of the javascript format to inject
	 */
	public EAWebStoreModuleFragment(String javascriptFormatIdentifier) {
		// Default set isServerSideCall to false
		super(false);
		
		// Set identifier
		mJavascriptIdentifier = javascriptFormatIdentifier;
	}

	@Override
	public void dataReceived(EAWidget data) {
		// Make sure we received data
		if (data != null) {
			// Set our javascript format
			mJavascriptFormat = ((EAWebStoreModule) data).getJavaScriptFormat(mJavascriptIdentifier);

			String cartUrl = null;
			
			try {
				// If the proxy URL cannot be resolved, no cart lookup happens, and the Cart button
				// keeps showing the not-loaded toast.
				cartUrl = EAUtils.getBaseAPIProxyUrl(getSherlockActivity());
				// For example, base "B", application ID 7 and module ID "12" give
				// "B/2/app/7/module/12/store/web/".
				cartUrl = cartUrl + "/2/app/" + data.getApplicationID() + "/module/" + mModuleID + "/store/web/";
				setCartUrl(cartUrl);
			} catch (FailedToResolveSolberenUrlException e) {
			}
			
			// call super
			super.dataReceived(data);
		} else {
			// Null data is reported as a networking error, and nothing is loaded.
			handleNetworkingException("Failed to retrieve store data.");
		}
	}

	@Override
	public void styleFragment(View inflatedView) {
		// Call super's style fragment
		super.styleFragment(inflatedView);

		// Set base background
		inflatedView.setBackgroundColor(Color.WHITE);
	}
	
	/**
	 * The description is the store start URL. onHomeButtonPressed reloads the same value from
	 * mWebViewData.
	 */
	@Override
	public String determineDataToLoadFromObject(EAObject dataObject) {
		// The object description holds the store url
		return dataObject.getObjectDescription();
	}
	
	/**
	 * Sets the options menu button
	 * 
	 * @param menu Parent menu that will contain the cart button
	 * @param actionBarColor The integer value of the color of our action bar, to know if we need to show the light or dark icon
	 * */
	@Override
	public void addOptionsMenuItems(Menu menu, int actionBarColor) {
		// super first, so the base items come before the Cart item.
		super.addOptionsMenuItems(menu, actionBarColor);
		
		// Create a navigation menu item for the cart button
		new WebLinkMenuItem(actionBarColor, getSherlockActivity(), R.drawable.icon_shoppingcart_dark, R.drawable.icon_shoppingcart_light, CART_BUTTON_TITLE, this, menu);
	}

	// Saved instance state support
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Only saved state is read. A fresh fragment gets its values from the constructor and
		// dataReceived.
		super.onCreate(savedInstanceState);

		// Restore fragment's state
		if (savedInstanceState != null) {
			// Set our javascript format
			mJavascriptFormat = savedInstanceState.getString(PARCEL_JS_FORMAT);
			mCartUrl = savedInstanceState.getString(PARCEL_CART_URL);
			mJavascriptIdentifier = savedInstanceState.getString(PARCEL_JS_IDENTIFIER);
		}
	}
	
	/**
	 * Reloads the start URL and marks history for clearing. Returns true even when there is no
	 * URL, so the caller does no home handling of its own.
	 */
	@Override
	public boolean onHomeButtonPressed() {
		// If we have our base url, load it
		if(mWebViewData.getObjectDescription() != null)
		{
			// Start loading the new url
			mWebView.loadUrl(mWebViewData.getObjectDescription());
			
			// remember the home button was pressed
			mHomeButtonPressed = true;
		}
		
		// Return that we will be loading
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Save current info
		outState.putString(PARCEL_JS_FORMAT, mJavascriptFormat);
		outState.putString(PARCEL_CART_URL, mCartUrl);
		outState.putString(PARCEL_JS_IDENTIFIER, mJavascriptIdentifier);
	}

	@Override
	public EAWebViewClient getClient() {
		// Return the new client
		return new EAWebViewClient(getSherlockActivity(), mProgressViewController, mWebView) {
			// The view stays hidden from page start until onPageFinished has run the script and
			// shows it again.
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);

				// Hide the webview while we load
				view.setVisibility(View.INVISIBLE);
			}

			@Override
			public void onPageFinished(WebView view, String url) {
				// Order matters here. History is cleared before canGoBack is checked, so after a
				// home reload the arrow is hidden.
				super.onPageFinished(view, url);

				// Add JS if we have it
				if ((mJavascriptFormat != null) && (mJavascriptFormat.length() > 1)) {
					// Needs more than one character here, and runs on every finished page,
					// including the cart page.
					view.loadUrl(mJavascriptFormat);
				}

				// See if we need to remove the history
				if (mHomeButtonPressed) {
					// reset our state and clear history
					view.clearHistory();
					mHomeButtonPressed = false;
				}

				// Check if we have a history to go back to
				if (view.canGoBack()) {
					// Show the arrow on the home button
					mParentActivity.homeButtonShowArrow();
				} else {
					// Hide the arrow on the home button
					mParentActivity.homeButtonHideArrow();
				}

				// page loaded, show web view
				view.setVisibility(View.VISIBLE);
			}
		};
	}

	/*
	 * MenuItem.OnMenuItemClickListener Functions
	 */
	@Override
	public boolean onMenuItemClick(MenuItem item) {
		// handle shopping cart button
		if (item.getTitle() == CART_BUTTON_TITLE)
		{
			// check if we have the cart url
			if (mCartUrl == null || mCartUrl.length() == 0) {
				// The Cart button was pressed before the lookup response set mCartUrl.
				Toast.makeText(getSherlockActivity(), "Error: Data has not finished loading", Toast.LENGTH_SHORT).show();
			} else {
				// The cart opens in this web view. onPageFinished then shows the back arrow
				// because there is history.
				mWebView.loadUrl(mCartUrl);
			}
		}
		
		return true;
	}
	
	/**
	 * Only requested while mCartUrl is empty or null. A restored URL skips the network, and the
	 * callback sets the URL later.
	 */
	private void setCartUrl(String storeUrl) {
		// check if fragment is already receiving the url
		if (mCartUrl == null || mCartUrl.length() == 0) {
			// get our json data
			EANetworkingManager.submitRequest(new EANetworkingManagerPostCallback() {
				@Override
				public void receivedPostResponseAsString(String response) {
					// initialize the store
					EAWebStoreUrls storeUrls = null;
					
					// initialize our object mapper
					ObjectMapper mapper = new ObjectMapper();
					
					// configure our mapper
					mapper.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
					
					// Any parse or mapping failure leaves storeUrls null, and mCartUrl keeps its
					// current value. Unknown JSON fields are ignored.
					try {
						// read our data
						storeUrls = mapper.readValue(response, EAWebStoreUrls.class);
					} catch (JsonParseException e) {
						e.printStackTrace();
					} catch (JsonMappingException e) {
						e.printStackTrace();
					} catch (IOException e) {
						e.printStackTrace();
					}
					
					// check if store is not null
					if (storeUrls != null) {
						// set the cart url
						mCartUrl = storeUrls.getCartUrl();
					}
				}
			}, storeUrl);
		}
	}
}
