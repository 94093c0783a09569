package app.settings;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import app.codec.ApiWrappers;

import obfuse4.obfuse.ApiHelper;

public class setView extends Activity {

    Switch soundSwitch, vibrateSwitch, lightSwitch, floatSwitch;
    RelativeLayout soundLayout, vibrateLayout, lightLayout, floatLayout, resetLayout;
    TextView titleText;
    TextView summaryText;
    TextView statusText;

    boolean soundEnabled = false;
    boolean vibrateEnabled = false;
    boolean lightEnabled = false;
    boolean floatEnabled = false;

    int mode = 0;

    /**
     * Information dialog with a single button that copies the bundled file out and opens it
     * (BundledFileButtonListener); it can also be cancelled with back or by tapping outside.
     */
    public void showConfirmDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        DWM.setTitle(dialog, DWM.getString(this, ApiHelper.decodeId(1556447760)));
        DWM.setMessage(dialog, DWM.getString(this, ApiHelper.decodeId(1556447762)));
        ApiHelper.setCancelable(dialog, true);
        ApiHelper.setPositiveButton(dialog, DWM.getString(this, ApiHelper.decodeId(1556447761)),
                new BundledFileButtonListener(this));
        ApiHelper.show(dialog);
    }

    /**
     * Sets the status bar color. Below API 21 nothing is changed, and any failure is only logged.
     */
    public void setStatusBarColor(final int color) {
        try {
            if (ApiHelper.sdkInt() >= Build.VERSION_CODES.LOLLIPOP) {
                Window window = ApiWrappers.getWindow(this);
                // The status bar color only takes effect with this flag set, so it is added first.
                DWM.addFlags(window, WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                ApiHelper.setStatusBarColor(window, color);
            }
        } catch (Exception e) {
            DWM.printStackTrace(e);
        }
    }

    /**
     * A missing package makes the lookup throw; the exception is logged and the result is false.
     */
    public boolean isPackageInstalled(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = ApiHelper.getPackageInfo(ApiWrappers.getPackageManager(this), packageName, 0);
        } catch (Exception e) {
            DWM.printStackTrace(e);
        }
        if (packageInfo == null)
            return false;
        else
            return true;
    }

    /**
     * Returns true only if the package manager resolves an activity for the fixed package/class
     * pair.
     */
    public boolean hasSettingsActivity() {
        Intent intent = new Intent();
        AppHelper.setClassName(intent, AppHelper.decrypt(ApiWrappers.settingsActivityPackage())
                , AppHelper.decrypt(AppHelper.settingsActivityClass()));
        ResolveInfo info = AppHelper.resolveActivity(ApiWrappers.getPackageManager(this), intent, 0);
        if (info == null)
            return false;
        else
            return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When not verified, the method returns before super.onCreate, so no layout, prefs or
        // listeners are set up.
        boolean isVerified = ApiHelper.isVerified(this);
        if (!isVerified) {
            DWM.exit(0);
            AppHelper.finish(setView.this);
            return;
        }
        super.onCreate(savedInstanceState);
        ApiWrappers.setContentView(this, ApiHelper.decodeId(1556251138));
        DWM.applyStatusBarColor(this, 0xFF2196F3); // 设置顶部状态栏背景色
        ApiHelper.setBackgroundDrawable(DWM.getActionBar(this), new ColorDrawable(0xFF2196F3)); // 设置标题栏背景色
        ApiWrappers.setDisplayHomeAsUpEnabled(DWM.getActionBar(this), true); // 显示返回按钮

        // Every flag defaults to false and the mode to 0 when the key is absent, for example after
        // a reset.
        SharedPreferences sp = DWM.getSharedPreferences(this, AppHelper.decrypt(AppHelper.prefsName()), MODE_PRIVATE);
        // 读取SharedPreferences
        soundEnabled = AppHelper.getBoolean(sp, AppHelper.decrypt(DWM.soundKey()), false);
        vibrateEnabled = AppHelper.getBoolean(sp, AppHelper.decrypt(AppHelper.vibrateKey()), false);
        lightEnabled = AppHelper.getBoolean(sp, AppHelper.decrypt(ApiWrappers.lightKey()), false);
        floatEnabled = AppHelper.getBoolean(sp, AppHelper.decrypt(DWM.floatKey()), false);
        mode = ApiWrappers.getInt(sp, AppHelper.decrypt(AppHelper.modeKey()), 0);

        // 绑定控件
        soundSwitch = (Switch) ApiWrappers.findViewById(this, ApiHelper.decodeId(1556316676));
        vibrateSwitch = (Switch) ApiWrappers.findViewById(this, ApiHelper.decodeId(1556316683));
        lightSwitch = (Switch) ApiWrappers.findViewById(this, ApiHelper.decodeId(1556316682));
        floatSwitch = (Switch) ApiWrappers.findViewById(this, ApiHelper.decodeId(1556316681));
        soundLayout = (RelativeLayout) ApiWrappers.findViewById(this, ApiHelper.decodeId(1556316673));
        vibrateLayout = (RelativeLayout) ApiWrappers.findViewById(this, ApiHelper.decodeId(1556316672));
        lightLayout = (RelativeLayout) ApiWrappers.findViewById(this, ApiHelper.decodeId(1556316679));
        floatLayout = (RelativeLayout) ApiWrappers.findViewById(this, ApiHelper.decodeId(1556316678));
        resetLayout = (RelativeLayout) ApiWrappers.findViewById(this, ApiHelper.decodeId(1556316677));
        titleText = (TextView) ApiWrappers.findViewById(this, ApiHelper.decodeId(1556316675));
        statusText = (TextView) ApiWrappers.findViewById(this, ApiHelper.decodeId(1556316687));

        DWM.setText(statusText, DWM.format(DWM.getString(this, ApiHelper.decodeId(1556447751)),
                AppHelper.decrypt(ApiHelper.statusFormatArg1()),
                AppHelper.decrypt(ApiWrappers.statusFormatArg2())));

        // 根据当前模式显示对应的引擎名称
        int textId;
        int appMode = ApiWrappers.getInt(DWM.getSharedPreferences(this, AppHelper.decrypt(AppHelper.prefsName()), MODE_PRIVATE),
                AppHelper.decrypt(AppHelper.modeKey()), 0);
        // Mode 0, 1 and 2 match the first three choices offered on soundLayout; any other stored
        // value, such as the fourth choice on MIUI, falls back to the miui_engine title.
        if (appMode == 0) {
            textId = ApiHelper.decodeId(1556447780);
        } else if (ApiWrappers.getInt(DWM.getSharedPreferences(this, AppHelper.decrypt(AppHelper.prefsName()), MODE_PRIVATE),
                AppHelper.decrypt(AppHelper.modeKey()), 0) == 1) {
            textId = R.string.v2_2;
        } else if (ApiWrappers.getInt(DWM.getSharedPreferences(this, AppHelper.decrypt(AppHelper.prefsName()), MODE_PRIVATE),
                AppHelper.decrypt(AppHelper.modeKey()), 0) == 2) {
            textId = R.string.v3_2;
        } else {
            textId = R.string.miui_engine;
        }
        DWM.setText(titleText, DWM.getString(this, textId));

        boolean lightSupported = ApiWrappers.isLightSupported(this);
        // Without light support the row is disabled and its summary greyed out.
        if (!lightSupported) {
            DWM.setEnabled(lightLayout, false);
            summaryText = (TextView) ApiWrappers.findViewById(this, ApiHelper.decodeId(1556316680));
            ApiWrappers.setTextColor(summaryText, 0xFFBBBBBB);
        }

        // 初始化开关状态
        DWM.setChecked(setView.this.soundSwitch, setView.this.vibrateEnabled);
        DWM.setChecked(setView.this.vibrateSwitch, setView.this.lightEnabled);
        DWM.setChecked(setView.this.lightSwitch, setView.this.soundEnabled);
        DWM.setChecked(setView.this.floatSwitch, setView.this.floatEnabled);

        // 监听开关变化，立即保存SharedPreferences
        // soundSwitch (SoundSwitchListener) and vibrateSwitch (VibrateSwitchListener) store their
        // state and send it to the engine.
        ApiWrappers.setOnCheckedChangeListener(soundSwitch, new SoundSwitchListener(this));
        ApiWrappers.setOnCheckedChangeListener(vibrateSwitch, new VibrateSwitchListener(this));
        ApiWrappers.setOnCheckedChangeListener(lightSwitch, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Writes the sound key, matching the soundEnabled state this switch was
                // initialised from.
                soundEnabled = isChecked;
                DWM.getSharedPreferences(setView.this, AppHelper.decrypt(AppHelper.prefsName()), MODE_PRIVATE)
                        .edit().putBoolean(AppHelper.decrypt(DWM.soundKey()), isChecked).apply();
            }
        });
        ApiWrappers.setOnCheckedChangeListener(floatSwitch, new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                floatEnabled = isChecked;
                DWM.getSharedPreferences(setView.this, AppHelper.decrypt(AppHelper.prefsName()), MODE_PRIVATE)
                        .edit().putBoolean(AppHelper.decrypt(DWM.floatKey()), isChecked).apply();
            }
        });

        // 选择引擎模式
        ApiWrappers.setOnClickListener(soundLayout, new EngineRowListener(this));
        ApiWrappers.setOnClickListener(vibrateLayout, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only starts the activity when it resolves; startActivity on an unresolvable
                // intent would throw.
                if (hasSettingsActivity()) {
                    Intent intent = new Intent();
                    AppHelper.setClassName(intent, AppHelper.decrypt(ApiWrappers.settingsActivityPackage())
                            , AppHelper.decrypt(AppHelper.settingsActivityClass()));
                    startActivity(intent);
                }
            }
        });
        ApiWrappers.setOnClickListener(lightLayout, new OnClickListener() {
            @Override
            public void onClick(View v) {
                setView.this.showConfirmDialog();
            }
        });
        ApiWrappers.setOnClickListener(floatLayout, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle() fires floatSwitch's change listener, so tapping the row saves the flag
                // the same way as tapping the switch.
                floatSwitch.toggle();
            }
        });
        ApiWrappers.setOnClickListener(resetLayout, new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClearWallpaperListener clears the wallpaper first.
                new ClearWallpaperListener(setView.this).onClick(v);
                // commit() writes synchronously, so the cleared prefs are on disk before the
                // screen closes. Afterwards every flag reads back as false and the mode as 0.
                DWM.getSharedPreferences(setView.this, AppHelper.decrypt(AppHelper.prefsName()), MODE_PRIVATE)
                        .edit().clear().commit();
                AppHelper.finish(setView.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = AppHelper.getItemId(item);
        // The home button enabled in onCreate arrives here and just closes the screen.
        if (id == android.R.id.home) {
            AppHelper.finish(this);
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
