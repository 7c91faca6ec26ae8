// Stand-in for Fabric (not served by any registry): its kits report nothing, so there is nothing to start or send.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {

    public static void with(Context context, Kit... kits) {
    }
}
