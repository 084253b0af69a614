package android.app.wallpaper;

/*
 * Test-only: Robolectric 4.18.1's WallpaperManager shadow names this Android 16 type in its
 * method signatures, so WallpaperManager cannot load on the SDK 35 used here without it. The
 * shadow only touches it for wallpaper descriptions, which nothing here sets.
 */
public final class WallpaperDescription {
}
