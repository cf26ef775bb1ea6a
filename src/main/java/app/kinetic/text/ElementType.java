/*
 * Lists the two kinds of animated element, view or text, with an entry list built once at class
 * load.
 */
package app.kinetic.text;

import common.DeviceUtils;
import entries.EntryList;

public enum ElementType {
   VIEW,
   TEXT;

  private static final EntryList ENTRIES;

   public static EntryList getEntries() {
      return ENTRIES;
   }

   static {
      ENTRIES = DeviceUtils.enumEntries(ElementType.values());
   }
}
