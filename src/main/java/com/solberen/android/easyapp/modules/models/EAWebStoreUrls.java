package com.solberen.android.easyapp.modules.models;

import com.solberen.android.easyapp.modules.models.apiproxy.EAStore;

/**
 * The API proxy's answer to the web store look-up: a store's URLs, the cart's among them.
 */
public class EAWebStoreUrls extends EAStore {
}
