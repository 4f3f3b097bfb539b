package com.solberen.android.easyapp.base.models;

/**
 * One trait of a widget, read from the module config: a name and its value.
 */
public class EATrait {
    private String name;
    private String value;

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
