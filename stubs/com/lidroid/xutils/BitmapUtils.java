/*
 * Stand-in for xUtils' BitmapUtils, which no registry serves: it shows a picture from the app's
 * assets ("assets/..." or "file:///android_asset/..." URIs) or from a file in a view, decoded in the configured format.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

    private static final String ASSETS = "assets/";
    private static final String ASSET_URL = "file:///android_asset/";

    private final Context context;
    private Bitmap.Config config = Bitmap.Config.RGB_565;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext();
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        this.config = config;
        return this;
    }

    /**
     * Decodes on the calling thread with no cache and no network; an http URI goes to decodeFile,
     * which gives null, so the view is left unchanged, unlike xUtils, which downloads and caches
     * the picture off the main thread.
     */
    public void display(View view, String uri) {
        Bitmap bitmap = load(uri);
        if (bitmap == null) {
            return;
        }
        if (view instanceof ImageView) {
            ((ImageView) view).setImageBitmap(bitmap);
        } else {
            view.setBackground(new BitmapDrawable(context.getResources(), bitmap));
        }
    }

    private Bitmap load(String uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        if (uri.startsWith(ASSETS) || uri.startsWith(ASSET_URL)) {
            try (InputStream in = context.getAssets().open(uri.substring(uri.startsWith(ASSETS) ? ASSETS.length() : ASSET_URL.length()))) {
                return BitmapFactory.decodeStream(in, null, options);
            } catch (IOException e) {
                return null;
            }
        }
        return BitmapFactory.decodeFile(uri, options);
    }
}
