package com.solberen.android.easyapp.base.models;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The data of one module, read from the module config: its application, its type config, its
 * traits, and the children that updateData builds from them.
 */
public class EAWidget extends EAObject {
    private int applicationID;
    private Map<String, Object> widget_type_config;
    private List<EATrait> traits = new ArrayList<>();
    private List<? extends EAObject> children = new ArrayList<>();

    public int getApplicationID() {
        return applicationID;
    }

    public Map<String, Object> getWidget_type_config() {
        return widget_type_config;
    }

    public List<EATrait> getTraits() {
        return traits;
    }

    public List<? extends EAObject> getChildren() {
        return children;
    }

    public void setChildren(List<? extends EAObject> children) {
        this.children = children;
    }

    /**
     * Called once the widget has been read. Subclasses build their children here.
     */
    public void updateData() {
    }
}
