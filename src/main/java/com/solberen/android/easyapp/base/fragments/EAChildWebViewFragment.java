/*
 * Renders a parceled object as HTML in the web view instead of loading a URL, with serverSideCall
 * false.
 */
package com.solberen.android.easyapp.base.fragments;

import com.solberen.android.easyapp.base.models.EAObject;
import com.solberen.android.easyapp.base.models.EAWidget;

/**
 * Shows the object in its arguments, under PARCEL_OBJECT, as the HTML that toHTML makes of it.
 */
public abstract class EAChildWebViewFragment extends EAWebViewFragment {
    public static final String PARCEL_OBJECT = "childObject";

    public EAChildWebViewFragment() {
        super(false);
    }

    public abstract String toHTML(EAObject dataObject);

    @Override
    public String determineDataToLoadFromObject(EAObject dataObject) {
        // The object comes from the arguments, not from the parameter. If nothing is stored under
        // PARCEL_OBJECT, toHTML receives null.
        return toHTML((EAObject) getArguments().getParcelable(PARCEL_OBJECT));
    }

    @Override
    public void dataReceived(EAWidget data) {
        mWebViewData = data;
        mWebView.loadDataWithBaseURL(null, determineDataToLoadFromObject(data), "text/html", "utf-8", null);
    }
}
