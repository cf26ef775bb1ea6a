/*
 * Cleans up after an app is fully removed. Stored settings that point at the removed package or
 * its UID are cleared, and the rest of the app is told through a local ACTION_INTERNAL_UPDATE
 * broadcast. Removals that are part of a package update (EXTRA_REPLACING true) are skipped. An
 * intent without extras or without a data URI is also ignored.
 */
package com.sec.android.soundassistant.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import n4.AppInfo;

import s4.AppInfoStore;

import u5.LayoutUtils;

public class UninstallReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        if (!"android.intent.action.PACKAGE_FULLY_REMOVED".equals(intent.getAction())) {
            return;
        }
        if (!intent.getBooleanExtra("android.intent.extra.REPLACING", false)) {
            if (!(intent.getExtras() == null || intent.getData() == null)) {
                // The UID reads as 0 when the extra is absent.
                int uid = intent.getExtras().getInt("android.intent.extra.UID");
                // For a package URI, the scheme-specific part is the package name:
                // "package:com.example.app" gives "com.example.app".
                String pkgName = intent.getData().getEncodedSchemeSpecificPart();
                AppInfoStore appInfoStore = AppInfoStore.getInstance(context);
                // The stored record is looked up before any settings change, so it is still
                // available for the broadcast below.
                AppInfo appInfo = appInfoStore.getAppInfo(pkgName);
                SharedPreferences sp = LayoutUtils.getPreferences(context);
                LayoutUtils.initSettings(context);
                // Forget settings that referred to the removed package
                if (uid == sp.getInt("soundassistant_ignore_audio_focus_uid", -1)) {
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("soundassistant_ignore_audio_focus_uid", -1);
                    editor.apply();
                }
                // The media key switch, package and activity are cleared in one edit, so no
                // half-cleared media key target is left behind.
                if (pkgName.equals(sp.getString("soundassistant_media_key_package_name", null))) {
                    SharedPreferences.Editor editor2 = sp.edit();
                    editor2.putBoolean("soundassistant_media_key_receiver_settings", false);
                    editor2.putString("soundassistant_media_key_package_name", null);
                    editor2.putString("soundassistant_media_key_activity_name", null);
                    editor2.apply();
                }
                Intent broadcastIntent = new Intent("ACTION_INTERNAL_UPDATE");
                broadcastIntent.putExtra("EXTRA_UNINSTALL", true);
                // If the store has no record, or countInstalled returns 0 for the package, a new
                // AppInfo built from the UID and package name is sent. Otherwise the stored record
                // is sent as is.
                if (appInfo == null || appInfoStore.countInstalled(pkgName) == 0) {
                    broadcastIntent.putExtra("EXTRA_APPINFO", new AppInfo(uid, pkgName));
                    broadcastIntent.putExtra("EXTRA_UNINSTALL", true);
                } else {
                    broadcastIntent.putExtra("EXTRA_APPINFO", appInfo);
                }
                // A LocalBroadcastManager broadcast reaches only receivers registered with it
                // inside this app's process.
                LocalBroadcastManager.getInstance(context).sendBroadcast(broadcastIntent);
            }
        }
    }
}
