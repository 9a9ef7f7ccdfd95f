/*
 * Test-only stand-in. Robolectric's ShadowWallpaperManager names
 * android.app.wallpaper.WallpaperDescription in its method signatures, a class that
 * the SDK 35 android-all jar lacks; without it WallpaperManager.getInstance fails in
 * tests. Only the type is needed, so it carries nothing.
 */
package android.app.wallpaper;

public final class WallpaperDescription implements android.os.Parcelable {
    public int describeContents() { return 0; }

    public void writeToParcel(android.os.Parcel p, int f) {}
}
