package com.bribetix.scene.frame.patternphoto.ads;

import com.bribetix.scene.frame.patternphoto.lockstyle.LockGPicturePasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockNumberPasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockPPicturePasswordActivity;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockPatternPasswordActivity;

/**
 * Which password an unlock style asks for. Styles (UNLOCK_STYLE): 0 slide, 1 pattern, 2 digit,
 * 3 dpicture, 4 ppicture, 5 lpicture, 6 myname, 7 mylover, 8 circle, 9 puzzle, 10 cpattern,
 * 11 gpicture. Styles 0, 6, 7 and 9 have no password of their own and use the second step
 * (UNLOCK_PASSWORD_STYLE_PAST): 0 none, 1 password, 2 pattern. Style 4 has its own picture
 * pattern screen and is in neither group.
 */
public class PasswordStyles {

    private static boolean hasNoOwnPassword(int style) {
        return style == 0 || style == 6 || style == 7 || style == 9;
    }

    /** A number code is asked: the digit and picture keypads, or the number second step. */
    public static boolean isNumberStyle(int style, int passwordStyle) {
        return style == 2 || style == 3 || style == 5 || style == 8 || style == 11
                || (hasNoOwnPassword(style) && passwordStyle == 1);
    }

    /** The plain number keypad is shown (digit style, or the number second step). */
    public static boolean isNumberType(int style, int passwordStyle) {
        return style == 2 || (hasNoOwnPassword(style) && passwordStyle == 1);
    }

    /** A dot pattern is asked: the pattern styles, or the pattern second step. */
    public static boolean isPatternStyle(int style, int passwordStyle) {
        return style == 1 || style == 10 || (hasNoOwnPassword(style) && passwordStyle == 2);
    }

    /** A style without a password of its own, with no second step set. */
    public static boolean isStyleWithoutPassword(int style, int passwordStyle) {
        return hasNoOwnPassword(style) && passwordStyle == 0;
    }

    /** The screen setting a password of this kind (1 number, 2 pattern) for the style. */
    public static Class<?> passwordScreen(int style, int passwordStyle) {
        if (passwordStyle == 2) {
            return style == 4 ? LockPPicturePasswordActivity.class : LockPatternPasswordActivity.class;
        }
        return style == 11 ? LockGPicturePasswordActivity.class : LockNumberPasswordActivity.class;
    }

    /** No password is set (UNLOCK_PASSWORD_STYLE_PAST 0). */
    public static boolean isNoPassword(int passwordStyle) {
        return passwordStyle == 0;
    }
}
