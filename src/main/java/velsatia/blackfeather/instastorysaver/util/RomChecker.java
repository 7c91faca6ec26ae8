/*
 * Answers device and ROM questions from Build fields and from the system property
 * ro.miui.ui.version.name. That property is read once through reflection when the class loads and
 * is lowercased, or left empty when it cannot be read. Model and brand checks are case-insensitive
 * substring matches that return false when the Build field is null.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.os.Build;

import java.lang.reflect.Method;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 机型 / ROM 判断（状态栏处理用）
 */
public class RomChecker {

    private static final String miuiVersionName = getSystemProperty("ro.miui.ui.version.name");

    /**
     * Flyme 8 以下只能用半透明状态栏
     */
    public static boolean forcesTranslucentStatusBar() {
        String display = Build.DISPLAY == null ? "" : Build.DISPLAY.toLowerCase();
        if (!display.contains("flyme")) {
            return false;
        }
        Matcher matcher = Pattern.compile("\\d+").matcher(display);
        // Uses the first run of digits in the display string. flyme 7.1.1 gives 7, so true; flyme
        // 8.0 gives 8, so false; a display without digits gives false.
        return matcher.find() && Integer.parseInt(matcher.group()) < 8;
    }

    /**
     * MIUI 在 6.0 以下不能直接设置状态栏颜色
     */
    public static boolean restrictsStatusBarColorBeforeMarshmallow() {
        return isMiui();
    }

    /**
     * Essential Phone 在 8.0 以下不支持沉浸式状态栏
     */
    public static boolean restrictsStatusBarColorBeforeOreo() {
        return contains(Build.BRAND, "essential");
    }

    public static boolean isMiui() {
        // Any non-empty property counts as MIUI. A failed reflective read leaves the value empty,
        // so such a device counts as not MIUI.
        return miuiVersionName.length() > 0;
    }

    /**
     * ZUK Z1 不支持透明状态栏
     */
    public static boolean avoidsTransparentStatusBar() {
        return contains(Build.MODEL, "zuk z1");
    }

    /**
     * ZTE C2016 不支持修改状态栏字体颜色
     */
    public static boolean blocksLightStatusBar() {
        return contains(Build.MODEL, "zte c2016");
    }

    public static boolean matchesMiuiFlagRom() {
        // Compared with the lowercased property, so a ROM reporting V5 matches.
        return "v5".equals(miuiVersionName);
    }

    public static boolean matchesMiuiFlagDevice() {
        return "v6".equals(miuiVersionName);
    }

    public static boolean matchesMiuiFlagModel() {
        return "v7".equals(miuiVersionName);
    }

    public static boolean matchesMiuiFlagBuild() {
        return "v8".equals(miuiVersionName);
    }

    private static boolean contains(String field, String value) {
        return field != null && field.toLowerCase().contains(value);
    }

    private static String getSystemProperty(String key) {
        try {
            Method get = Class.forName("android.os.SystemProperties").getMethod("get", String.class);
            String value = (String) get.invoke(null, key);
            return value == null ? "" : value.toLowerCase();
        } catch (Exception e) {
            return "";
        }
    }
}
