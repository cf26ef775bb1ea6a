/*
 * Acts on a permission result: a grant resumes the save (mode 0) or load (mode 1) action, while a
 * denial is stored in device-protected preferences and the save and load buttons are updated.
 */
package equalizer.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import app.prefs.PrefsLogUtils;

/**
 * Result receiver class for asynchronous operations from permission
 * activities.
 */
public final class PermissionResultReceiver extends ResultReceiver
{
    public PermissionResultReceiver(EqualizerPanel owner,Handler handler)
    {super( handler );
this.owner=owner;
    }

    @Override
    public final void onReceiveResult( int resultCode,Bundle resultData )
    {if (resultData.getBoolean( "EXTRA_PERMISSION_GRANTED" ))
    {switch (resultData.getInt( "EXTRA_PERMISSION_SAVE_LOAD" ))
            {case 0:
                    owner.showSavePresetDialog( null );
                    break;
                case 1:
                    owner.shareMode=false;
                    owner.showPresetPanel( true,true );
            }
    } else
    {// Remember the denial and turn off the save/load buttons.
        final Context ctxt=owner.context;
        final SharedPreferences
                prefs=PrefsLogUtils.getDeviceProtectedPrefs( ctxt );
        final SharedPreferences.Editor editor=prefs.edit();
        editor.putBoolean( "permission_denied",true );
        editor.commit();
        owner.permissionRequested=false;
        owner.updateSaveButton( false );
        owner.updateLoadButton();
    }}

    public final EqualizerPanel owner;
}
