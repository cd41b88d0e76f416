/*
 * Tests of the remove-ads purchase flow through BillingClientWrapper. Purchases are signed here
 * with SHA1withRSA using a freshly generated RSA key. A wrapper is then rebuilt with that key's
 * public half, so its signature check can be made to pass or fail. The tests cover the client
 * error reported at start, a verified purchase that is consumed and disables ads, four kinds of
 * unverified purchase, a pending purchase, and the toast text for each failing response code.
 */
package app.elnovo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.util.Base64;
import android.view.View;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.Signature;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import billing.BillingClientWrapper;
import billing.ConsumeAckListener;

public class BillingTest extends AppTest {
    /**
     * The %d becomes purchaseState. The tests use 1 for a completed purchase and 4 for a pending
     * one. The signature covers exactly this string's UTF-8 bytes, so changing the JSON after
     * signing breaks verification.
     */
    private static final String JSON = "{\"productId\":\"remove_ads\",\"purchaseToken\":\"token-1\",\"purchaseState\":%d}";

    private static KeyPair keys() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        // Each call makes a new 1024-bit pair, so two calls give unrelated keys; the second
        // unverified case depends on this.
        generator.initialize(1024);
        return generator.generateKeyPair();
    }

    private static Purchase purchase(KeyPair signer, int state) throws Exception {
        String json = String.format(JSON, state);
        Signature signature = Signature.getInstance("SHA1withRSA");
        signature.initSign(signer.getPrivate());
        signature.update(json.getBytes(StandardCharsets.UTF_8));
        return new Purchase(json, Base64.encodeToString(signature.sign(), Base64.NO_WRAP));
    }

    private BillingClientWrapper wrapperWithKey(String key) {
        // The activity's client is replaced by a new wrapper that keeps the old listener but
        // checks signatures with the given key and offers only REMOVE_ADS_PRODUCT. The idle lets
        // its startup work run.
        activity.billingClient = new BillingClientWrapper(activity, activity.billingClient.listener, key,
                Collections.singletonList(VerseActivity.REMOVE_ADS_PRODUCT));
        idle();
        return activity.billingClient;
    }

    private static String encoded(KeyPair keys) {
        // The wrapper takes the public key as its X.509 encoding in base64 without line breaks,
        // the same form the signature uses.
        return Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
    }

    private static BillingResult result(int code) {
        return BillingResult.newBuilder().setResponseCode(code).setDebugMessage("from the client").build();
    }

    private boolean removeAdsOffered() {
        return shadowOf(activity).getOptionsMenu().findItem(R.id.removeAds).isVisible();
    }

    @Test
    public void removeAdsReportsTheClientErrorAndKeepsAds() {
        // At startup the client has already reported BILLING_UNAVAILABLE with code 3. Asking to
        // remove ads then reports CLIENT_NOT_READY, and ads and the menu item stay.
        assertTrue(ShadowToast.showedToast("BILLING_UNAVAILABLE: Billing service unavailable on device. (3)"));
        menu(R.id.removeAds);
        assertTrue(ShadowToast.showedToast("CLIENT_NOT_READY: Client is not ready yet"));
        assertFalse(VerseActivity.adsDisabled);
        assertTrue(removeAdsOffered());
        assertEquals(View.VISIBLE, verses.adView.getVisibility());
    }

    @Test
    public void aVerifiedPurchaseConsumedOkThanksTheUserAndRemovesAds() throws Exception {
        KeyPair keys = keys();
        BillingClientWrapper wrapper = wrapperWithKey(encoded(keys));
        // An OK update with a verified, completed purchase stores it but does not disable ads. Ads
        // go only once the consume response for its token comes back OK.
        wrapper.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase(keys, 1)));
        idle();
        assertEquals(1, wrapper.purchases.size());
        assertFalse(VerseActivity.adsDisabled);

        new ConsumeAckListener(wrapper, wrapper.listener).onConsumeResponse(result(BillingResponseCode.OK), "token-1");
        idle();
        assertEquals("Thank you for your kind support. Enjoy Verse Reader without Ads.", ShadowToast.getTextOfLatestToast());
        assertTrue(VerseActivity.adsDisabled);
        assertEquals(View.GONE, activity.findViewById(R.id.adView).getVisibility());
        assertEquals(View.GONE, activity.menuFragment.getView().findViewById(R.id.adView).getVisibility());
        assertFalse(removeAdsOffered());
    }

    @Test
    public void unverifiedPurchasesChangeNothing() throws Exception {
        KeyPair keys = keys();
        String ownKey = encoded(keys);
        Purchase signed = purchase(keys, 1);
        // Cases pair with wrapperKeys by index. They are an empty signature checked with the
        // signer's key, a signature from another key, a correct signature with an unparsable key,
        // and a correct signature checked against the app's own PUBLIC_KEY, which did not sign it.
        // In every case the wrapper stores nothing and shows no toast.
        Purchase[] refused = {new Purchase(signed.getOriginalJson(), ""), purchase(keys(), 1), signed, signed};
        String[] wrapperKeys = {ownKey, ownKey, "not a key", VerseActivity.PUBLIC_KEY};
        for (int i = 0; i < refused.length; i++) {
            BillingClientWrapper wrapper = wrapperWithKey(wrapperKeys[i]);
            int toasts = ShadowToast.shownToastCount();
            wrapper.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(refused[i]));
            idle();
            assertTrue(wrapper.purchases.isEmpty());
            assertEquals(toasts, ShadowToast.shownToastCount());
        }
        assertFalse(VerseActivity.adsDisabled);
    }

    @Test
    public void aVerifiedPendingPurchaseIsReportedNotConsumed() throws Exception {
        KeyPair keys = keys();
        BillingClientWrapper wrapper = wrapperWithKey(encoded(keys));
        // State 4 passes verification but is reported with a CONSUME_WARNING toast and not stored,
        // so it is never consumed.
        wrapper.onPurchasesUpdated(result(BillingResponseCode.OK), Collections.singletonList(purchase(keys, 4)));
        idle();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("CONSUME_WARNING"));
        assertTrue(wrapper.purchases.isEmpty());
    }

    @Test
    public void eachFailingResponseIsReportedAsItsKind() {
        // Codes pair with kinds by index, and -1 and 12 both come out as BILLING_ERROR. Each toast
        // reads kind, debug message, then the code in parentheses, e.g. "USER_CANCELED: from the
        // client (1)".
        int[] codes = {1, 2, 3, 4, 5, 6, 7, 8, -1, 12};
        String[] kinds = {"USER_CANCELED", "SERVICE_UNAVAILABLE", "BILLING_UNAVAILABLE", "ITEM_UNAVAILABLE",
            "DEVELOPER_ERROR", "ERROR", "ITEM_ALREADY_OWNED", "ITEM_NOT_OWNED", "BILLING_ERROR", "BILLING_ERROR"};
        for (int i = 0; i < codes.length; i++) {
            activity.billingClient.onPurchasesUpdated(result(codes[i]), null);
            idle();
            assertEquals(kinds[i] + ": from the client (" + codes[i] + ")", ShadowToast.getTextOfLatestToast());
        }
        // An acknowledge failure is reported as ACKNOWLEDGE_ERROR even for code 6, which a
        // purchase update reports as ERROR.
        new ConsumeAckListener(activity.billingClient, activity.billingClient.listener).onAcknowledgePurchaseResponse(result(6));
        idle();
        assertEquals("ACKNOWLEDGE_ERROR: from the client (6)", ShadowToast.getTextOfLatestToast());
    }
}
