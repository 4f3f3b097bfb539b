/*
 * Builds the screen list from the modules.json asset and shows one module at a time in a single
 * content frame. onCreate turns each module's "widget" node into an instance of the class named by
 * moduleClassName, calls updateData, keeps it by moduleID and puts the module's title in the
 * action bar list. Picking an entry in that list hands the module's fields to a new fragment of
 * the class named by fragmentClassName, and that fragment later fetches its widget through
 * getWidget. Screens opened with loadFragment stack on top, and the home and back buttons go to
 * the shown fragment before the activity acts on them.
 */
package com.solberen.android.easyapp.base.activities;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.ArrayAdapter;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.solberen.android.easyapp.R;
import com.solberen.android.easyapp.base.fragments.EAWebViewFragment;
import com.solberen.android.easyapp.base.models.EAWidget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The launcher. It reads the app's modules from assets/modules.json, lists them by title in the
 * action bar and shows the one picked, the first at start.
 */
public class EAMainActivity extends SherlockFragmentActivity implements ActionBar.OnNavigationListener {
    private static final String MODULES_FILE = "modules.json";
    private static final String PARCEL_CURRENT_MODULE = "mCurrentModule";
    // The module fields handed on to each module's fragment as arguments
    private static final String[] MODULE_ARGUMENTS = {"moduleClassName", "moduleIdentifier", "moduleID", "moduleTitle", "fragmentPath"};

    private final List<JsonNode> mModules = new ArrayList<>();
    private final Map<String, EAWidget> mWidgets = new HashMap<>();
    /**
     * Position of the shown module. It starts at -1, so the first selection the action bar
     * reports, position 0, differs from it and loads the first module.
     */
    private int mCurrentModule = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        List<String> titles = new ArrayList<>();
        try {
            ObjectMapper mapper = new ObjectMapper();
            for (JsonNode module : mapper.readTree(getAssets().open(MODULES_FILE))) {
                // A class that does not load, or widget JSON that Jackson cannot map onto that
                // class, ends in the IllegalStateException below, since Jackson's processing
                // errors are IOExceptions.
                EAWidget widget = (EAWidget) mapper.treeToValue(module.get("widget"), Class.forName(module.get("moduleClassName").asText()));
                widget.updateData();
                // If two modules share a moduleID, only the later widget stays in the map, though
                // both modules stay in the list.
                mWidgets.put(module.get("moduleID").asText(), widget);
                mModules.add(module);
                titles.add(module.get("moduleTitle").asText());
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("Cannot read " + MODULES_FILE, e);
        }

        ActionBar actionBar = getSupportActionBar();
        actionBar.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.action_bar)));
        actionBar.setHomeButtonEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_LIST);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(actionBar.getThemedContext(), R.layout.sherlock_spinner_item, titles);
        adapter.setDropDownViewResource(R.layout.sherlock_spinner_dropdown_item);
        actionBar.setListNavigationCallbacks(adapter, this);

        // A recreated activity keeps the module it showed, and its fragment's state
        if (savedInstanceState != null) {
            mCurrentModule = savedInstanceState.getInt(PARCEL_CURRENT_MODULE);
            // mCurrentModule already holds the restored position, so the selection callback finds
            // the two equal and keeps the fragment that the FragmentManager restored.
            actionBar.setSelectedNavigationItem(mCurrentModule);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(PARCEL_CURRENT_MODULE, mCurrentModule);
    }

    @Override
    public boolean onNavigationItemSelected(int itemPosition, long itemId) {
        if (itemPosition != mCurrentModule) {
            mCurrentModule = itemPosition;
            JsonNode module = mModules.get(itemPosition);
            Bundle arguments = new Bundle();
            for (String key : MODULE_ARGUMENTS) {
                // A key that is missing from the module, or set to JSON null, puts a null string
                // in the arguments.
                arguments.putString(key, module.path(key).asText(null));
            }
            // A missing flag reads as false.
            arguments.putBoolean("moduleNetworkCacheEnabled", module.path("moduleNetworkCacheEnabled").asBoolean());

            // A module starts a back stack of its own
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            // This transaction is not added to the back stack, so back on a module's root screen
            // leaves the activity once the web history is used up.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, Fragment.instantiate(this, module.get("fragmentClassName").asText(), arguments))
                    .commit();
        }
        return true;
    }

    /**
     * @return the widget of the module with that ID, null where there is none
     */
    public EAWidget getWidget(String moduleID) {
        return mWidgets.get(moduleID);
    }

    /**
     * Shows the fragment of that class with those arguments in place of the current screen, which
     * stays on the back stack.
     */
    public void loadFragment(Fragment from, String className, Bundle arguments) {
        // The back-stack entry lets back or home return to the screen this replaces.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, Fragment.instantiate(this, className, arguments))
                .addToBackStack(null)
                .commit();
    }

    public void homeButtonShowArrow() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    public void homeButtonHideArrow() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    private EAWebViewFragment getShownFragment() {
        // Every fragment placed in content_frame must extend EAWebViewFragment, because the
        // handlers below cast to it.
        return (EAWebViewFragment) getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The fragment may handle the tap itself. Otherwise the top back-stack entry is
            // popped, and on a module's root screen the stack is empty.
            if (!getShownFragment().onHomeButtonPressed()) {
                getSupportFragmentManager().popBackStack();
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The fragment first walks back through its web history. Only after that does the default
        // back pop a loadFragment screen or finish the activity.
        if (!getShownFragment().onBackButtonPressed()) {
            super.onBackPressed();
        }
    }
}
