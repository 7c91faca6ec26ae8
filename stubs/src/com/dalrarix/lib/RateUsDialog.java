// Stand-in for com.dalrarix.lib's rate dialog (not served by any registry): five stars and buttons that report
// to the RatingCallback. Five stars opens the app's store page, fewer opens a feedback e-mail to the given address.
// Its texts are com.dalrarix.lib.R$string ids.
package com.dalrarix.lib;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import unnamed.RatingCallback;

public class RateUsDialog {

    private static final int[] STAR_TEXTS = {R$string.lib_rate_hate_it, R$string.lib_rate_dislike,
            R$string.lib_rate_it_is_ok, R$string.lib_rate_like_it, R$string.lib_rate_love_it};

    private final String email;

    public RateUsDialog(String email) {
        this.email = email;
    }

    public void show(Activity activity, RatingCallback callback) {
        show(activity, true, callback);
    }

    protected void show(final Activity activity, boolean cancelable, final RatingCallback callback) {
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.VERTICAL);
        final TextView starText = new TextView(activity);
        starText.setText(R$string.lib_new_five_stars_choose);
        final RatingBar stars = new RatingBar(activity);
        stars.setNumStars(5);
        stars.setStepSize(1);
        content.addView(starText);
        content.addView(stars, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(R$string.lib_new_five_stars_rate_us)
                .setView(content)
                .setCancelable(cancelable)
                .setPositiveButton(R$string.lib_rate, (d, which) -> {
                    if (stars.getRating() == 5) {
                        callback.onRateFiveStars();
                        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName())));
                    } else {
                        callback.onOtherRating();
                        activity.startActivity(new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
                    }
                })
                .setNegativeButton(R$string.lib_cancel, (d, which) -> callback.onRemindLater())
                .create();
        dialog.setOnDismissListener(d -> callback.onDialogClosed());
        dialog.show();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);
        stars.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            starText.setText(rating >= 1 ? STAR_TEXTS[(int) rating - 1] : R$string.lib_new_five_stars_choose);
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(rating >= 1);
        });
    }
}
