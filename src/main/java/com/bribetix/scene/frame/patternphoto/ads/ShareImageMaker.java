package com.bribetix.scene.frame.patternphoto.ads;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.bribetix.scene.frame.patternphoto.customviews.ScreenConfig;
import com.bribetix.scene.frame.patternphoto.lockstyle.LockStyleConfig;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Makes the picture that is shared (written to ImageUtils.getShareImagePath).
 */
public class ShareImageMaker {

    /** Sample pictures of the styles, by unlock style id (assets/lockstyle). */
    private static final String[] STYLE_PICTURES = { "slide_0", "pattern", "digit", "dpicture", "ppicture",
            "lpicture", "myname", "mylover", "circle_locker", "puzzle", "cpattern", "gpicture" };

    /** Saves the bitmap at the screen's size as the share image. */
    public static boolean saveShareBitmap(Context context, ScreenConfig screen, Bitmap bitmap) {
        return ImageUtils.saveBitmap(ImageUtils.getShareImagePath(context), bitmap, screen.screenWidth,
                screen.screenHeight);
    }

    /**
     * Draws the lock preview at screen size times scale: the wallpaper, with the chosen style's
     * sample picture in the middle, and saves it as the share image.
     */
    public static boolean render(Context context, LockStyleConfig config, ScreenConfig screen, float scale) {
        int width = (int) (screen.screenWidth * scale);
        int height = (int) (screen.screenHeight * scale);
        Bitmap preview = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(preview);
        Rect full = new Rect(0, 0, width, height);
        String wallpaper = ImageUtils.getWallpaperPath(context);
        Bitmap background = new File(wallpaper).exists() ? BitmapFitter.decode(context, wallpaper, width, height)
                : decodeAsset(context, "wallpaper/default_wallpaper2.jpg");
        if (background != null) {
            canvas.drawBitmap(background, null, full, null);
            background.recycle();
        }
        int style = config.unlockStyle >= 0 && config.unlockStyle < STYLE_PICTURES.length ? config.unlockStyle : 0;
        Bitmap sample = decodeAsset(context, "lockstyle/" + STYLE_PICTURES[style] + ".jpg");
        if (sample != null) {
            int w = width / 2;
            int h = w * sample.getHeight() / sample.getWidth();
            canvas.drawBitmap(sample, null, new Rect((width - w) / 2, (height - h) / 2, (width + w) / 2,
                    (height + h) / 2), null);
            sample.recycle();
        }
        boolean saved = ImageUtils.saveBitmap(ImageUtils.getShareImagePath(context), preview);
        preview.recycle();
        return saved;
    }

    private static Bitmap decodeAsset(Context context, String path) {
        try (InputStream in = context.getAssets().open(path)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }
}
