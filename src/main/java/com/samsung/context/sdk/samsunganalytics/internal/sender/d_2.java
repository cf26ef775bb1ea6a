/*
 * Mutable holder for one event: name a, timestamp b, serialized parameters c and category d.
 */
package com.samsung.context.sdk.samsunganalytics.internal.sender;

public final class d_2 {
   public String a;
   public long b;
   public String c;
   public b d;

   public d_2(long timestamp, String params, b type) {
      // Uses an empty string as the name.
      this("", timestamp, params, type);
   }

   public d_2(String name, long timestamp, String params, b type) {
      this.a = name;
      this.b = timestamp;
      this.c = params;
      this.d = type;
   }

   public d_2() {
   }
}
