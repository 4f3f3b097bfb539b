/*
 * Ties the progress view's visibility to the web view's page loads.
 */
package com.solberen.android.easyapp.base.fragments;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Shows the progress view from the start of each page until it has finished.
 */
public class EAWebViewClient extends WebViewClient {
    private final View mProgressViewController;

    public EAWebViewClient(Activity activity, View progressViewController, WebView webView) {
        mProgressViewController = progressViewController;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        // The view is shown again at every page start, including navigation inside the web view,
        // not only at the first load.
        mProgressViewController.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // GONE rather than INVISIBLE, so the hidden view takes no layout space.
        mProgressViewController.setVisibility(View.GONE);
    }
}
