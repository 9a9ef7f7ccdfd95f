package com.bribetix.scene.frame.patternphoto.util;

import com.bribetix.scene.frame.patternphoto.LockerApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileHelper {

    private static final String ASSET_URL = "file:///android_asset/";

    /**
     * Copies the file at from (or the asset at a file:///android_asset/ url) over the file at to,
     * creating its folder. Returns false when the source is missing or the copy fails.
     */
    public static boolean copy(String from, String to) {
        boolean asset = from != null && from.startsWith(ASSET_URL);
        if (from == null || !asset && !new File(from).exists()) {
            return false;
        }
        File target = new File(to);
        target.getParentFile().mkdirs();
        try (InputStream in = asset ? LockerApplication.getInstance().getAssets().open(from.substring(ASSET_URL.length()))
                : new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }
}
