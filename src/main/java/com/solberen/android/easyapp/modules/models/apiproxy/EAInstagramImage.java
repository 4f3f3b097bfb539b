/*
 * Holds one image URL and carries it across a Parcel as a single string.
 */
package com.solberen.android.easyapp.modules.models.apiproxy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The image of an Instagram post.
 */
public class EAInstagramImage implements Parcelable {
    private String url;

    public EAInstagramImage() {
    }

    /**
     * Reads the one string that writeToParcel writes, so the two must change together.
     */
    private EAInstagramImage(Parcel in) {
        this.url = in.readString();
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.url);
    }

    /**
     * The platform finds this static CREATOR by name to rebuild instances, or arrays of them, from
     * a Parcel.
     */
    public static final Parcelable.Creator<EAInstagramImage> CREATOR = new Parcelable.Creator<EAInstagramImage>() {
        public EAInstagramImage createFromParcel(Parcel in) {
            return new EAInstagramImage(in);
        }

        public EAInstagramImage[] newArray(int size) {
            return new EAInstagramImage[size];
        }
    };
}
