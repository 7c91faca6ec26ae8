// Stand-in for com.zj.lib.zoe (not served by any registry): returns the named asset's text.
package com.zj.lib.zoe;

import android.content.res.AssetManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ZoeUtils {

    public static String a(AssetManager assets, String name) throws IOException {
        InputStream in = assets.open(name);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int count;
        while ((count = in.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        in.close();
        return out.toString("UTF-8");
    }
}
