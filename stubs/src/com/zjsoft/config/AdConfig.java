// Stand-in for the zjsoft ad config SDK (not served by any registry): it knows no ad network, so every ad list is empty.
package com.zjsoft.config;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class AdConfig {

    public static <T> List<T> getFunnyAdList(Context context, String key) {
        return new ArrayList<>();
    }
}
