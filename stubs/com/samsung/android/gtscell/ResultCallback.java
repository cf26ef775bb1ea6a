// Stand-in for the vendor settings-cell SDK ("gtscell"): the callback through which a cell
// provider answers the host.
package com.samsung.android.gtscell;

import com.samsung.android.gtscell.data.result.GtsItemResult;

public interface ResultCallback {
    void onResult(GtsItemResult result);
}
