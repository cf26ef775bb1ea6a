/*
 * Lists the three vertical alignments, top, center and bottom, with an entry list built once at
 * class load.
 */
package app.kinetic.text;

import common.DeviceUtils;
import entries.EntryList;

public enum VerticalAlignment {
   TOP,
   CENTER,
   BOTTOM;

  private static final EntryList ENTRIES;

   public static EntryList getEntries() {
      return ENTRIES;
   }

   static {
      ENTRIES = DeviceUtils.enumEntries(VerticalAlignment.values());
   }
}
