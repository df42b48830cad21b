package android.app.wallpaper;

// Named by Robolectric's WallpaperManager shadow; android-all 15 lacks it.
public class WallpaperDescription {
}
