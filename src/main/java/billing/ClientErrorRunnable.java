/*
 * Reports client-side problems that have no BillingResult. Each mode builds a
 * PurchaseExecutionException from a fixed category and message and sends it to
 * client.listener.onError. The exception is that mode 1 asks the wrapper to reconnect and reports
 * nothing.
 */
package billing;

import errors.PurchaseException;
import exceptions.PurchaseExecutionException;

public final class ClientErrorRunnable implements Runnable {
    public final BillingClientWrapper client;
    public final int mode;

    public ClientErrorRunnable(BillingClientWrapper client, int mode) {
        this.mode = mode;
        this.client = client;
    }

    @Override
    public final void run() {
        // Modes 0 to 4 are listed. Any other value reaches the default branch and reports
        // FETCH_PURCHASED_PRODUCTS_ERROR.
        switch (mode) {
            case 0: {
                client.listener.onError(new PurchaseExecutionException(PurchaseException.CLIENT_NOT_READY, "Client is not ready yet", 99, 1));
                return;
            }
            case 1: {
                // This is the only mode that does not call the listener.
                client.reconnect();
                return;
            }
            case 2: {
                client.listener.onError(new PurchaseExecutionException(PurchaseException.BILLING_ERROR, "No product found", 99, 1));
                return;
            }
            case 3: {
                // Modes 3 and 4 are warnings for purchases still PENDING, not failures, yet they
                // still go through onError.
                client.listener.onError(new PurchaseExecutionException(PurchaseException.ACKNOWLEDGE_WARNING, "Warning: purchase can not be acknowledged because the state is PENDING. Please acknowledge the purchase later", 99, 1));
                return;
            }
            case 4: {
                client.listener.onError(new PurchaseExecutionException(PurchaseException.CONSUME_WARNING, "Warning: purchase can not be consumed because the state is PENDING. Please consume the purchase later", 99, 1));
                return;
            }
            default: {
                client.listener.onError(new PurchaseExecutionException(PurchaseException.FETCH_PURCHASED_PRODUCTS_ERROR, "Billing client is not ready yet", 99, 1));
                return;
            }
        }
    }
}
