// Stand-in for the vendor settings-cell SDK ("gtscell"): list builder for the user config items.
package com.samsung.android.gtscell.data.cell

/** Adds a setting the host may reset, named by its title. */
fun MutableList<UserConfigItem>.resettableItem(title: String) {
    add(UserConfigItem(title, true))
}
