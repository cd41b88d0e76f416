package exceptions;

import com.android.billingclient.api.BillingResult;

import errors.PurchaseException;

/**
 * A failed purchase step: its kind, and either the client's BillingResult or a message with two
 * numbers of the app's own.
 */
public final class PurchaseExecutionException extends Exception {
    public final PurchaseException kind;
    public final BillingResult result;
    public final int code;
    public final int level;

    public PurchaseExecutionException(PurchaseException kind, BillingResult result) {
        super(kind + ": " + result.getDebugMessage() + " (" + result.getResponseCode() + ")");
        this.kind = kind;
        this.result = result;
        this.code = result.getResponseCode();
        this.level = 0;
    }

    public PurchaseExecutionException(PurchaseException kind, String message, int code, int level) {
        super(kind + ": " + message);
        this.kind = kind;
        this.result = null;
        this.code = code;
        this.level = level;
    }
}
