package app.audio;

import android.content.Intent;

public abstract class FloatingButtonIntents {

   public static final Intent SERVICE_INTENT;
   public static final Intent ENABLE_FLOATING_BUTTON_INTENT;
   public static final Intent SETTING_CHANGED_INTENT;
   public static boolean serviceStarted;

   static {
      // Each intent is built once and shared. The service intent is explicit by class name; the
      // other two are limited to a single package.
      Intent intent = new Intent("com.samsung.android.soundassistant.FLOATING_BUTTON_SERVICE");
      SERVICE_INTENT = intent;
      intent.setClassName("com.samsung.android.soundassistant", "com.samsung.android.soundassistant.services.FloatingButtonService");
      intent = new Intent("enable_floating_button");
      ENABLE_FLOATING_BUTTON_INTENT = intent;
      intent.setPackage("com.samsung.android.soundassistant");
      // Reload defaults to false; changing extras on this shared instance affects every later
      // sender.
      ENABLE_FLOATING_BUTTON_INTENT.putExtra("EXTRA_RELOAD_FLOATING_BUTTON", false);
      intent = new Intent("android.intent.action.SOUNDASSISTANT_SETTING_CHANGED");
      SETTING_CHANGED_INTENT = intent;
      intent.setPackage("com.android.systemui");
   }
}
