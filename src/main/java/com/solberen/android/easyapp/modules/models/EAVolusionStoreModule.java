/*
 * Configures a store widget from its widget_type_config map and builds one EAVolusionStoreAPI
 * child per trait whenever updateData runs.
 */
package com.solberen.android.easyapp.modules.models;

import com.solberen.android.easyapp.base.models.EATrait;
import com.solberen.android.easyapp.base.models.EAWidget;

import java.util.ArrayList;

public class EAVolusionStoreModule extends EAWidget {
    private static final String WIDGET_TYPE_CONFIG_STORE_BASE_URL = "EAVolusionStoreBaseUrl";
    private static final String WIDGET_TYPE_CONFIG_VOLUSION_JS = "EAVolusionFormatJS";

    /**
     * replaceFirst puts the application ID in place of the first "%d", and every "%@" becomes
     * "62". For example, "store/%d/%@" with ID 7 gives "store/7/62". A missing key yields the text
     * "null".
     */
    public String getBaseUrl() {
        return String.valueOf(this.getWidget_type_config().get(WIDGET_TYPE_CONFIG_STORE_BASE_URL))
                .replaceFirst("%d", String.valueOf(this.getApplicationID()))
                .replace("%@", "62");
    }

    public String getJavascriptFormat() {
        return String.valueOf(this.getWidget_type_config().get(WIDGET_TYPE_CONFIG_VOLUSION_JS));
    }

    @Override
    public void updateData() {
        // The child list is replaced on each call rather than merged, and it keeps the order of
        // the traits.
        ArrayList<EAVolusionStoreAPI> apis = new ArrayList<>();
        for(EATrait trait : this.getTraits()) {
            apis.add(new EAVolusionStoreAPI(trait, this.getWidgetID()));
        }
        this.setChildren(apis);
    }
}
