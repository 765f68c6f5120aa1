// Stand-in for Google Play billing's helper, which can't be had here: there is no store, so every purchase answers unpaid.
package pl.daltelio.childrenspiano.util;

import android.app.Activity;
import android.content.Intent;

public class IabHelper {

    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                "No store to buy " + sku + " from"), null);
    }

    // No purchase screen is ever started, so no activity result is this helper's.
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
