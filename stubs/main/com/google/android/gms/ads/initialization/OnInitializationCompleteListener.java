// Stand-in for the Google Mobile Ads SDK, which no registry here serves with this API: a plain
// placeholder that lets the app run, with only the members the app calls. No ad service is reached.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus status);
}
