/*
 * Base for senders that turn a parameter map into a d_2 event and pass it to the EventDispatcher
 * obtained in the constructor. Subclasses supply c and d. Method b builds the event from the "t"
 * and "ts" entries, the output of d flattened by DeviceUtils.mapToString, and the category chosen
 * by a.
 */
package com.samsung.context.sdk.samsunganalytics.internal.sender;

import android.content.Context;

import prefs.PreferenceStore;
import config.SenderConfig;
import device.DeviceUtils;
import dispatch.EventDispatcher;
import depth.DepthLimit;

import java.util.Map;

public abstract class a_2 {
   public final Context a_3;
   public final PreferenceStore d;
   public final EventDispatcher c_2;
   public final SenderConfig b_2;

   public a_2(Context context, SenderConfig config) {
      this.a_3 = context.getApplicationContext();
      this.b_2 = config;
      this.d = PreferenceStore.getInstance();
      this.c_2 = EventDispatcher.getInstance(context, config);
   }

   public abstract int c(Map<String, String> params);

   public abstract Map<String, String> d(Map<String, String> params);

   // Only events whose "t" value is "dl" are device events.
   public static b a(Map<String, String> params) {
      return "dl".equals((String)params.get("t")) ? b.DEVICE : b.UIX;
   }

   public final void b(Map<String, String> parameters) {
      // Long.parseLong throws NumberFormatException if "ts" is absent or not numeric, and in that
      // case the event is not dispatched.
      d_2 event = new d_2((String)parameters.get("t"), Long.parseLong((String)parameters.get("ts")), DeviceUtils.mapToString(this.d(parameters), DepthLimit.ONE_DEPTH), a(parameters));
      this.c_2.dispatch(event);
   }
}
