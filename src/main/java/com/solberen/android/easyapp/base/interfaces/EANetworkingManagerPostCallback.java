package com.solberen.android.easyapp.base.interfaces;

public interface EANetworkingManagerPostCallback {
    /**
     * Called on the main thread with the body of a successful response.
     */
    void receivedPostResponseAsString(String response);
}
