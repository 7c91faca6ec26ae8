// Stand-in for BadgeView's Badge (q.rorbin.badgeview, not served by any registry): a number shown on a target view.
package q.rorbin.badgeview;

import android.view.View;

public interface Badge {

    Badge bindTarget(View target);

    Badge setBadgeGravity(int gravity);

    Badge setBadgeNumber(int number);

    void hide(boolean animate);
}
