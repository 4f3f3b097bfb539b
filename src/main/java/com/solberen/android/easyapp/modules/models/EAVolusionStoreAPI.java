package com.solberen.android.easyapp.modules.models;

import com.solberen.android.easyapp.base.models.EAObject;
import com.solberen.android.easyapp.base.models.EATrait;

/**
 * One trait of a Volusion store widget: its name and value, under the widget's ID.
 */
public class EAVolusionStoreAPI extends EAObject {
    public EAVolusionStoreAPI(EATrait trait, String widgetID) {
        super();
        this.setObjectName(trait.getName());
        this.setObjectDescription(trait.getValue());
        this.setWidgetID(widgetID);
    }
}
