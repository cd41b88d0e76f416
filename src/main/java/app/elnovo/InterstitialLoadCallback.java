/*
 * Stores the result of an interstitial ad load in a VerseActivity's interstitialAd field: the ad
 * on success, null on failure. A loaded ad gets a FullScreenAdCallback that holds this callback,
 * so it can later reach and clear the same field.
 */
package app.elnovo;

import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public final class InterstitialLoadCallback extends
    InterstitialAdLoadCallback
{
    public final VerseActivity activity;

    public InterstitialLoadCallback (final VerseActivity activity)
    {
        super ();
        this.activity = activity;
    }

    @Override
    public void onAdFailedToLoad (final LoadAdError adError)
    {
        activity.interstitialAd = null;
    }

    @Override
    public void onAdLoaded (final InterstitialAd ad)
    {
        activity.interstitialAd = ad;
        activity.interstitialAd.setFullScreenContentCallback 
            (new FullScreenAdCallback (this));
    }
}
