/*
 * Holds a wrapper, a list and a mode, but run() returns at once in every mode without reading any
 * of them.
 */
package billing;

import java.util.List;

public final class PurchasesNotifier implements Runnable {
    public final BillingClientWrapper client;
    public final List items;
    public final int mode;

    public PurchasesNotifier(BillingClientWrapper client, List items, int mode) {
        this.mode = mode;
        this.client = client;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                return;
            }
            default: {
                return;
            }
        }
    }
}
