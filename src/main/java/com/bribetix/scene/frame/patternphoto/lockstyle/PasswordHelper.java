package com.bribetix.scene.frame.patternphoto.lockstyle;

import android.content.Context;
import android.text.TextUtils;

import com.bribetix.scene.frame.patternphoto.customviews.PatternPoint;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * Stores and checks the number passcode, the pattern and the backup password. Each is kept as a
 * SHA-1 hash in the preference store. A pattern is a list of PatternPoint cells of the 3 x 3 grid,
 * written as a string of cell numbers "1" to "9".
 */
public class PasswordHelper {

    private static final String NUMBER_PASSWORD = "NUMBER_PASSWORD_HASH";
    private static final String PATTERN_PASSWORD = "PATTERN_PASSWORD_HASH";
    private static final String BACKUP_PASSWORD = "BACKUP_PASSWORD_HASH";

    private final PreferenceStore prefs;

    public PasswordHelper(Context context) {
        prefs = new PreferenceStore(context.getApplicationContext());
    }

    /** quality: the kind of passcode the caller set (0 = digits); it is not stored. */
    public void saveNumberPassword(String password, int quality) {
        prefs.putString(NUMBER_PASSWORD, hash(password));
    }

    public boolean checkPassword(String password) {
        return matchesStored(NUMBER_PASSWORD, password);
    }

    public boolean hasNumberPassword() {
        return !TextUtils.isEmpty(prefs.getString(NUMBER_PASSWORD, ""));
    }

    public void savePattern(List pattern) {
        prefs.putString(PATTERN_PASSWORD, hash(encodePattern(pattern)));
    }

    public boolean checkPattern(List pattern) {
        return matchesStored(PATTERN_PASSWORD, encodePattern(pattern));
    }

    public boolean hasPatternPassword() {
        return !TextUtils.isEmpty(prefs.getString(PATTERN_PASSWORD, ""));
    }

    public void saveBackupPassword(String password) {
        prefs.putString(BACKUP_PASSWORD, hash(password));
    }

    /** True when password is the stored backup password. */
    public boolean matches(String password) {
        return matchesStored(BACKUP_PASSWORD, password);
    }

    /** Cells row * 3 + column + 1, one character each: the top row left to right is "123". */
    public static String encodePattern(List pattern) {
        StringBuilder text = new StringBuilder();
        for (Object cell : pattern) {
            PatternPoint point = (PatternPoint) cell;
            text.append((char) ('1' + point.getRow() * 3 + point.getColumn()));
        }
        return text.toString();
    }

    public static List decodePattern(String text) {
        List pattern = new ArrayList();
        for (int i = 0; i < text.length(); i++) {
            int cell = text.charAt(i) - '1';
            pattern.add(PatternPoint.of(cell / 3, cell % 3));
        }
        return pattern;
    }

    private boolean matchesStored(String key, String password) {
        String stored = prefs.getString(key, "");
        return !TextUtils.isEmpty(stored) && password != null && stored.equals(hash(password));
    }

    private static String hash(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
