/*
 * Models one linked social network account as an EAObject whose display name and icon path come
 * from the network type when the four-argument constructor runs. It round-trips through a Parcel:
 * writeToParcel appends the account name and both enum names after the superclass fields, and the
 * private Parcel constructor, reached through CREATOR, reads them back in the same order. An unset
 * enum is written as an empty string and comes back as null.
 */
package com.solberen.android.easyapp.modules.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.solberen.android.easyapp.base.models.EAObject;

public class EASocialAccount extends EAObject {
    public enum SocialNetworkType {
        FACEBOOK,
        INSTAGRAM,
        TWTTER,
        YOUTUBE
    }

    public enum FacebookAccountType{
        PAGE,
        USER
    }

    private String accountName;
    private SocialNetworkType accountType;
    private FacebookAccountType fbAccountType;

    public EASocialAccount() {
        super();
    }

    /**
     * Only this constructor derives the object name and icon file from accountType. The
     * no-argument constructor and setAccountType leave both untouched.
     */
    public EASocialAccount(String accountName, String widgetID, SocialNetworkType accountType, FacebookAccountType fbAccountType) {
        super();
        this.accountName = accountName;
        this.setWidgetID(widgetID);
        this.fbAccountType = fbAccountType;
        this.accountType = accountType;

        // accountType must not be null, because switching on a null enum throws
        // NullPointerException before any case runs.
        switch (accountType) {
            case FACEBOOK:
                this.setObjectName("Facebook");
                this.setImageFileName("icons/facebook@2x.png");
                break;
            case INSTAGRAM:
                this.setObjectName("Instagram");
                this.setImageFileName("icons/instagram@2x.png");
                break;
            // The TWTTER constant is shown to users as "Twitter".
            case TWTTER:
                this.setObjectName("Twitter");
                this.setImageFileName("icons/twitter@2x.png");
                break;
            case YOUTUBE:
                this.setObjectName("YouTube");
                this.setImageFileName("icons/youTube@2x.png");
                break;
            default:
                // ignore
        }
    }

    /**
     * The reads must stay in the same order and count as the writes in writeToParcel, or every
     * later field is read from the wrong slot.
     */
    private EASocialAccount(Parcel in) {
        super(in);
        this.accountName = in.readString();

        try {
            // An empty string written for a null type has no matching constant, so valueOf throws
            // and the field is restored as null.
            this.accountType = SocialNetworkType.valueOf(in.readString());
        } catch (IllegalArgumentException e) {
            this.accountType = null;
        }

        try {
            this.fbAccountType = FacebookAccountType.valueOf(in.readString());
        } catch (IllegalArgumentException e) {
            this.fbAccountType = null;

        }
    }

    public String getAccountName() {
        return accountName;
    }

    public SocialNetworkType getAccountType() {
        return this.accountType;
    }

    public FacebookAccountType getFbAccountType() {
        return fbAccountType;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAccountType(SocialNetworkType accountType) {
        this.accountType = accountType;
    }

    public void setFbAccountType(FacebookAccountType fbAccountType) {
        this.fbAccountType = fbAccountType;
    }

    /**
     * Enums are written by name, so the parcel stays readable only while the constant names are
     * unchanged.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeString(this.accountName);
        // The empty string for null keeps the slot present so the reader stays aligned.
        out.writeString(this.accountType == null ? "" : this.accountType.name());
        out.writeString(this.fbAccountType == null ? "" : this.fbAccountType.name());
    }

    /**
     * Android uses this CREATOR to rebuild instances and arrays from a Parcel.
     */
    public static final Parcelable.Creator<EASocialAccount> CREATOR = new Parcelable.Creator<EASocialAccount>() {
        public EASocialAccount createFromParcel(Parcel in) {
            return new EASocialAccount(in);
        }

        public EASocialAccount[] newArray(int size) {
            return new EASocialAccount[size];
        }
    };
}
