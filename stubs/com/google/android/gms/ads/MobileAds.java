// Stand-in for the Google Mobile Ads SDK, which the registries here don't serve: no ad service is
// reached, and initializing needs nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
