/*
 * Drives the setView activity through Robolectric and checks its visible state, stored
 * preferences, started intents, dialogs, toasts and wallpaper clears. Each test seeds the
 * preferences or the shadow package manager first and then opens a fresh screen, since the screen
 * reads that state as it is created. WallpaperManager.clear() goes to RecordingWallpaper, whose
 * static counter and failure flag setUp resets so counts don't leak between tests. Keys and names
 * come from the app's helper classes, so the tests follow whatever values those return.
 */
package app.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Application;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.widget.Switch;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWallpaperManager;

import app.codec.ApiWrappers;
import obfuse4.obfuse.ApiHelper;

/** What the screen does, each through setView as Robolectric starts it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SetViewTest.RecordingWallpaper.class)
public class SetViewTest {

    /** Counts WallpaperManager.clear() calls and throws from it on demand. */
    @Implements(WallpaperManager.class)
    public static class RecordingWallpaper extends ShadowWallpaperManager {
        /**
         * Static because Robolectric creates the shadow instance itself, so the test reads the
         * count without a handle on it.
         */
        static int clears;
        static boolean fail;

        @Implementation
        protected void clear() throws IOException {
            // Counted before the throw, so a failed clear still raises clears.
            clears++;
            if (fail) throw new IOException("refused");
        }
    }

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Static fields outlive one test, so both are reset before each.
        RecordingWallpaper.clears = 0;
        RecordingWallpaper.fail = false;
    }

    private setView open() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist when it is returned; tests that change preferences or packages must do so before
        // calling this.
        return Robolectric.buildActivity(setView.class).setup().get();
    }

    private SharedPreferences prefs() {
        return app.getSharedPreferences(AppHelper.prefsName(), Context.MODE_PRIVATE);
    }

    /** What the prefs named by a token's index hold. */
    private Map<String, ?> stored(int nameResId) {
        // nameResId is an index for AppHelper.getString, not an R id; the string it yields names
        // the preferences file.
        return app.getSharedPreferences(AppHelper.getString(nameResId), Context.MODE_PRIVATE).getAll();
    }

    private void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // A bare PackageInfo is enough for lookups of that package name to succeed.
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    private Intent nextStarted(setView view) {
        // getNextStartedActivity removes the intent it returns, so repeated calls walk through the
        // starts and give null once none remain.
        return shadowOf(view).getNextStartedActivity();
    }

    private AlertDialog latestDialog() {
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    /** The dialog's button runs its listener through the main looper. */
    private void clickButton(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs anything the click posted before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void assertMissingPackageDialog() {
        AlertDialog dialog = latestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(app.getString(R.string.s8210), shadowOf(dialog).getTitle().toString());
    }

    @Test
    public void opensWithStatusTitleAndCrossedSwitches() {
        // commit writes synchronously, so the values are in place before the activity reads them
        // on creation.
        prefs().edit().putBoolean(DWM.soundKey(), true).putBoolean(ApiWrappers.lightKey(), true)
                .putBoolean(DWM.floatKey(), true).commit();
        setView view = open();
        ActionBar bar = view.getActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals("Engine " + ApiHelper.statusFormatArg1() + ", version " + ApiWrappers.statusFormatArg2(),
                view.statusText.getText().toString());
        assertEquals(app.getString(R.string.s8224), view.titleText.getText().toString());
        // soundSwitch <- vibrate, vibrateSwitch <- light, lightSwitch <- sound
        assertFalse(view.soundSwitch.isChecked());
        assertTrue(view.vibrateSwitch.isChecked());
        assertTrue(view.lightSwitch.isChecked());
        assertTrue(view.floatSwitch.isChecked());

        assertTrue(view.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        // The home item is handled, returning true, and finishes the activity.
        assertTrue(view.isFinishing());
    }

    @Test
    public void titleFollowsStoredMode() {
        // Each pair is a stored mode and the title string it should produce; the screen is
        // reopened for each because the title is set on creation.
        int[][] cases = {{1, R.string.v2_2}, {2, R.string.v3_2}, {7, R.string.miui_engine}};
        for (int[] c : cases) {
            prefs().edit().putInt(AppHelper.modeKey(), c[0]).commit();
            assertEquals(app.getString(c[1]), open().titleText.getText().toString());
        }
    }

    @Test
    public void lightRowFollowsCameraFlash() {
        setView view = open();
        TextView summary = view.findViewById(R.id.i8208);
        assertFalse(view.lightLayout.isEnabled());
        // Robolectric reports no camera flash by default, so the row is disabled and its summary
        // is grey 0xFFBBBBBB.
        assertEquals(0xFFBBBBBB, summary.getCurrentTextColor());

        // The feature is turned on and the screen reopened, since the flash check happens when the
        // screen is created.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        view = open();
        summary = view.findViewById(R.id.i8208);
        assertTrue(view.lightLayout.isEnabled());
        assertNotEquals(0xFFBBBBBB, summary.getCurrentTextColor());
    }

    @Test
    public void verificationRefusesAnotherPackage() {
        assertTrue(ApiHelper.isVerified(app));
        Context renamed = new ContextWrapper(app) {
            @Override
            public String getPackageName() {
                // Only the package name differs; every other call goes to app.
                return "app.settings.copy";
            }
        };
        assertFalse(ApiHelper.isVerified(renamed));
    }

    @Test
    public void engineSwitchesStoreAndStartTheEngine() {
        // With the engine package installed, the engine switches can start it.
        install(AppHelper.getString(ApiWrappers.packageResId()));
        ComponentName engine = new ComponentName(AppHelper.getString(ApiWrappers.packageResId()),
                AppHelper.getString(ApiWrappers.classNameResId()));
        String extraKey = AppHelper.getString(ApiWrappers.extraKeyResId());
        setView view = open();

        view.soundSwitch.performClick();
        Intent sound = nextStarted(view);
        assertEquals(engine, sound.getComponent());
        // The sound switch sends 1 under the extra key, and the vibrate switch sends 2.
        assertEquals(1, sound.getIntExtra(extraKey, 0));
        // The sound switch's intent carries vibrateKey, matching the crossed pairing noted in the
        // first test.
        assertTrue(sound.getBooleanExtra(AppHelper.vibrateKey(), false));

        view.vibrateSwitch.performClick();
        Intent vibrate = nextStarted(view);
        assertEquals(engine, vibrate.getComponent());
        assertEquals(2, vibrate.getIntExtra(extraKey, 0));
        assertTrue(vibrate.getBooleanExtra(ApiWrappers.lightKey(), false));

        // A fresh screen shows both switches on, so the clicks were stored, not only shown.
        setView reopened = open();
        assertTrue(reopened.soundSwitch.isChecked());
        assertTrue(reopened.vibrateSwitch.isChecked());
    }

    @Test
    public void engineSwitchesGoBackWithoutTheEngine() {
        setView view = open();
        for (Switch button : new Switch[]{view.soundSwitch, view.vibrateSwitch}) {
            // Reset so the dialog checked is the one this click opened.
            ShadowAlertDialog.reset();
            button.performClick();
            // Without the engine package the click is undone and the switch goes back off.
            assertFalse(button.isChecked());
            assertMissingPackageDialog();
        }
        assertNull(nextStarted(view));
        // Neither click started anything or stored a key.
        assertTrue(prefs().getAll().isEmpty());
    }

    @Test
    public void lightAndFloatSwitchesStoreTheirKeys() {
        setView view = open();
        view.lightSwitch.performClick();
        // lightSwitch writes soundKey, the same crossed pairing.
        assertTrue(prefs().getBoolean(DWM.soundKey(), false));
        view.floatSwitch.performClick();
        assertTrue(prefs().getBoolean(DWM.floatKey(), false));
        view.floatLayout.performClick();
        // Clicking the row toggles the same key off; the default true means a missing key would
        // fail here too.
        assertFalse(prefs().getBoolean(DWM.floatKey(), true));
    }

    @Test
    public void engineRowWithoutTargetShowsMissingPackageDialog() {
        setView view = open();
        view.soundLayout.performClick();
        // The latest dialog is the titled missing-package one, not the untitled list.
        assertMissingPackageDialog();
    }

    @Test
    public void engineRowPickStartsStoresAndTitles() {
        install(ApiWrappers.targetPackage());
        setView view = open();
        view.soundLayout.performClick();
        // With the default manufacturer the list has only these three options.
        assertArrayEquals(new CharSequence[]{app.getString(R.string.v1_2), app.getString(R.string.v2_2),
                app.getString(R.string.v3_2)}, shadowOf(latestDialog()).getItems());

        shadowOf(latestDialog()).clickOnItem(2);
        Intent started = nextStarted(view);
        assertEquals(new ComponentName(ApiWrappers.targetPackage(), ApiWrappers.targetClass()), started.getComponent());
        // Item 2 sends type 4, while the selection extra carries the index 2 itself.
        assertEquals(4, started.getIntExtra(ApiWrappers.typeExtraKey(), 0));
        assertEquals(2, started.getIntExtra(AppHelper.selectionKey(), 0));
        assertEquals(app.getString(R.string.v3_2), view.titleText.getText().toString());
        assertEquals(0, RecordingWallpaper.clears);
        // This pick neither clears the wallpaper nor shows a toast.
        assertNull(ShadowToast.getLatestToast());
        // A new screen shows the same title, so the pick was stored.
        assertEquals(app.getString(R.string.v3_2), open().titleText.getText().toString());
    }

    @Test
    public void engineRowFourthOptionOnMiuiClearsWallpaper() {
        // With this manufacturer the list gains a fourth option.
        ShadowBuild.setManufacturer("Xiaomi");
        install(ApiWrappers.targetPackage());
        // A start that fails is ignored: the pick is still stored and shown.
        shadowOf(app).checkActivities(true);
        setView view = open();
        view.soundLayout.performClick();
        CharSequence[] items = shadowOf(latestDialog()).getItems();
        assertEquals(app.getString(R.string.s8215), items[3].toString());

        shadowOf(latestDialog()).clickOnItem(3);
        assertNull(nextStarted(view));
        // The stored mode is 3, the index of the item picked.
        assertEquals(3, prefs().getInt(AppHelper.modeKey(), 0));
        assertEquals(app.getString(R.string.miui_engine), view.titleText.getText().toString());
        // Picking this option clears the wallpaper once and shows the s8223 toast.
        assertEquals(1, RecordingWallpaper.clears);
        assertEquals(app.getString(R.string.s8223), ShadowToast.getTextOfLatestToast());

        // Leaving the stored choice 3 clears once more.
        view.soundLayout.performClick();
        shadowOf(latestDialog()).clickOnItem(0);
        assertEquals(2, RecordingWallpaper.clears);
        // After item 0 the title is s8224, the same as with no mode stored.
        assertEquals(app.getString(R.string.s8224), view.titleText.getText().toString());
    }

    @Test
    public void dialogButtonCopiesAndOpensTheBundledFile() throws IOException {
        setView view = open();
        // The light row opens the missing-package dialog, with its own message and button text.
        view.lightLayout.performClick();
        AlertDialog dialog = latestDialog();
        assertMissingPackageDialog();
        assertEquals(app.getString(R.string.s8212), shadowOf(dialog).getMessage().toString());
        assertEquals(app.getString(R.string.s8211),
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        clickButton(dialog);
        // The path is the external files folder's string with the suffix appended directly, so any
        // separator comes from the suffix.
        File copy = new File(app.getExternalFilesDir(null) + AppHelper.getString(DeviceUtils.suffixResId()));
        try (InputStream asset = app.getAssets().open(AppHelper.getString(ApiHelper.fileNameResId()))) {
            // The copy must match the bundled asset byte for byte.
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(copy.toPath()));
        }
        Intent started = nextStarted(view);
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        // The copy is then opened through a file Uri with ACTION_VIEW.
        assertEquals(Uri.fromFile(copy), started.getData());
    }

    @Test
    public void dialogButtonOpensNothingWhenTheCopyFails() {
        setView view = open();
        // A folder in the copy's place can't be written as a file.
        assertTrue(new File(app.getExternalFilesDir(null) + AppHelper.getString(DeviceUtils.suffixResId())).mkdirs());
        view.lightLayout.performClick();
        clickButton(latestDialog());
        // When the copy fails, no view intent is started.
        assertNull(nextStarted(view));
    }

    @Test
    public void settingsRowStartsOnlyAResolvingActivity() {
        setView view = open();
        view.vibrateLayout.performClick();
        // Nothing resolves the settings activity yet, so the row starts nothing.
        assertNull(nextStarted(view));

        ComponentName settings = new ComponentName(ApiWrappers.settingsActivityPackage(), AppHelper.settingsActivityClass());
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(settings);
        view.vibrateLayout.performClick();
        assertEquals(settings, nextStarted(view).getComponent());
        // One click starts exactly one activity.
        assertNull(nextStarted(view));
    }

    @Test
    public void resetClearsWallpaperAndPrefsAndCloses() {
        prefs().edit().putBoolean(DWM.soundKey(), true).putInt(AppHelper.modeKey(), 2).commit();
        setView view = open();
        view.resetLayout.performClick();
        assertEquals(1, RecordingWallpaper.clears);
        // The wallpaper prefs gain a true flag while the failure prefs stay empty.
        assertTrue(stored(DeviceUtils.wallpaperResId()).containsValue(true));
        assertTrue(stored(ApiWrappers.failedMsgResId()).isEmpty());
        // The screen's own prefs are wiped entirely and the activity finishes.
        assertTrue(prefs().getAll().isEmpty());
        assertTrue(view.isFinishing());
    }

    @Test
    public void resetFlagsFailureWhenClearingThrows() {
        RecordingWallpaper.fail = true;
        setView view = open();
        view.resetLayout.performClick();
        // A throwing clear flips the outcome: the failure prefs hold true, the wallpaper prefs
        // stay empty, and the screen still finishes.
        assertTrue(stored(ApiWrappers.failedMsgResId()).containsValue(true));
        assertTrue(stored(DeviceUtils.wallpaperResId()).isEmpty());
        assertTrue(view.isFinishing());
    }
}
