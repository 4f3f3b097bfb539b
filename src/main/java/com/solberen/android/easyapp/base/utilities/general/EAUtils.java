package com.solberen.android.easyapp.base.utilities.general;

import android.content.Context;

import com.solberen.android.easyapp.R;
import com.solberen.android.easyapp.base.exceptions.FailedToResolveSolberenUrlException;

import java.text.DateFormat;
import java.util.Date;

public class EAUtils {
    public enum PrettyDateDisplayFormats {
        DATE_TIME
    }

    /**
     * The API proxy's base URL, from the api_proxy_base_url setting.
     */
    public static String getBaseAPIProxyUrl(Context context) throws FailedToResolveSolberenUrlException {
        String url = context.getString(R.string.api_proxy_base_url);
        if (url.length() == 0) {
            throw new FailedToResolveSolberenUrlException();
        }
        return url;
    }

    /**
     * The date and the time, readable, in the device's locale.
     */
    public static String formatDate(Date date, PrettyDateDisplayFormats format) {
        return DateFormat.getDateTimeInstance(DateFormat.MEDIUM, DateFormat.SHORT).format(date);
    }
}
