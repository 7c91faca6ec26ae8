/*
 * Draws each SettingItem into a reused item_setting row. A row has an optional icon, a title from
 * either a string resource or plain text, a subtitle that is hidden when empty, and an optional
 * switch.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import java.util.ArrayList;

import velsatia.blackfeather.instastorysaver.R;

/**
 * 设置列表：图标、标题、副标题、开关
 */
public class SettingAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SettingItem> items;

    public SettingAdapter(Context context, ArrayList<SettingItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is; every view below is reset so no state carries over
        // from its previous item.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_setting, parent, false);
        }
        SettingItem item = items.get(position);
        ImageView icon = convertView.findViewById(R.id.setting_icon);
        TextView title = convertView.findViewById(R.id.setting_title);
        TextView subtitle = convertView.findViewById(R.id.setting_subtitle);
        Switch switchView = convertView.findViewById(R.id.setting_switch);

        // An iconRes of 0 means no icon, and the icon view is removed from the layout.
        if (item.getIconRes() != 0) {
            icon.setImageResource(item.getIconRes());
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        // A non-zero titleRes wins over the plain title.
        title.setText(item.getTitleRes() != 0 ? context.getString(item.getTitleRes()) : item.getTitle());
        subtitle.setText(item.getSubtitle());
        subtitle.setVisibility(TextUtils.isEmpty(item.getSubtitle()) ? View.GONE : View.VISIBLE);
        switchView.setVisibility(item.isShowSwitch() ? View.VISIBLE : View.GONE);
        // Checked and enabled states are set even when the switch is hidden.
        switchView.setChecked(item.isChecked());
        switchView.setEnabled(item.isSwitchEnabled());
        return convertView;
    }
}
