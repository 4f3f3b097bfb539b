/*
 * Checks that social accounts survive a Parcel round trip. For each network type, the copy keeps
 * its display name, icon path, account name, widget ID and both type fields. An account built with
 * no arguments comes back with both types still null.
 */
package com.solberen.android.easyapp.modules.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Parcel;

import com.solberen.android.easyapp.modules.models.EASocialAccount.FacebookAccountType;
import com.solberen.android.easyapp.modules.models.EASocialAccount.SocialNetworkType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EASocialAccountTest {

    /**
     * Writes the account, rewinds the parcel to position 0 so reading starts at the first written
     * value, then rebuilds the account with CREATOR.
     */
    private static EASocialAccount throughParcel(EASocialAccount account) {
        Parcel parcel = Parcel.obtain();
        account.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return EASocialAccount.CREATOR.createFromParcel(parcel);
    }

    @Test
    public void eachNetworkHasItsNameAndIconAndComesBackFromAParcel() {
        // Both arrays are indexed by ordinal, so they must list names and icons in the enum's
        // declaration order.
        String[] names = {"Facebook", "Instagram", "Twitter", "YouTube"};
        String[] icons = {"icons/facebook@2x.png", "icons/instagram@2x.png", "icons/twitter@2x.png", "icons/youTube@2x.png"};
        for (SocialNetworkType type : SocialNetworkType.values()) {
            EASocialAccount copy = throughParcel(new EASocialAccount("solberen", "w1", type, FacebookAccountType.PAGE));
            // All the fields are joined with | into one string, so a failing assertion shows every
            // value at once.
            assertEquals(names[type.ordinal()] + "|" + icons[type.ordinal()] + "|solberen|w1|" + type + "|PAGE",
                    copy.getObjectName() + "|" + copy.getImageFileName() + "|" + copy.getAccountName() + "|"
                            + copy.getWidgetID() + "|" + copy.getAccountType() + "|" + copy.getFbAccountType());
        }
    }

    @Test
    public void accountWithoutTypesComesBackWithoutTypes() {
        EASocialAccount copy = throughParcel(new EASocialAccount());
        assertNull(copy.getAccountType());
        assertNull(copy.getFbAccountType());
    }
}
