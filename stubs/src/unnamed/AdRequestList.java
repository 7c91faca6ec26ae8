// Stand-in for the zjsoft ad SDK's request list (ADRequestList; not served by any registry).
package unnamed;

import java.util.ArrayList;

/**
 * The ad configurations one placement asks the ad SDK for, tried in turn, and the callback told how they end.
 */
public class AdRequestList extends ArrayList<Object> {
    private final AdCallback callback;

    public AdRequestList(AdCallback callback) {
        this.callback = callback;
    }

    public AdCallback getCallback() {
        return callback;
    }
}
