/*
 * Two event categories, each carrying a short abbreviation that getAbbrev returns.
 */
package com.samsung.context.sdk.samsunganalytics.internal.sender;

public enum b {
   DEVICE("dvc"),
   UIX("uix");

   String abbrev;

   b(String abbrev) {
      this.abbrev = abbrev;
   }

   public String getAbbrev() {
      return this.abbrev;
   }
}
