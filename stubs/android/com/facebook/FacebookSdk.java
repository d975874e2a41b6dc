// Stand-in for the Facebook analytics SDK (an ad/analytics service, not rebuilt): the real one cannot
// start under Robolectric, as nothing runs its start-up provider. It only keeps the application
// context, which the app reads back; the SDK counts as started when the app makes its first logger.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
