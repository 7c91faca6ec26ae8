/*
 * Turns a stored language index into a Locale and writes it into the context's resource
 * configuration, so later string lookups use that language. Any index outside the arrays,
 * including the stored default -1, falls back to the system locale. setLanguage stores the index
 * before applying it, while applyLanguage stores nothing.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import java.util.Locale;

import unnamed.PrefsHelper;

/**
 * 应用内语言切换，语言序号保存在 story_saver_config/language_index，-1 表示跟随系统
 */
public class LanguageHelper {

    public static final CharSequence[] languages = new CharSequence[]{
            "English", "Español", "Português", "Français", "Deutsch", "Italiano",
            "Русский", "Türkçe", "Bahasa Indonesia", "日本語", "한국어", "简体中文", "繁體中文", "العربية"};

    /**
     * Parallel to languages, so index 3 is Français and Locale.FRENCH. A new language goes into
     * both arrays at the same position.
     */
    private static final Locale[] locales = new Locale[]{
            Locale.ENGLISH, new Locale("es"), new Locale("pt"), Locale.FRENCH, Locale.GERMAN, Locale.ITALIAN,
            new Locale("ru"), new Locale("tr"), new Locale("in"), Locale.JAPANESE, Locale.KOREAN,
            Locale.SIMPLIFIED_CHINESE, Locale.TRADITIONAL_CHINESE, new Locale("ar")};

    public static void applyLanguage(Context context, int index) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.locale = toLocale(index);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static void setLanguage(Context context, int index) {
        PrefsHelper.put(context, "story_saver_config", "language_index", index);
        applyLanguage(context, index);
    }

    public static String getLanguageName(Context context) {
        int index = getIndex(context);
        if (index >= 0 && index < languages.length) {
            return languages[index].toString();
        }
        // For the system default, the name comes from the locale in its own language; a
        // French-in-France system gives français (France).
        Locale locale = toLocale(index);
        return locale.getDisplayName(locale);
    }

    public static Locale getLocale(Context context) {
        return toLocale(getIndex(context));
    }

    private static int getIndex(Context context) {
        return (int) PrefsHelper.get(context, "story_saver_config", "language_index", -1);
    }

    private static Locale toLocale(int index) {
        if (index >= 0 && index < locales.length) {
            return locales[index];
        }
        // Resources.getSystem() is not touched by the app's updateConfiguration, so this keeps
        // giving the device language after applyLanguage.
        return Resources.getSystem().getConfiguration().locale;
    }
}
