/*
 * Lists the three horizontal text alignments, left, center and right, with an entry list built
 * once at class load.
 */
package app.kinetic.text;

import common.DeviceUtils;
import entries.EntryList;

public enum TextAlignment {
   LEFT,
   CENTER,
   RIGHT;

  private static final EntryList ENTRIES;

   public static EntryList getEntries() {
      return ENTRIES;
   }

   static {
      ENTRIES = DeviceUtils.enumEntries(TextAlignment.values());
   }
}
