/*
 * Starts connecting at construction. Once setup succeeds, it asks for details of every product in
 * consumables and for the in-app purchases already owned. Details go into productDetails, which
 * purchase() needs before it can launch a flow. Owned purchases and new ones both go through
 * handlePurchases, which keeps PurchaseRecords in purchases and then consumes or acknowledges each
 * one. Failures and the owned-purchase notice reach the main thread as posted runnables that carry
 * this wrapper and a mode number.
 */
package billing;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingClient.ProductType;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import purchases.PurchaseListener;
import purchases.PurchaseRecord;

/**
 * Drives the Play Billing client for the one-time products of the app: connects, queries the
 * products and the owned purchases, buys, verifies each purchase against encodedPublicKey and
 * consumes or acknowledges it. Every outcome reaches the listener through the main-thread handler.
 */
public final class BillingClientWrapper implements PurchasesUpdatedListener, BillingClientStateListener,
        ProductDetailsResponseListener, PurchasesResponseListener {
    public static final String TAG = "BillingClientWrapper";
    /**
     * Static and made on first use, so every wrapper posts through the same main-looper handler.
     */
    public static Handler handler;

    public final PurchaseListener listener;
    public final String encodedPublicKey;
    /** Ids of the products that are consumed after purchase; the others are acknowledged. */
    public final List consumables;
    /**
     * Holds the PurchaseRecords added by handlePurchases; nothing in this class removes them.
     */
    public final List purchases = new ArrayList();
    /**
     * Maps each product id to its ProductDetails. onProductDetailsResponse fills it and purchase()
     * looks ids up in it.
     */
    public final Map productDetails = new HashMap();
    public final BillingClient billingClient;

    public BillingClientWrapper(Context context, PurchaseListener listener, String encodedPublicKey, List consumables) {
        this.listener = listener;
        this.encodedPublicKey = encodedPublicKey;
        // The list is copied, so later changes to the caller's list do not change which products
        // are queried or consumed.
        this.consumables = new ArrayList(consumables);
        this.billingClient = BillingClient.newBuilder(context).setListener(this).enablePendingPurchases().build();
        // Connecting is the last step of construction because onBillingSetupFinished uses every
        // field set above.
        reconnect();
    }

    public static Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public void log(String message) {
        Log.d(TAG, message);
    }

    public void reconnect() {
        billingClient.startConnection(this);
    }

    /** The BillingResultRunnable mode of the same kind as a failing response code. */
    public static int errorMode(int responseCode) {
        // Unlisted codes, OK among them, map to 8; ITEM_ALREADY_OWNED, for example, gives 6.
        switch (responseCode) {
            case BillingResponseCode.USER_CANCELED: return 0;
            case BillingResponseCode.SERVICE_UNAVAILABLE: return 1;
            case BillingResponseCode.BILLING_UNAVAILABLE: return 2;
            case BillingResponseCode.ITEM_UNAVAILABLE: return 3;
            case BillingResponseCode.DEVELOPER_ERROR: return 4;
            case BillingResponseCode.ERROR: return 5;
            case BillingResponseCode.ITEM_ALREADY_OWNED: return 6;
            case BillingResponseCode.ITEM_NOT_OWNED: return 7;
            default: return 8;
        }
    }

    public void report(BillingResult result) {
        log("Billing failed: " + result.getResponseCode() + " " + result.getDebugMessage());
        // The log is written on the calling thread; the runnable, carrying the result and its
        // mode, runs later on the main thread.
        getHandler().post(new BillingResultRunnable(this, result, errorMode(result.getResponseCode())));
    }

    @Override
    public void onBillingSetupFinished(BillingResult result) {
        if (result.getResponseCode() != BillingResponseCode.OK) {
            report(result);
            return;
        }
        List products = new ArrayList();
        // Only ids in consumables are queried, all as INAPP, so a product outside that list never
        // gets details and purchase() posts mode 2 for it.
        for (Object productId : consumables) {
            products.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId((String) productId).setProductType(ProductType.INAPP).build());
        }
        log("Querying products " + products.stream().map(new FieldGetterFunction(1)).collect(Collectors.toList()));
        billingClient.queryProductDetailsAsync(QueryProductDetailsParams.newBuilder().setProductList(products).build(), this);
        // Both queries are asynchronous, so their answers may come back in either order.
        billingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder().setProductType(ProductType.INAPP).build(), this);
    }

    /** The next purchase reconnects. */
    @Override
    public void onBillingServiceDisconnected() {
        log("Billing service disconnected");
    }

    @Override
    public void onProductDetailsResponse(BillingResult result, List<ProductDetails> details) {
        if (result.getResponseCode() != BillingResponseCode.OK) {
            report(result);
            return;
        }
        for (ProductDetails product : details) {
            // A later response for the same id replaces the stored details.
            productDetails.put(product.getProductId(), product);
            ProductDetails.OneTimePurchaseOfferDetails offer = product.getOneTimePurchaseOfferDetails();
            // Only one-time offers are logged; a product without one is still stored.
            if (offer != null) {
                log(product.getProductId() + " costs " + new FieldGetterFunction(2).apply(offer) + " ("
                        + new FieldGetterFunction(3).apply(offer) + " micros "
                        + new FieldGetterFunction(4).apply(offer) + ")");
            }
        }
    }

    @Override
    public void onQueryPurchasesResponse(BillingResult result, List<Purchase> owned) {
        if (result.getResponseCode() != BillingResponseCode.OK) {
            // A failed purchase query posts mode 5 instead of going through report, so the
            // BillingResult itself is not passed on.
            getHandler().post(new ClientErrorRunnable(this, 5));
            return;
        }
        handlePurchases(owned);
        // The notice carries an entry for every record kept so far, not only for those from this
        // query.
        List productIds = (List) purchases.stream().map(new FieldGetterFunction(0)).collect(Collectors.toList());
        getHandler().post(new PurchasesNotifier(this, productIds, 0));
    }

    /** Starts buying productId; the client must be connected and the product found. */
    public void purchase(Activity activity, String productId) {
        // Without a ready client, two ClientErrorRunnables are posted, mode 0 then mode 1, and no
        // flow is launched.
        if (!billingClient.isReady()) {
            getHandler().post(new ClientErrorRunnable(this, 0));
            getHandler().post(new ClientErrorRunnable(this, 1));
            return;
        }
        ProductDetails details = (ProductDetails) productDetails.get(productId);
        // Null until setup and the details query have both succeeded for this id.
        if (details == null) {
            getHandler().post(new ClientErrorRunnable(this, 2));
            return;
        }
        BillingFlowParams params = BillingFlowParams.newBuilder()
                .setProductDetailsParamsList(Collections.singletonList(
                        BillingFlowParams.ProductDetailsParams.newBuilder().setProductDetails(details).build()))
                .build();
        BillingResult result = billingClient.launchBillingFlow(activity, params);
        // An OK here only means the flow started; the outcome arrives later in onPurchasesUpdated.
        if (result.getResponseCode() != BillingResponseCode.OK) {
            report(result);
        }
    }

    @Override
    public void onPurchasesUpdated(BillingResult result, List<Purchase> updated) {
        // An OK result with a null list is reported too, and errorMode maps its code to 8.
        if (result.getResponseCode() != BillingResponseCode.OK || updated == null) {
            report(result);
            return;
        }
        handlePurchases(updated);
    }

    /**
     * A purchase that fails verification changes nothing. A pending one is reported; a purchased
     * one is kept, then consumed or acknowledged.
     */
    public void handlePurchases(List<Purchase> list) {
        for (Purchase purchase : list) {
            if (!new PurchaseVerifier(this, 1).test(purchase)) {
                log("Purchase failed verification: " + purchase.getProducts());
                continue;
            }
            // Only the first product of a purchase decides how it is handled.
            String productId = purchase.getProducts().get(0);
            boolean consumable = new PurchaseVerifier(consumables, 0).test(productId);
            // Any purchase not yet PURCHASED, such as a pending one, posts mode 4 if consumable
            // and 3 otherwise, and is neither kept nor finished.
            if (purchase.getPurchaseState() != Purchase.PurchaseState.PURCHASED) {
                getHandler().post(new ClientErrorRunnable(this, consumable ? 4 : 3));
                continue;
            }
            // A record is added only when no kept record matches SkuMatchPredicate for this id.
            if (purchases.stream().noneMatch(new SkuMatchPredicate(productId, 0))) {
                purchases.add(new PurchaseRecord(productId, purchase.getPurchaseToken()));
            }
            ConsumeAckListener consumeAckListener = new ConsumeAckListener(this, listener);
            // A consumable is consumed every time it is seen. Another product is acknowledged only
            // while unacknowledged, so a repeat report skips the call. Both calls report to a new
            // ConsumeAckListener.
            if (consumable) {
                billingClient.consumeAsync(ConsumeParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), consumeAckListener);
            } else if (!purchase.isAcknowledged()) {
                billingClient.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken()).build(), consumeAckListener);
            }
        }
    }
}
