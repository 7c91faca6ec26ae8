package q.rorbin.badgeview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

class c extends AnimatorListenerAdapter {
  final d a;

  c(d animator) {
    this.a = animator;
  }

  @Override public void onAnimationEnd(Animator animation) {
    QBadgeView view = a.b.get();
    if (view != null) view.b();
  }
}
