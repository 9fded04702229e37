package net.lanlavia.app.data.billing;

/**
 * Outcome of a billing step: the billing service's response code (0 is success) and a message.
 */
public class BillingResult {

    public static final int OK = 0;

    private final int response;
    private final String message;

    public BillingResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public int getResponse() {
        return response;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        // Any nonzero code is a failure, including a user cancellation (1).
        return !isSuccess();
    }

    @Override
    public String toString() {
        // Example: "BillingResult: Purchase canceled (1)".
        return "BillingResult: " + message + " (" + response + ")";
    }
}
