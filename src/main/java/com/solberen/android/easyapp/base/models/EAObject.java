package com.solberen.android.easyapp.base.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Base of every object a module shows: a name, a description, an image file name and the ID of
 * the widget it belongs to. Jackson reads these by name.
 */
public class EAObject implements Parcelable {
    private String objectName;
    private String objectDescription;
    private String imageFileName;
    private String widgetID;

    public EAObject() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected EAObject(Parcel in) {
        this.objectName = in.readString();
        this.objectDescription = in.readString();
        this.imageFileName = in.readString();
        this.widgetID = in.readString();
    }

    public String getObjectName() {
        return objectName;
    }

    public void setObjectName(String objectName) {
        this.objectName = objectName;
    }

    public String getObjectDescription() {
        return objectDescription;
    }

    public void setObjectDescription(String objectDescription) {
        this.objectDescription = objectDescription;
    }

    public String getImageFileName() {
        return imageFileName;
    }

    public void setImageFileName(String imageFileName) {
        this.imageFileName = imageFileName;
    }

    public String getWidgetID() {
        return widgetID;
    }

    public void setWidgetID(String widgetID) {
        this.widgetID = widgetID;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.objectName);
        out.writeString(this.objectDescription);
        out.writeString(this.imageFileName);
        out.writeString(this.widgetID);
    }
}
