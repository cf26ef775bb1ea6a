/*
 * Bundles four setup jobs behind one Kotlin Function0, selected by an int code: fetching the
 * desktop mode manager, writing default settings once, restoring saved settings, and a weekly
 * broadcast check. Jobs 1 and 2 catch any Throwable and log either success or the failure, so an
 * error stops the remaining steps of that job but never reaches the caller. The weekly job keeps
 * its last run time in Settings.System and uses it to limit the broadcast to once a week.
 */
package app.volume.animation;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.audio.DesktopModeHelper;
import app.bytecode.recorder.RecordUtils;
import app.settings.SettingsRescuer;
import app.util3.LogUtil;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Does one of four jobs chosen by type. Every type except 0 returns Unit.INSTANCE.
 */
public final class SetupTask implements Function0<Object> {
    final public Context context;
    public final int type;

    public SetupTask(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        int i = this.type;
        Unit unitValue2 = Unit.INSTANCE;
        final android.content.Context ctx = this.context;

        switch (i) {
            case 0:
                // Type 0 returns the desktop mode manager instead of Unit.
                return DesktopModeHelper.getDesktopModeManager(ctx);
            case 1: {
                Throwable throwable = null;
                try {
                    SharedPreferences sharedPreferences = ctx.getSharedPreferences("set_default_status", 0);
                    // A stored flag other than 0 means the defaults were written before, so this
                    // job runs at most once per preference store.
                    if (sharedPreferences.getInt("set", 0) != 0) {
                        LogUtil.logFormattedMethod("Skip setDefaultStatus");
                        return unitValue2;
                    }
                    // The flag is written before the defaults, so if a later step throws, the job
                    // still counts as done and is skipped on the next call.
                    sharedPreferences.edit().putInt("set", 1).apply();
                    LogUtil.logFormattedMethod("setDefaultStatus");
                    // These calls run in this order; the first one to throw skips the rest and
                    // goes to the catch, which logs the failure.
                    SettingsRescuer.setDefaultStatus(ctx);
                    SettingsRescuer.setDefaultAppStatus(ctx);
                    SettingsRescuer.putStatusIfAbsent(ctx, "volume_star", "SATS5306", "Off");
                    SettingsRescuer.putStatusIfAbsent(ctx, "customize_ringtone_patterns", "SATS5190", "0");
                    SettingsRescuer.putStatusIfAbsent(ctx, "customize_notification_patterns", "SATS5191", "0");
                    String[] recordOptions = RecordUtils.appPackages;
                    SettingsRescuer.putStatusIfAbsent(ctx, "record_voice_setting", "SATS5312", String.valueOf(false));
                    SettingsRescuer.setDefaultRaltaTixStatus(ctx);
                } catch (Throwable th) {
                    throwable = th;
                }
                if (throwable == null) {
                    LogUtil.logFormattedMethod("success");
                }
                if (throwable != null)
                    LogUtil.logFormattedMethod("fail : e=" + throwable);
                return unitValue2;
            }
            case 2: {
                Throwable throwable = null;
                try {
                    // Restoring runs only when a saved status exists; otherwise it returns at once
                    // and logs nothing.
                    boolean savedStatus = SettingsRescuer.hasSavedStatus(ctx);
                    if (!savedStatus)
                        return unitValue2;
                    // The five rescue steps run in turn, and the first that throws ends the
                    // sequence.
                    SettingsRescuer.rescueSoundSettings(ctx);
                    SettingsRescuer.rescueDetailSettings(ctx);
                    SettingsRescuer.rescueRaltaTixSettings(ctx);
                    SettingsRescuer.rescueRingtonePatterns(ctx);
                    SettingsRescuer.rescueRaltaTix(ctx);
                } catch (Throwable th2) {
                    throwable = th2;
                }
                if (throwable == null) {
                    LogUtil.logFormattedMethod("success");
                }
                if (throwable != null)
                    LogUtil.logFormattedMethod("fail : e=" + throwable);
                return unitValue2;
            }
            // Any type other than 0, 1 or 2 runs the weekly check.
            default:
                long currentTimeMillis = System.currentTimeMillis();
                android.content.ContentResolver contentResolver = ctx.getContentResolver();
                String str = "sat_big_data_weekly_update_last_update_time_in_milli_seconds";
                // A missing timestamp defaults to now, which makes elapsed zero and counts as a first
                // run.
                long lastUpdateTime = android.provider.Settings.System.getLong(
                        contentResolver, str, currentTimeMillis);
                long elapsed = currentTimeMillis - lastUpdateTime;
                // elapsed is also negative when the stored time is in the future, which forces an
                // update too.
                boolean isFirst = elapsed <= 0;
                // 604800000 ms is 7 × 24 × 60 × 60 × 1000, one week; a stored time 8 days old
                // gives elapsed 691200000, which passes, while exactly one week does not yet
                // count.
                boolean isAWeekPassed = elapsed > 604800000;
                if (isFirst || isAWeekPassed) {
                    LogUtil.logFormattedMethod("Update! isFirst=" + isFirst + ", isAWeekPassed=" + isAWeekPassed);
                    final String str2 = "sat_big_data_weekly_update_last_update_time_in_milli_seconds";
                    // The new time is stored before broadcasting, so the next week is counted from
                    // this run.
                    android.provider.Settings.System.putLong(ctx.getContentResolver(),
                            str2, currentTimeMillis);
                    Intent intent = new Intent("com.samsung.android.soundassistant.intent.action.UPDATE_WEEKLY");
                    // Only receivers holding this permission get the broadcast.
                    ctx.sendBroadcast(intent, "com.samsung.systemui.permission.SPLUGIN");
                } else {
                    LogUtil.logFormattedMethod("Not a week has passed.");
                }
                return unitValue2;
        }
    }
}
