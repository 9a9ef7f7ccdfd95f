/*
 * Loads the online wallpapers page by page with Volley and reports each result to one
 * WallpaperPageView listener. loadPage builds the url from the stored server setting, parses the
 * JSON answer into a SparseArray of LiveWallpaperItem keyed by position within the page, and moves
 * the page counter that loadWallpapers reads. Every request is tagged with the loader so release
 * can cancel them all and drop the listener. setListener has to come before a load for its result
 * to be seen.
 */
package com.bribetix.scene.frame.patternphoto.wallpaper;

import android.content.Context;
import android.util.SparseArray;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.bribetix.scene.frame.patternphoto.ads.RequestManager;
import com.bribetix.scene.frame.patternphoto.prefs.PreferenceStore;
import com.bribetix.scene.frame.slide.R;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches pages of 21 online wallpapers from the wallpaper server, whose base url is the
 * WALLPAPER_SERVER_URL setting (default R.string.wallpaper_server_url). A page is
 * GET base + "wallpapers?page=N&size=21", answered with
 * {"wallpapers":[{"url":..., "prefix":..., "record":...}, ...]}.
 */
public class LiveWallpaperLoader {
    private final Context context;
    private WallpaperPageView listener;
    /** Next page for loadWallpapers: moves on after each loaded page, back to 1 after the last. */
    private int page = 1;

    public LiveWallpaperLoader(Context context) {
        // Keeps only the application context, not the context passed in.
        this.context = context.getApplicationContext();
    }

    public void setListener(WallpaperPageView listener) {
        this.listener = listener;
    }

    public void loadWallpapers() {
        loadPage(page);
    }

    public void loadPage(final int pageIndex) {
        // Read on each call, so a changed WALLPAPER_SERVER_URL applies from the next request; the
        // base must end with a slash, e.g. a base ending in /api/ gives
        // /api/wallpapers?page=2&size=21.
        String base = new PreferenceStore(context).getString("WALLPAPER_SERVER_URL", context.getString(R.string.wallpaper_server_url));
        StringRequest request = new StringRequest(base + "wallpapers?page=" + pageIndex + "&size=21", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                SparseArray items = new SparseArray();
                try {
                    JSONArray list = new JSONObject(response).getJSONArray("wallpapers");
                    for (int i = 0; i < list.length(); i++) {
                        JSONObject o = list.getJSONObject(i);
                        LiveWallpaperItem item = new LiveWallpaperItem();
                        item.imageUrl = o.getString("url");
                        item.urlPrefix = o.getString("prefix");
                        // optString gives an empty string when record is missing, while a missing
                        // url or prefix throws and fails the whole page.
                        item.recordUrl = o.optString("record");
                        items.put(i, item);
                    }
                } catch (Exception e) {
                    // A parse error leaves page unchanged, so the next loadWallpapers asks for the
                    // same page again.
                    if (listener != null) listener.onRequestFailed();
                    return;
                }
                // Moved even with no listener: a full page 3 sets page to 4, an empty page resets
                // it to 1 so the next loadWallpapers starts over.
                page = items.size() > 0 ? pageIndex + 1 : 1;
                if (listener == null) return;
                if (items.size() > 0) {
                    listener.onWallpapersLoaded(items);
                } else {
                    listener.onNoMoreWallpapers();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (listener != null) listener.onRequestFailed();
            }
        });
        // The tag lets release cancel exactly this loader's requests.
        request.setTag(this);
        RequestManager.getInstance().getRequestQueue().add(request);
    }

    /** Cancels the pending requests; no callback follows. */
    public void release() {
        listener = null;
        RequestManager.getInstance().getRequestQueue().cancelAll(this);
    }
}
