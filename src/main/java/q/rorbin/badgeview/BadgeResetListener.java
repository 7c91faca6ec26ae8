/*
 * When the badge animation ends, including after a cancel, asks the badge view to reset unless it
 * was already collected.
 */
package q.rorbin.badgeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class BadgeResetListener extends AnimatorListenerAdapter {
  final BadgeAnimator animator;

  BadgeResetListener(BadgeAnimator animator) {
    this.animator = animator;
  }

  @Override public void onAnimationEnd(Animator animation) {
    QBadgeView view = animator.viewRef.get();
    if (view != null) view.reset();
  }
}
