package q.rorbin.badgeview;

import android.animation.ValueAnimator;

class b implements ValueAnimator.AnimatorUpdateListener {
  final d a;

  b(d animator) {
    this.a = animator;
  }

  @Override public void onAnimationUpdate(ValueAnimator animation) {
    QBadgeView view = a.b.get();
    if (view != null && view.isShown()) {
      view.invalidate();
      return;
    }
    a.cancel();
  }
}
