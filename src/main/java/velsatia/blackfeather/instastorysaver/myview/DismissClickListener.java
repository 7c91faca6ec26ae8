/*
 * Click handler for a CustomPopupWindow's content view that dismisses the popup unless its
 * dismissOnClick flag has been cleared.
 */
package velsatia.blackfeather.instastorysaver.myview;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final CustomPopupWindow popup;

    DismissClickListener(CustomPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        if (this.popup.dismissOnClick) {
            this.popup.dismiss();
        }
    }
}
