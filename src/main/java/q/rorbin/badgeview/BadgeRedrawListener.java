/*
 * On each animation frame, redraws the badge view if it still exists and is shown; otherwise
 * cancels the animation.
 */
package q.rorbin.badgeview;

import android.animation.ValueAnimator;

class BadgeRedrawListener implements ValueAnimator.AnimatorUpdateListener {
  final BadgeAnimator animator;

  BadgeRedrawListener(BadgeAnimator animator) {
    this.animator = animator;
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    QBadgeView view = animator.viewRef.get();
    if (view != null && view.isShown()) {
      view.invalidate();
      return;
    }
    animator.cancel();
  }
}
