package com.bribetix.scene.frame.patternphoto.util;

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

    /**
     * Copies the file at from over the file at to, creating its folder. Returns false when the
     * source is missing or the copy fails.
     */
    public static boolean copy(String from, String to) {
        if (from == null || !new File(from).exists()) {
            return false;
        }
        File target = new File(to);
        target.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(from); OutputStream out = new FileOutputStream(target)) {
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
