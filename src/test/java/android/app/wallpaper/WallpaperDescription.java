package android.app.wallpaper;

/**
 * Test-only shim: Robolectric 4.18.1's WallpaperManager shadow names this API 36 class in its
 * fields, and the SDK 35 android-all jar lacks it, so WallpaperManager fails to load without it.
 */
public final class WallpaperDescription {
}
