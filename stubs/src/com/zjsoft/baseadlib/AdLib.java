// Stand-in for the zjsoft ad SDK (not served by any registry): no ad network is set up and no ad ever loads.
package com.zjsoft.baseadlib;

import android.content.Context;

public class AdLib {

    /** There is no ad network to set up. */
    public static void init(Context context) {
    }

    /** The stand-in keeps no consent record, so reporting is never switched off. */
    public static boolean isReportingDisabled(Context context) {
        return false;
    }
}
