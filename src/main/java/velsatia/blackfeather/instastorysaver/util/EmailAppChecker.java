/*
 * Checks by package name, through AppUtils.isAppInstalled, whether Gmail (com.google.android.gm)
 * or the stock Android email app (com.android.email) is installed, from one lazily created,
 * synchronized instance.
 */
package velsatia.blackfeather.instastorysaver.util;

import android.content.Context;

/**
 * 反馈邮件优先使用 Gmail，其次系统邮件应用
 */
public class EmailAppChecker {
    private static EmailAppChecker instance;

    public static synchronized EmailAppChecker getInstance() {
        if (instance == null) {
            instance = new EmailAppChecker();
        }
        return instance;
    }

    public boolean isGmailInstalled(Context context) {
        return AppUtils.isAppInstalled(context, "com.google.android.gm");
    }

    public boolean isEmailAppInstalled(Context context) {
        return AppUtils.isAppInstalled(context, "com.android.email");
    }
}
