// Stand-in for Google Play billing's result of a purchase.
package pl.daltelio.childrenspiano.util;

public class IabResult {

    public static final int BILLING_RESPONSE_RESULT_OK = 0;

    private final int response;
    private final String message;

    public IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isFailure() {
        return response != BILLING_RESPONSE_RESULT_OK;
    }

    @Override
    public String toString() {
        // Billing sample's IabResult prefixes "IabResult:" and describes the response code.
        return message + " (response: " + response + ")";
    }
}
