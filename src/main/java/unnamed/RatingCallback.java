/*
 * One callback per dialog outcome: remind later, five stars, any other rating, or dialog closed.
 */
package unnamed;

/**
 * 评分对话框的回调
 */
public interface RatingCallback {

    void onRemindLater();

    void onRateFiveStars();

    void onDialogClosed();

    void onOtherRating();
}
