package com.solberen.android.easyapp.base.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.solberen.android.easyapp.R;
import com.solberen.android.easyapp.base.activities.EAMainActivity;
import com.solberen.android.easyapp.base.models.EAObject;
import com.solberen.android.easyapp.base.models.EAWidget;

/**
 * A module screen that shows its data in a web view. Its widget is found through the moduleID
 * argument and handed to dataReceived once the view exists; without a moduleID that is null.
 */
public abstract class EAWebViewFragment extends SherlockFragment {

    protected WebView mWebView;
    protected View mProgressViewController;
    protected EAMainActivity mParentActivity;
    protected EAWidget mWebViewData;

    // Module information, from the arguments
    protected String mModuleClassName;
    protected String mModuleIdentifier;
    protected String mModuleID;
    protected boolean mModuleNetworkCacheEnabled;
    protected String mModuleTitle;
    protected String mFragmentPath;

    /**
     * @param serverSideCall Whether the data come from the server; false: they come from the
     *                       module config.
     */
    public EAWebViewFragment(boolean serverSideCall) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        mParentActivity = (EAMainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        Bundle arguments = getArguments();
        mModuleClassName = arguments.getString("moduleClassName");
        mModuleIdentifier = arguments.getString("moduleIdentifier");
        mModuleID = arguments.getString("moduleID");
        mModuleNetworkCacheEnabled = arguments.getBoolean("moduleNetworkCacheEnabled");
        mModuleTitle = arguments.getString("moduleTitle");
        mFragmentPath = arguments.getString("fragmentPath");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_webview, container, false);
        mWebView = view.findViewById(R.id.webview);
        mProgressViewController = view.findViewById(R.id.progress);

        // Each store injects its script as a javascript: URL
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(getClient());

        styleFragment(view);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        dataReceived(mParentActivity.getWidget(mModuleID));
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        addOptionsMenuItems(menu, getResources().getColor(R.color.action_bar));
    }

    /**
     * Keeps the data and loads what determineDataToLoadFromObject gives.
     */
    public void dataReceived(EAWidget data) {
        mWebViewData = data;
        mWebView.loadUrl(determineDataToLoadFromObject(data));
    }

    public abstract String determineDataToLoadFromObject(EAObject dataObject);

    public EAWebViewClient getClient() {
        return new EAWebViewClient(getSherlockActivity(), mProgressViewController, mWebView);
    }

    /**
     * Shows the message to the person.
     */
    public void handleNetworkingException(String message) {
        Toast.makeText(getSherlockActivity(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * Adds this screen's items to the options menu.
     *
     * @param actionBarColor The color the action bar shows
     */
    public void addOptionsMenuItems(Menu menu, int actionBarColor) {
    }

    public void styleFragment(View inflatedView) {
    }

    /**
     * @return true where the screen handled the home button itself
     */
    public boolean onHomeButtonPressed() {
        return false;
    }

    /**
     * Goes back in the web view's history while it can.
     *
     * @return true where the screen handled the back button itself
     */
    public boolean onBackButtonPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
