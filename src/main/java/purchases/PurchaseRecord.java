package purchases;

/**
 * A verified purchase as the app keeps it.
 */
public final class PurchaseRecord {
    public final String productId;
    public final String purchaseToken;

    public PurchaseRecord(String productId, String purchaseToken) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
    }
}
