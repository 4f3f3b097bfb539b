package com.solberen.android.easyapp.modules.models;

import com.solberen.android.easyapp.base.models.EAWidget;

public class EAWebStoreModule extends EAWidget {
    /**
     * The widget_type_config value under that identifier, null where there is none.
     */
    public String getJavaScriptFormat(String identifier) {
        Object format = this.getWidget_type_config().get(identifier);
        return format == null ? null : String.valueOf(format);
    }
}
