/*
 * Comparator that hands each pair to a ContextOperation and returns the int value of the Number it
 * produces. A result that is not a Number fails with ClassCastException.
 */
package equalizer;

import com.samsung.android.soundassistant.action.ui.EqualizerChooseActivity;

import coroutine.ContextOperation;

import java.util.Comparator;

public final class EqualizerSortComparator implements Comparator {

    // instance fields
    public final ContextOperation comparison;

    // ctr
    public EqualizerSortComparator(ContextOperation contextOperation) {
        this.comparison = contextOperation;
    }

    @Override
    public final int compare(Object left, Object right) {
        int unused = EqualizerChooseActivity.initialIndex;
        // A negative, zero or positive result keeps the usual Comparator ordering meaning.
        return ((Number) this.comparison.invoke(left, right)).intValue();
    }
}
