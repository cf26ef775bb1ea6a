/*
 * Builds three shared intents once, at class load. One is an explicit service intent for
 * FloatingButtonService. One is an "enable_floating_button" broadcast limited to the
 * soundassistant package, with EXTRA_RELOAD_FLOATING_BUTTON set to false. The last is a
 * settings-changed broadcast limited to systemui. The Intent objects are mutable and shared by
 * every user, so extras changed by one caller are seen by the next.
 */
package app.audio;

import android.content.Intent;

public abstract class FloatingButtonIntents {

   public static final Intent floatingButtonServiceIntent;
   public static final Intent enableFloatingButtonIntent;
   public static final Intent soundSettingChangedIntent;
   public static boolean reloadFloatingButton;

   static {
      Intent intent = new Intent("com.samsung.android.soundassistant.FLOATING_BUTTON_SERVICE");
      floatingButtonServiceIntent = intent;
      intent.setClassName("com.samsung.android.soundassistant", "com.samsung.android.soundassistant.services.FloatingButtonService");
      intent = new Intent("enable_floating_button");
      enableFloatingButtonIntent = intent;
      intent.setPackage("com.samsung.android.soundassistant");
      enableFloatingButtonIntent.putExtra("EXTRA_RELOAD_FLOATING_BUTTON", false);
      intent = new Intent("android.intent.action.SOUNDASSISTANT_SETTING_CHANGED");
      soundSettingChangedIntent = intent;
      intent.setPackage("com.android.systemui");
   }
}
