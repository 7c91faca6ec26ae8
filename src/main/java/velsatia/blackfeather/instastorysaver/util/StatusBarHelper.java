/*
 * Sets the status bar colour and switches the status bar icons between dark and light across
 * Android versions and the ROMs that RomChecker detects. setLightStatusBar tries the MIUI_MODE
 * extra-flags call, then the MEIZU_MODE window-attribute field, then the system
 * SYSTEM_UI_FLAG_LIGHT_STATUS_BAR flag. It remembers the first that succeeds in the static
 * cachedMode, so later calls and clearLightStatusBar reuse it. The vendor hooks are reached by
 * reflection and report false when their classes, fields or methods are absent.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarHelper {

    private static final int MIUI_MODE = 1;
    private static final int MEIZU_MODE = 2;
    private static final int SYSTEM_MODE = 3;

    /**
     * Stays 0 until setLightStatusBar succeeds once; it is static, so it is shared by all
     * activities for the life of the process.
     */
    private static int cachedMode;

    public static void setStatusBarColor(Activity activity, int color) {
        applyStatusBarColor(activity.getWindow(), color);
    }

    /**
     * 设置颜色
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static void applyStatusBarColor(Window window, int color) {
        // Nothing happens below KitKat, or below Oreo on ROMs that RomChecker flags as restricting
        // the colour.
        if (!isStatusBarColorSupported()) {
            return;
        }
        // On ROMs that force translucency, or that restrict colour before Marshmallow while
        // running below it, only the translucent flag is set and the colour argument is ignored.
        if (RomChecker.forcesTranslucentStatusBar() || (RomChecker.restrictsStatusBarColorBeforeMarshmallow() && Build.VERSION.SDK_INT < Build.VERSION_CODES.M)) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On Marshmallow and later, on a ROM with neither restriction, the bar is made
            // transparent instead of taking the given colour. Other Lollipop-and-later cases draw
            // the colour directly, and KitKat devices outside the first branch get no change.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && isNonSpecialRom()) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(color);
            }
        }
    }

    /**
     * 判断颜色版本
     */
    private static boolean isStatusBarColorSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && (!RomChecker.restrictsStatusBarColorBeforeOreo() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.O);
    }


    /**
     * Reverses whichever mode cachedMode recorded; with no mode recorded it does nothing and
     * returns true.
     */
    public static boolean clearLightStatusBar(Activity activity) {
        if (activity == null)
            return false;
        if (cachedMode == MIUI_MODE) {
            return setMiuiLightStatusBar(activity.getWindow(), false);
        } else if (cachedMode == SYSTEM_MODE) {
            return setLightStatusBarFlags(activity.getWindow(), false);
        } else if (cachedMode == MEIZU_MODE) {
            return setMeizuLightStatusBar(activity.getWindow(), false);
        }
        return true;
    }


    /**
     * 针对 6的手机 精确的设置 状态栏
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static boolean setLightStatusBarFlags(Window window, boolean dark) {
        // dark selects the light-status-bar flag; otherwise LAYOUT_STABLE takes its place, which
        // drops a light flag set earlier. Layout and visibility flags already on the decor view
        // are carried over by buildSystemUiFlags.
        final int sysUiFlags = buildSystemUiFlags(window, dark ? View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.getDecorView().setSystemUiVisibility(sysUiFlags);
        // 尝试miui设置
        if (RomChecker.isMiui()) {
            // Runs when RomChecker.isMiui is true, so the vendor flag matches the system one; its
            // result is ignored.
            setMiuiLightStatusBar(window, dark);
        }
        return true;
    }

    /**
     * 保留窗口当前已设置的系统 UI 标志
     */
    @TargetApi(Build.VERSION_CODES.M)
    private static int buildSystemUiFlags(Window window, int flags) {
        // Only these five flags are copied from the decor view's current state. Any other flag set
        // there, such as an earlier light-status-bar flag, is dropped.
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_FULLSCREEN);
        flags = addFlagIfSet(window, flags, View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        return flags;
    }

    private static boolean isNonSpecialRom() {
        return !RomChecker.avoidsTransparentStatusBar() && !RomChecker.blocksLightStatusBar();
    }

    /**
     * 设置 对应属性
     */
    public static int addFlagIfSet(Window window, int flags, int flag) {
        // The test requires every bit of flag to be present on the decor view, not just one of
        // them.
        if ((window.getDecorView().getSystemUiVisibility() & flag) == flag) {
            flags |= flag;
        }
        return flags;
    }

    /**
     * 获取app 状态栏颜色模式
     */
    public static boolean setLightStatusBar(Activity activity) {
        if (activity == null)
            return false;

        if (RomChecker.blocksLightStatusBar()) {
            return false;
        }

        // Once a mode has worked, it is reapplied directly without probing the others again.
        if (cachedMode != 0) {
            return applyLightStatusBarMode(activity, cachedMode);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            // The MIUI_MODE attempt comes first only when isLightStatusBarCapable allows it. The
            // MEIZU_MODE attempt runs either way, and it calls setLightStatusBarFlags before its
            // reflection, so the system flag is applied even when the vendor field is missing.
            if (isLightStatusBarCapable()) {
                if (setMiuiLightStatusBar(activity.getWindow(), true)) {
                    cachedMode = MIUI_MODE;
                    return true;
                }
            }
            // Returns false when the reflected fields are absent, and the code then falls through
            // to the system flag on Marshmallow and later.
            if (setMeizuLightStatusBar(activity.getWindow(), true)) {
                cachedMode = MEIZU_MODE;
                return true;
            }
            // Below Marshmallow, reaching this point returns false with nothing cached, so the
            // next call probes again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                setLightStatusBarFlags(activity.getWindow(), true);
                cachedMode = SYSTEM_MODE;
                return true;
            }
        }
        return false;
    }

    /**
     * 是否优先尝试 MIUI 方式
     */
    private static boolean isLightStatusBarCapable() {
        // True on MIUI below Marshmallow, or when any of the RomChecker flag matchers accepts the
        // device.
        if ((RomChecker.isMiui()) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        if (RomChecker.matchesMiuiFlagRom()) {
            return true;
        } else if (RomChecker.matchesMiuiFlagDevice()) {
            return true;
        } else if (RomChecker.matchesMiuiFlagModel()) {
            return true;
        } else if (RomChecker.matchesMiuiFlagBuild()) {
            return true;
        }
        return false;
    }

    /**
     * 魅族设置颜色
     */
    public static boolean setMeizuLightStatusBar(Window window, boolean dark) {
        // Applies the system flags first, then toggles the dark-icon bit in the reflected
        // meizuFlags field. result stays false if either field cannot be found.
        boolean result = false;
        if (window != null) {
            setLightStatusBarFlags(window, dark);
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                // setAccessible lets the reads and writes succeed even if the fields are not
                // public; getInt(null) reads the bit as a static field.
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                // The changed params take effect only once they are written back with
                // setAttributes.
                window.setAttributes(lp);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }

    /**
     * Reapplies a cached mode with dark icons; an unknown mode returns false.
     */
    private static boolean applyLightStatusBarMode(Activity activity, int mode) {
        if (mode == MIUI_MODE) {
            return setMiuiLightStatusBar(activity.getWindow(), true);
        } else if (mode == SYSTEM_MODE) {
            return setLightStatusBarFlags(activity.getWindow(), true);
        } else if (mode == MEIZU_MODE) {
            return setMeizuLightStatusBar(activity.getWindow(), true);
        }
        return false;
    }

    /**
     * 小米手机设置  状态栏字体颜色
     */
    public static boolean setMiuiLightStatusBar(Window window, boolean dark) {
        boolean result = false;
        if (window != null) {
            Class<?> clazz = window.getClass();
            try {
                // A missing class, field or method throws and leaves result false, which is how
                // this path reports that the hook is unavailable.
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(layoutParams);
                // setExtraFlags takes a value and a mask. Passing the flag as both sets it, and
                // passing 0 with the flag as the mask clears only that bit.
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                if (dark) {
                    extraFlagField.invoke(window, darkModeFlag, darkModeFlag);//状态栏透明且黑色字体
                } else {
                    extraFlagField.invoke(window, 0, darkModeFlag);//清除黑色字体
                }
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }
}
