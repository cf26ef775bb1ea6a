/*
 * Names the two text directions, left-to-right and right-to-left, with their entry list built once
 * at class load.
 */
package app.kinetic.text;

import common.DeviceUtils;
import entries.EntryList;

public enum TextDirection {
   LTR,
   RTL;

  private static final EntryList ENTRIES;

   public static EntryList getEntries() {
      return ENTRIES;
   }

   static {
      ENTRIES = DeviceUtils.enumEntries(TextDirection.values());
   }
}
