// Stand-in for Fabric's Kit (not served by any registry): a plugin that Fabric starts with the app's context.
package io.fabric.sdk.android;

import android.content.Context;

public abstract class Kit {

    protected Context context;

    void start(Context context) {
        this.context = context.getApplicationContext();
    }
}
