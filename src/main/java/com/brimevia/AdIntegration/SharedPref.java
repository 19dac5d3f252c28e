/*
 * Stores ad_clicked = true in the private brimevia preferences; apply updates memory at once and
 * writes to disk later.
 */
package com.brimevia.AdIntegration;

import android.content.Context;

public class SharedPref {

    // records that a banner ad was clicked
    public static void setSharedPref(Context context) {
        context.getSharedPreferences("brimevia", Context.MODE_PRIVATE).edit().putBoolean("ad_clicked", true).apply();
    }
}
