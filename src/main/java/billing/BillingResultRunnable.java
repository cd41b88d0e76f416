/*
 * Delivers a billing failure to the wrapper's listener by turning an integer mode into a
 * PurchaseException category. run() wraps that category and the original BillingResult in a
 * PurchaseExecutionException and passes it to client.listener.onError. Instances are posted to
 * BillingClientWrapper's handler, as ConsumeAckListener does, so the error reaches the listener on
 * that handler's thread.
 */
package billing;

import com.android.billingclient.api.BillingResult;

import errors.PurchaseException;
import exceptions.PurchaseExecutionException;

public final class BillingResultRunnable implements Runnable {
    public final BillingClientWrapper client;
    public final BillingResult result;
    /**
     * Values 0 to 9 each pick one fixed category. Any other value, including negatives and the 10
     * that ConsumeAckListener posts for a failed acknowledgment, falls to the default branch.
     */
    public final int mode;

    public BillingResultRunnable(BillingClientWrapper client, BillingResult result, int mode) {
        this.mode = mode;
        this.client = client;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                // Each branch makes one onError call and returns, so a single run reports exactly
                // one error.
                client.listener.onError(new PurchaseExecutionException(PurchaseException.USER_CANCELED, result));
                return;
            }
            case 1: {
                client.listener.onError(new PurchaseExecutionException(PurchaseException.SERVICE_UNAVAILABLE, result));
                return;
            }
            case 2: {
                client.listener.onError(new PurchaseExecutionException(PurchaseException.BILLING_UNAVAILABLE, result));
                return;
            }
            case 3: {
                client.listener.onError(new PurchaseExecutionException(PurchaseException.ITEM_UNAVAILABLE, result));
                return;
            }
            case 4: {
                client.listener.onError(new PurchaseExecutionException(PurchaseException.DEVELOPER_ERROR, result));
                return;
            }
            case 5: {
                client.listener.onError(new PurchaseExecutionException(PurchaseException.ERROR, result));
                return;
            }
            case 6: {
                client.listener.onError(new PurchaseExecutionException(PurchaseException.ITEM_ALREADY_OWNED, result));
                return;
            }
            case 7: {
                client.listener.onError(new PurchaseExecutionException(PurchaseException.ITEM_NOT_OWNED, result));
                return;
            }
            case 8: {
                client.listener.onError(new PurchaseExecutionException(PurchaseException.BILLING_ERROR, result));
                return;
            }
            case 9: {
                client.listener.onError(new PurchaseExecutionException(PurchaseException.CONSUME_ERROR, result));
                return;
            }
            // A mode of 10 lands here, so a failed acknowledgment is reported as
            // ACKNOWLEDGE_ERROR.
            default: {
                client.listener.onError(new PurchaseExecutionException(PurchaseException.ACKNOWLEDGE_ERROR, result));
                return;
            }
        }
    }
}
