/*
 * Names the two horizontal sides, left and right, with their entry list built once at class load.
 */
package app.kinetic.text;

import common.DeviceUtils;
import entries.EntryList;

public enum HorizontalSide {
   LEFT,
   RIGHT;

  private static final EntryList ENTRIES;

   public static EntryList getEntries() {
      return ENTRIES;
   }

   static {
      ENTRIES = DeviceUtils.enumEntries(HorizontalSide.values());
   }
}
