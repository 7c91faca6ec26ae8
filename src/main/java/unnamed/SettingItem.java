/*
 * Plain holder for one list row drawn by SettingAdapter.
 */
package unnamed;

/**
 * One row of the settings or debug list.
 */
public class SettingItem {
    /**
     * 0 means no icon; SettingAdapter then hides the icon view.
     */
    private int iconRes;
    /**
     * 0 means the plain title is used instead; a non-zero id takes precedence.
     */
    private int titleRes;
    private String title;
    /**
     * A null or empty value hides the subtitle line.
     */
    private String subtitle;
    /**
     * Only drawn when showSwitch is true.
     */
    private boolean checked;
    private boolean showSwitch;
    /**
     * Starts true, so a shown switch is usable unless disabled; checked and showSwitch start
     * false.
     */
    private boolean switchEnabled = true;

    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getTitleRes() {
        return titleRes;
    }

    public void setTitleRes(int titleRes) {
        this.titleRes = titleRes;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isShowSwitch() {
        return showSwitch;
    }

    public void setShowSwitch(boolean showSwitch) {
        this.showSwitch = showSwitch;
    }

    public boolean isSwitchEnabled() {
        return switchEnabled;
    }

    public void setSwitchEnabled(boolean switchEnabled) {
        this.switchEnabled = switchEnabled;
    }
}
