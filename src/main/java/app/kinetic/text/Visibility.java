/*
 * Names the two visibility states, show and hide, with an entry list built once at class load.
 */
package app.kinetic.text;

import common.DeviceUtils;
import entries.EntryList;

public enum Visibility {
   SHOW,
   HIDE;

  private static final EntryList ENTRIES;

   public static EntryList getEntries() {
      return ENTRIES;
   }

   static {
      ENTRIES = DeviceUtils.enumEntries(Visibility.values());
   }
}
