/*
 * Follows one interstitial ad's full-screen lifecycle for the activity that it reaches through the
 * load callback that created it. Dismissal or a failure to show clears that activity's
 * interstitialAd field, dropping its reference to the spent ad. A successful show is only logged.
 */
package app.elnovo;

import android.util.Log;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public final class FullScreenAdCallback extends FullScreenContentCallback
{
    public final InterstitialLoadCallback loadCallback;

    public FullScreenAdCallback 
        (final InterstitialLoadCallback loadCallback)
    {
        super ();
        this.loadCallback = loadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent ()
    {
        loadCallback.activity.interstitialAd = null;
        Log.d("TAG", "The ad was dismissed.");
    }

    @Override
    public void onAdFailedToShowFullScreenContent (final AdError adError)
    {
        loadCallback.activity.interstitialAd = null;
        Log.d("TAG", "The ad failed to show.");
    }

    @Override
    public void onAdShowedFullScreenContent ()
    {
        Log.d("TAG", "The ad was shown.");
    }
}
