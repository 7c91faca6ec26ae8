/*
 * Public static int constants naming notification drawables, one per field. Being compile-time
 * constants, they are copied into code that reads them, and the class is never instantiated.
 */
package androidx.fragment;

public final class R$drawable {
    /**
     * Values rise by one in declaration order, from 0x7f070115 through 0x7f070120.
     */
    public static final int notification_action_background = 0x7f070115;
    public static final int notification_bg = 0x7f070116;
    public static final int notification_bg_low = 0x7f070117;
    public static final int notification_bg_low_normal = 0x7f070118;
    public static final int notification_bg_low_pressed = 0x7f070119;
    public static final int notification_bg_normal = 0x7f07011a;
    public static final int notification_bg_normal_pressed = 0x7f07011b;
    public static final int notification_icon_background = 0x7f07011c;
    public static final int notification_template_icon_bg = 0x7f07011d;
    public static final int notification_template_icon_low_bg = 0x7f07011e;
    public static final int notification_tile_bg = 0x7f07011f;
    public static final int notify_panel_notification_icon_bg = 0x7f070120;

    /**
     * Private constructor blocks instantiation.
     */
    private R$drawable() {
    }
}
