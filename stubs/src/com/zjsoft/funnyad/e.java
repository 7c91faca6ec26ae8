// Stand-in for the zjsoft FunnyAd SDK's listener types (not served by any registry).
package com.zjsoft.funnyad;

import java.util.List;

import unnamed.AdRequestList;

public class e {

    /** What the host supplies: the ads to request, the auto-close delay and the effects. */
    public interface a {
        void b(d handler);

        int a();

        void a(d handler);

        List<com.zjsoft.funnyad.effects.d> b();
    }

    /** Closing: {@code a()} when no ad could be shown, {@code onClose()} when the user closes it. */
    public interface c {
        void a();

        void onClose();
    }

    /** Receives the ad requests the host wants loaded. */
    public interface d {
        void a(AdRequestList requests);
    }
}
