/*
 * Handles a dialog button press for MainActivity. Mode 0 opens the app's store detail page through
 * an ACTION_VIEW intent and then closes the activity. Any other mode only closes it.
 */
package app.audio;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.samsung.android.soundassistant.activities.MainActivity;

public final class StoreRedirectListener implements DialogInterface.OnClickListener {
   public final MainActivity activity;
   public final int mode;

   public StoreRedirectListener(MainActivity activity, int mode) {
      this.mode = mode;
      this.activity = activity;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      MainActivity activity = this.activity;
      switch (this.mode) {
         case 0: {
            Intent intent = new Intent("android.intent.action.VIEW",
                    Uri.parse("https://apps.samsung.com/appquery/appDetail.as?appId=com.samsung.android.soundassistant"));
            try {
               activity.startActivity(intent);
            } catch (Exception e) {
               // If no app can open the link, startActivity throws and the failure is only logged;
               // the activity finishes either way.
               Log.i("SAT_Utils", "Redirect to galaxy store is fail");
            }
            activity.finish();
            return;
         }
         default:
            activity.finish();
            return;
      }
   }
}
