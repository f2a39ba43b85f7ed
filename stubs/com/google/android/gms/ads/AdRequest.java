/*
 * Stand-in for Google Mobile Ads' AdRequest, which is not served to this build. There is no ad
 * server here: an ad loads whenever the device has a network connection, as the real service
 * needs one.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class AdRequest {
    public static final int ERROR_CODE_NETWORK_ERROR = 2;

    /** True while the device has a network connection. */
    public static boolean canLoad(Context context) {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
