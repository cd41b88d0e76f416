/*
 * Tests of banner and interstitial ads in VerseActivity. They check banners on both the verse and
 * About screens, and an interstitial shown on each of four user actions. They also check that
 * nothing is shown or loaded while adsDisabled is set, that the success runnable hides both
 * banners, and that pause, resume and destroy reach both banners. The tests read the banner's
 * paused field and close an interstitial by clicking the first child of its dialog's content view.
 */
package app.elnovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import billing.ToastRunnable;

public class AdsTest extends AppTest {
    /**
     * A banner counts as shown when it is visible on screen and holds exactly one child view.
     */
    private static boolean showsBanner(AdView banner) {
        return banner.isShown() && banner.getChildCount() == 1;
    }

    @Test
    public void bothScreensShowTheBanner() {
        assertTrue(showsBanner(verses.adView));
        menu(R.id.about);
        assertTrue(showsBanner(activity.menuFragment.adView));
    }

    @Test
    public void eachUserStepShowsTheLoadedInterstitialThenLoadsTheNext() {
        // The four steps are tapping row 4, rewind (button 0), forward (button 2) and next section
        // (button 4). Each must show the interstitial that was loaded before it ran.
        Runnable[] steps = {() -> tapRow(4), () -> press(0), () -> press(2), () -> press(4)};
        for (Runnable step : steps) {
            InterstitialAd shown = activity.interstitialAd;
            assertNotNull(shown);
            step.run();
            Dialog ad = ShadowDialog.getLatestDialog();
            assertTrue(ad.isShowing());
            // Right after showing, the field no longer holds the shown ad. Once the dialog is
            // closed the field is null, so the loop calls loadInterstitialAd itself to give the
            // next step an ad.
            assertNotSame(shown, activity.interstitialAd);
            ((android.view.ViewGroup) ad.findViewById(android.R.id.content)).getChildAt(0).performClick();
            idle();
            assertFalse(ad.isShowing());
            assertNull(activity.interstitialAd);
            activity.loadInterstitialAd();
            idle();
        }
    }

    @Test
    public void nothingIsShownOrLoadedOnceAdsAreDisabled() {
        // With the static flag set, a forward press shows no dialog. After the field is cleared,
        // another press does not load a new ad.
        VerseActivity.adsDisabled = true;
        press(2);
        assertNull(ShadowDialog.getLatestDialog());
        activity.interstitialAd = null;
        press(2);
        assertNull(activity.interstitialAd);

        // The flag is static and stays set, so a newly built activity loads no interstitial, hides
        // the verse banner's parent and leaves the About banner unshown.
        VerseActivity restarted = Robolectric.buildActivity(VerseActivity.class).setup().get();
        idle();
        assertNull(restarted.interstitialAd);
        assertEquals(View.GONE, ((View) restarted.verseFragment.getView().findViewById(R.id.adView).getParent()).getVisibility());
        assertFalse(restarted.menuFragment.adView.isShown());
    }

    @Test
    public void disablingAdsThenRefreshingHidesBothBanners() {
        AdView verseBanner = verses.adView;
        AdView aboutBanner = activity.menuFragment.adView;
        // Running the ToastRunnable directly with 0, without any purchase, is enough to set
        // adsDisabled. It hides both banners and clears both fragments' references to them.
        new ToastRunnable(activity.billingClient, activity.billingClient.listener, 0).run();
        idle();
        assertTrue(VerseActivity.adsDisabled);
        assertEquals(View.GONE, verseBanner.getVisibility());
        assertEquals(View.GONE, aboutBanner.getVisibility());
        assertNull(verses.adView);
        assertNull(activity.menuFragment.adView);
    }

    @Test
    public void pauseResumeAndDestroyReachBothBanners() {
        AdView verseBanner = verses.adView;
        AdView aboutBanner = activity.menuFragment.adView;
        // Pausing and resuming the controller sets and clears paused on both banners. Destroying
        // leaves each banner with no children.
        controller.pause();
        assertTrue(verseBanner.paused && aboutBanner.paused);
        controller.resume();
        assertFalse(verseBanner.paused || aboutBanner.paused);
        controller.pause().stop().destroy();
        assertEquals(0, verseBanner.getChildCount());
        assertEquals(0, aboutBanner.getChildCount());
    }
}
