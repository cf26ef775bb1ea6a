// Stand-in for the vendor settings-cell SDK ("gtscell"): the host's configuration that comes with
// an item to restore (the extras it sent, as they are).
package com.samsung.android.gtscell.data;

import android.os.Bundle;

public final class GtsConfiguration {
    public final Bundle extras;

    public GtsConfiguration(Bundle extras) {
        this.extras = extras == null ? new Bundle() : extras;
    }
}
