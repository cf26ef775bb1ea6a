// Stand-in for the vendor settings-cell SDK ("gtscell"): one setting the user changed from its
// default, named by its title, and whether the host may reset it.
package com.samsung.android.gtscell.data.cell;

public final class UserConfigItem {
    public final String title;
    public final boolean resettable;

    public UserConfigItem(String title, boolean resettable) {
        this.title = title;
        this.resettable = resettable;
    }
}
