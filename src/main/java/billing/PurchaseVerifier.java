/*
 * Tests billing data as a Predicate, with the meaning of query set by mode. Mode 0 treats query as
 * a List and checks whether it contains the given String. Every other mode treats query as a
 * BillingClientWrapper and checks the purchase's signature against the wrapper's encodedPublicKey
 * through SecurityUtils.
 */
package billing;

import android.text.TextUtils;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import java.io.IOException;
import java.security.PublicKey;
import java.util.List;
import java.util.function.Predicate;

import security.SecurityUtils;

public final class PurchaseVerifier implements Predicate {
    public final Object query;
    public final int mode;

    public PurchaseVerifier(Object object, int i) {
        this.mode = i;
        this.query = object;
    }

    @Override
    public final boolean test(Object object) {
        switch (mode) {
            case 0: {
                // If the argument is not a String, the cast throws ClassCastException.
                return ((List)query).contains(((String)object));
            }
            default: {
                boolean flag = false;
                BillingClientWrapper billingService = (BillingClientWrapper)query;
                Purchase purchase = (Purchase)object;
                // TextUtils.isEmpty treats null and "" the same. If any of the JSON, the key or
                // the signature is missing, the method logs a warning and returns false.
                if(!TextUtils.isEmpty(purchase.getOriginalJson()) && !TextUtils.isEmpty(billingService.encodedPublicKey) && !TextUtils.isEmpty(purchase.getSignature())) {
                    try {
                        PublicKey publicKey = SecurityUtils.generatePublicKey(billingService.encodedPublicKey);
                        String signedData = purchase.getOriginalJson();
                        String signature = purchase.getSignature();
                        // The outcome of the signature check is returned directly. Only
                        // IOException is caught here, so any other exception from SecurityUtils
                        // reaches the caller.
                        return SecurityUtils.verify(publicKey,signedData,signature);
                    }catch(IOException ioException) {
                       Log.e("IABUtil/Security", "Error generating PublicKey from encoded key: " + ioException.getMessage());
                        // A key that cannot be parsed counts as a failed verification, not an
                        // error for the caller.
                        return flag;
                    }
                }
                Log.w("IABUtil/Security", "Purchase verification failed: missing data.");
                return flag;
            }
        }
    }
}
