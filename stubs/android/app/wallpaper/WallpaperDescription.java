// Stand-in: an empty class that Robolectric's wallpaper shadow names and android-all 15 lacks.
package android.app.wallpaper;

/**
 * Declares no members, unlike the platform class it imitates.
 */
public final class WallpaperDescription {
}
