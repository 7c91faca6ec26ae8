// Stand-in for the zjsoft ad SDK's error message type (ADErrorMessage; not served by any registry).
package unnamed;

/**
 * Why an ad request failed.
 */
public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return message;
    }
}
