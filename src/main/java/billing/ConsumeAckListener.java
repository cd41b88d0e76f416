/*
 * Receives the results of both acknowledge and consume requests for one PurchaseListener. A
 * successful result posts a ToastRunnable to the wrapper's handler. A failed result logs the debug
 * message and posts a BillingResultRunnable that turns the result into an error for the listener.
 */
package billing;

import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeResponseListener;

import purchases.PurchaseListener;

public final class ConsumeAckListener implements AcknowledgePurchaseResponseListener, ConsumeResponseListener {
    public final PurchaseListener listener;
    public final BillingClientWrapper client;

    public ConsumeAckListener(BillingClientWrapper client, PurchaseListener listener) {
        this.client = client;
        this.listener = listener;
    }

    @Override
    public final void onAcknowledgePurchaseResponse(BillingResult result) {
        if(result.getResponseCode() == BillingResponseCode.OK) {
            // Mode 1 reaches ToastRunnable's default branch, which returns at once.
            BillingClientWrapper.getHandler().post(new ToastRunnable(this.client, listener, 1));
            return;
        }
        this.client.log("Handling acknowledges: error during acknowledgment attempt: " + result.getDebugMessage());
        // Mode 10 falls to BillingResultRunnable's default branch and becomes ACKNOWLEDGE_ERROR.
        BillingClientWrapper.getHandler().post(new BillingResultRunnable(this.client, result, 10));
    }

    @Override
    public final void onConsumeResponse(BillingResult result, String purchaseToken) {
        if(result.getResponseCode() == BillingResponseCode.OK) {
            // The listener is dropped from the wrapper's consumables only after a successful
            // consume. On failure it stays there.
            this.client.consumables.remove(listener);
            // Mode 0 shows the thank-you toast and turns off ads.
            BillingClientWrapper.getHandler().post(new ToastRunnable(this.client, listener, 0));
            return;
        }
        this.client.log("Handling consumables: error during consumption attempt: " + result.getDebugMessage());
        // Mode 9 maps to CONSUME_ERROR.
        BillingClientWrapper.getHandler().post(new BillingResultRunnable(this.client, result, 9));
    }
}
