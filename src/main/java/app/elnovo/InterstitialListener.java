package app.elnovo;

/**
 * Implemented by the host activity of VerseFragment, which shows an interstitial on user
 * navigation.
 */
public interface InterstitialListener
{
    void showInterstitialAd ();
}
