/*
 * Requests the storage permissions listed in SoundFeatures.STORAGE_PERMISSIONS and reports the
 * outcome through a ResultReceiver passed in the starting intent, then finishes. onStart reads the
 * receiver and a save/load type from the extras and asks with request code 200.
 * onRequestPermissionsResult then answers with EXTRA_PERMISSION_GRANTED, adding the save/load type
 * on success. If a required permission was refused and the platform advises a rationale, a dialog
 * appears instead. Its positive button reports denial and finishes, while its negative button asks
 * again with code 200, so the answer comes back through the same callback.
 */
package com.samsung.android.soundassistant.activities;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.samsung.android.soundassistant.R;

import app.audio.SoundFeatures;

import java.util.Arrays;

public class PermissionActivity extends AppCompatActivity {
    private ResultReceiver resultReceiver = null;
    private int saveLoadType = 0;

    /**
     * A result of 0 means granted. Denied permissions outside requiredPermissions are ignored.
     * grantResults must be at least as long as permissions.
     */
    private boolean areRequiredPermissionsGranted(String[] permissions, int[] grantResults) {
        // Permissions [A, B] with results [granted, denied] return true when B is not in the
        // required list.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED && isRequiredPermission(permissions[i])) {
                return false;
            }
        }
        return true;
    }

    private boolean isRequiredPermission(String permission) {
        // The list is rebuilt on each call, and membership uses string equality.
        return Arrays.asList(SoundFeatures.STORAGE_PERMISSIONS).contains(permission);
    }

    private void showPermissionDeniedDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.permission_deny_alert_dialog, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SavePresetAlert);
        builder.setView(inflate);
        builder.setPositiveButton(getString(R.string.separate_app_sound_popup_stop_setup_ok), (DialogInterface.OnClickListener) null);
        builder.setNegativeButton(getString(R.string.alert_permission_cancel_button), (DialogInterface.OnClickListener) null);
        final AlertDialog create = builder.create();
        // The buttons are wired in the show listener because they only exist once the dialog is
        // shown, and these listeners replace the builder's null ones.
        create.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface dialogInterface) {
                AlertDialog alertDialog = (AlertDialog) dialogInterface;
                alertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogInterface.dismiss();
                        // Reports a denial to the receiver, if any, before finishing.
                        if (PermissionActivity.this.resultReceiver != null) {
                            Bundle bundle = new Bundle();
                            bundle.putBoolean("EXTRA_PERMISSION_GRANTED", false);
                            PermissionActivity.this.resultReceiver.send(200, bundle);
                        }
                        PermissionActivity.this.finish();
                    }
                });
                alertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        PermissionActivity permissionActivity = PermissionActivity.this;
                        // Asking again with code 200 sends the outcome back to
                        // onRequestPermissionsResult, which may show this dialog once more.
                        permissionActivity.requestPermissions(SoundFeatures.STORAGE_PERMISSIONS, 200);
                        dialogInterface.dismiss();
                    }
                });
            }
        });
        create.getWindow().setType(Build.VERSION.SDK_INT >= 26 ? 2038 : 2002);
        create.setCancelable(true);
        create.show();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Bundle bundle;
        if (requestCode != 200) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else {
            // A null or empty permissions array is treated as granted.
            if (permissions == null || permissions.length <= 0 || areRequiredPermissionsGranted(permissions, grantResults)) {
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("EXTRA_PERMISSION_GRANTED", true);
                bundle2.putInt("EXTRA_PERMISSION_SAVE_LOAD", this.saveLoadType);
                bundle = bundle2;
            } else if (shouldShowRequestPermissionRationale(permissions[0])) {
                showPermissionDeniedDialog();
                return;
            } else {
                bundle = new Bundle();
                bundle.putBoolean("EXTRA_PERMISSION_GRANTED", false);
            }
            // Started from the settings menu, there is no receiver to answer.
            if (this.resultReceiver != null) {
                this.resultReceiver.send(requestCode, bundle);
            }
        }
        // Reached for foreign request codes too, after the parent has handled them.
        finish();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Because this runs on every start, the request is repeated whenever the activity becomes
        // visible again.
        this.resultReceiver = (ResultReceiver) getIntent().getParcelableExtra("EXTRA_RESULT_RECEIVER");
        // Defaults to 0 when absent, and is only sent back in the granted bundle.
        this.saveLoadType = getIntent().getIntExtra("EXTRA_PERMISSION_SAVE_LOAD", 0);
        requestPermissions(SoundFeatures.STORAGE_PERMISSIONS, 200);
    }
}
