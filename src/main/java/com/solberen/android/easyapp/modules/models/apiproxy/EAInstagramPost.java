/*
 * Holds one Instagram post filled in by Jackson through annotated setters. "created" becomes a
 * formatted date in the object description, "text" becomes the object name with its HTML markup
 * stripped, and "image" supplies the URL that getImageFileName returns. The hard link and image
 * are the only fields this class adds to the parcel after the superclass data.
 */
package com.solberen.android.easyapp.modules.models.apiproxy;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.Html;

import com.solberen.android.easyapp.base.models.EAObject;
import com.solberen.android.easyapp.base.utilities.general.EAUtils;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Date;

public class EAInstagramPost extends EAObject {
    private String hard_link;
    private EAInstagramImage image;

    public EAInstagramPost() {
        super();
    }

    @JsonProperty("created")
    public void setCreated(String unixTimestamp) {
        // The timestamp is in seconds and Date wants milliseconds. For example, "1500000000"
        // becomes 1500000000000. A null or non-numeric string makes Long.valueOf throw
        // NumberFormatException.
        Date date = new Date();
        date.setTime(Long.valueOf(unixTimestamp) * 1000);

        super.setObjectDescription(EAUtils.formatDate(date, EAUtils.PrettyDateDisplayFormats.DATE_TIME));
    }

    @JsonProperty("hardlink")
    public void setHard_link(String hard_link) {
        this.hard_link = hard_link;
    }

    public String getHard_link() {
        return hard_link;
    }

    @JsonProperty("text")
    public void setText(String text) {
        // A null text becomes an empty name rather than null.
        super.setObjectName(text != null ? Html.fromHtml(text).toString() : "");
    }

    @JsonProperty("image")
    public void setImage(EAInstagramImage image) {
        this.image = image;
    }

    @Override
    public String getImageFileName() {
        // image must be set before this is called, or the call throws NullPointerException.
        return image.getUrl();
    }

    /*
    Constructors to support Parcelable
     */
    private EAInstagramPost(Parcel in) {
        // Reads mirror the write order in writeToParcel.
        super(in);
        this.hard_link = in.readString();
        this.image = in.readParcelable(EAInstagramImage.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.hard_link);
        // writeParcelable also records the image's class, which readParcelable uses with the class
        // loader given above.
        out.writeParcelable(this.image, 0);
    }

    public static final Parcelable.Creator<EAInstagramPost> CREATOR = new Parcelable.Creator<EAInstagramPost>() {
        public EAInstagramPost createFromParcel(Parcel in) {
            return new EAInstagramPost(in);
        }

        public EAInstagramPost[] newArray(int size) {
            return new EAInstagramPost[size];
        }
    };
}
