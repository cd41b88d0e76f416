/*
 * Runs on the wrapper's handler after a purchase step succeeds. Mode 0 thanks the user with a
 * toast and turns ads off across the VerseActivity. To do that it sets a static flag, hides the
 * menu fragment's ad, hides a verse fragment view on the UI thread and rebuilds the options menu.
 * Any other mode does nothing, and the PurchaseListener argument is never stored.
 */
package billing;

import android.widget.Toast;

import app.elnovo.VerseActivity;
import app.elnovo.ViewHideTask;
import purchases.PurchaseListener;

public final class ToastRunnable implements Runnable {
    public final BillingClientWrapper client;
    public final int mode;

    public ToastRunnable(BillingClientWrapper client, PurchaseListener purchaseListener, int mode) {
        this.mode = mode;
        this.client = client;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // The cast throws ClassCastException if the listener's activity is not a
                // VerseActivity.
                VerseActivity activity = (VerseActivity)client.listener.activity;
                Toast.makeText(activity.getApplicationContext(), "Thank you for your kind support. Enjoy " + activity.getString(2131820595) + " without Ads.", Toast.LENGTH_SHORT).show();
                // The static flag is set before the banners are hidden, so screens made later
                // see ads as disabled.
                VerseActivity.adsDisabled = true;
                activity.menuFragment.hideAd();
                activity.runOnUiThread(new ViewHideTask(activity.verseFragment, 1));
                // Makes Android rebuild the options menu, so menu items that depend on adsDisabled
                // are refreshed.
                activity.invalidateOptionsMenu();
                return;
            }
            default: {
                return;
            }
        }
    }
}
