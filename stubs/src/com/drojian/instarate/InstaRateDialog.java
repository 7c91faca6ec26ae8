// Stand-in for com.drojian.instarate's rate dialog (not served by any registry): the same stars and buttons as the
// RateUsDialog stand-in, reporting to the RatingCallback; the flag says whether back/outside taps may close it.
package com.drojian.instarate;

import android.app.Activity;

import com.dalrarix.lib.RateUsDialog;

import unnamed.RatingCallback;

public class InstaRateDialog extends RateUsDialog {

    public InstaRateDialog(String email) {
        super(email);
    }

    @Override
    public void show(Activity activity, boolean cancelable, RatingCallback callback) {
        super.show(activity, cancelable, callback);
    }
}
