/*
 * Acts as a Function that picks one field out of a billing object, chosen by mode. Mode 0 reads a
 * PurchaseRecord's productId, and mode 1 reads a query Product through zza. Modes 2 and up read
 * the formatted price, the micros amount or the currency code of a one-time offer. The argument
 * must be of the type its mode expects, or the cast throws ClassCastException.
 */
package billing;

import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.QueryProductDetailsParams;

import java.util.function.Function;

import purchases.PurchaseRecord;

public final class FieldGetterFunction implements Function {
    public final int mode;

    public FieldGetterFunction(int mode) {
        this.mode = mode;
    }

    @Override
    public final Object apply(Object object) {
        switch (mode) {
            case 0: {
                return ((PurchaseRecord)object).productId;
            }
            case 1: {
                return ((QueryProductDetailsParams.Product)object).zza();
            }
            case 2: {
                return ((ProductDetails.OneTimePurchaseOfferDetails)object).getFormattedPrice();
            }
            case 3: {
                // The long result is autoboxed to Long. In micros, a price of 1.99 is 1990000.
                return ((ProductDetails.OneTimePurchaseOfferDetails)object).getPriceAmountMicros();
            }
            // Any mode above 3 reads the currency code, not only mode 4.
            default: {
                return ((ProductDetails.OneTimePurchaseOfferDetails)object).getPriceCurrencyCode();
            }
        }
    }
}
