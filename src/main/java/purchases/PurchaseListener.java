package purchases;

import android.app.Activity;
import android.widget.Toast;

import exceptions.PurchaseExecutionException;

/**
 * Bound to the activity that offers the purchase; tells the user about a failed step.
 */
public class PurchaseListener {
    public final Activity activity;

    public PurchaseListener(Activity activity) {
        this.activity = activity;
    }

    public void onError(PurchaseExecutionException exception) {
        Toast.makeText(activity, exception.getMessage(), Toast.LENGTH_LONG).show();
    }
}
