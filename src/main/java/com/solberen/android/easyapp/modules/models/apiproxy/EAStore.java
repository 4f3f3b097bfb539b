package com.solberen.android.easyapp.modules.models.apiproxy;

/**
 * The API proxy's answer to the Volusion store look-up.
 */
public class EAStore {
    private String cartUrl;

    public String getCartUrl() {
        return cartUrl;
    }
}
