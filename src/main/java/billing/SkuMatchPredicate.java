/*
 * Matches a PurchaseRecord whose productId equals query. Every mode, including unlisted values
 * that go through default, does the same comparison.
 */
package billing;

import java.util.function.Predicate;

import purchases.PurchaseRecord;

public final class SkuMatchPredicate implements Predicate {
    public final String query;
    public final int mode;

    public SkuMatchPredicate(String query, int mode) {
        this.mode = mode;
        this.query = query;
    }

    @Override
    public final boolean test(Object object) {
        switch (mode) {
            // default falls through to case 0.
            default:
            case 0:
                // A null productId throws NullPointerException, while a null query simply gives
                // false.
                return ((PurchaseRecord)object).productId.equals(query);
            case 1:
                return ((PurchaseRecord)object).productId.equals(query);
            case 2:
                return ((PurchaseRecord)object).productId.equals(query);
        }
    }
}
