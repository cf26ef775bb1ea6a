/*
 * Maps an index to a row of nine ints and sends it to an AafPresetManager, and maps a nine-int
 * array back to its row index. At class load the static block finds the first all-zero row, which
 * indexOf then uses as its fallback. The enabled flag is fixed at construction and decides whether
 * applyIndex sends the raw index or the row.
 */
package app.audio2;

import app.wellavo.AafPresetManager;

@SuppressWarnings("WeakerAccess")
public final class EffectTable {

    /**
     * Ninety-three rows of nine values each, and indexOf scans exactly that many. Some rows repeat
     * (row 81 equals row 40, row 71 equals row 70), so a lookup returns the first copy.
     */
    public static final int[][] table = {
            {0, 0, -3, -9, -1, 3, 9, 9, 9},
            {0, 0, -3, -7, -1, 3, 9, 9, 9},
            {0, 0, -4, -5, 0, 2, 8, 8, 8},
            {0, 0, -5, -3, 0, 1, 7, 7, 7},
            {0, 0, -6, 0, 1, 0, 6, 6, 6},
            {0, 0, -6, 2, 3, -1, 4, 4, 4},
            {0, 0, -6, 3, 4, -2, 2, 2, 2},
            {0, 0, -6, 3, 5, -3, 1, 1, 1},
            {0, 0, -6, 3, 5, -3, 0, 0, 0},
            {0, 0, -2, -9, -1, 3, 8, 8, 8},
            {0, 0, -2, -7, -1, 3, 8, 8, 8},
            {0, 0, -3, -5, 0, 2, 7, 7, 7},
            {0, 0, -4, -3, 0, 1, 6, 6, 6},
            {0, 0, -5, 0, 1, 0, 5, 5, 5},
            {0, 0, -5, 2, 3, -1, 3, 3, 3},
            {0, 0, -5, 3, 4, -2, 1, 1, 1},
            {0, 0, -5, 3, 5, -3, 0, 0, 0},
            {0, 0, -5, 3, 5, -3, -1, -1, -1},
            {0, 0, 0, -9, -1, 3, 6, 6, 6},
            {0, 0, 0, -7, -1, 3, 6, 6, 6},
            {0, 0, -1, -5, 0, 2, 5, 5, 5},
            {0, 0, -2, -3, 0, 1, 4, 4, 4},
            {0, 0, -3, 0, 1, 0, 3, 3, 3},
            {0, 0, -3, 1, 3, -1, 1, 1, 1},
            {0, 0, -3, 2, 4, -2, -1, -1, -1},
            {0, 0, -3, 3, 5, -3, -2, -2, -2},
            {0, 0, -3, 3, 5, -3, -3, -3, -3},
            {0, 0, 1, -9, -1, 3, 5, 5, 5},
            {0, 0, 1, -7, -1, 3, 5, 5, 5},
            {0, 0, 0, -5, 0, 2, 4, 4, 4},
            {0, 0, -1, -3, 0, 1, 3, 3, 3},
            {0, 0, -2, 0, 1, 0, 2, 2, 2},
            {0, 0, -2, 1, 3, -1, 0, 0, 0},
            {0, 0, -2, 2, 4, -2, -2, -2, -2},
            {0, 0, -2, 3, 5, -3, -3, -3, -3},
            {0, 0, -2, 3, 5, -3, -4, -4, -4},
            {0, 0, 3, -9, -2, 3, 3, 3, 3},
            {0, 0, 3, -7, -2, 3, 3, 3, 3},
            {0, 0, 4, -5, -2, 2, 0, 0, 0},
            {0, 0, 1, -3, -1, 1, 1, 1, 1},
            {0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 0, 1, 2, -1, -2, -2, -2},
            {0, 0, 0, 2, 3, -2, -4, -4, -4},
            {0, 0, 0, 3, 4, -3, -5, -5, -5},
            {0, 0, 0, 3, 4, -3, -6, -6, -6},
            {0, 0, 5, -9, -3, 3, 1, 1, 1},
            {0, 0, 5, -7, -3, 3, 1, 1, 1},
            {0, 0, 4, -5, -2, 2, 0, 0, 0},
            {0, 0, 3, -3, -2, 1, -1, -1, -1},
            {0, 0, 2, 0, -1, 0, -2, -2, -2},
            {0, 0, 2, 1, 1, -1, -4, -4, -4},
            {0, 0, 2, 2, 2, -2, -6, -6, -6},
            {0, 0, 2, 3, 3, -3, -7, -7, -7},
            {0, 0, 2, 3, 3, -3, -8, -8, -8},
            {0, 0, 6, -9, -3, 3, 0, 0, 0},
            {0, 0, 6, -7, -3, 3, 0, 0, 0},
            {0, 0, 5, -5, -2, 2, -1, -1, -1},
            {0, 0, 4, -3, -2, 1, -2, -2, -2},
            {0, 0, 3, 0, -1, 0, -3, -3, -3},
            {0, 0, 3, 1, 0, -1, -5, -5, -5},
            {0, 0, 3, 2, 2, -2, -7, -7, -7},
            {0, 0, 3, 3, 3, -3, -8, -8, -8},
            {0, 0, 3, 3, 3, -3, -9, -9, -9},
            {0, 0, 8, -9, -3, 3, -2, -2, -2},
            {0, 0, 8, -7, -3, 3, -2, -2, -2},
            {0, 0, 7, -5, -2, 2, -3, -3, -3},
            {0, 0, 6, -3, -2, 1, -4, -4, -4},
            {0, 0, 6, 0, -1, 0, -5, -5, -5},
            {0, 0, 5, 1, 0, -1, -7, -7, -7},
            {0, 0, 5, 2, 2, -2, -9, -9, -9},
            {0, 0, 5, 3, 3, -3, -9, -9, -9},
            {0, 0, 5, 3, 3, -3, -9, -9, -9},
            {0, 0, 9, -9, -3, 3, -3, -3, -3},
            {0, 0, 9, -7, -3, 3, -3, -3, -3},
            {0, 0, 8, -5, -2, 2, -4, -4, -4},
            {0, 0, 8, -3, -2, 1, -5, -5, -5},
            {0, 0, 8, 0, -1, 0, -6, -6, -6},
            {0, 0, 7, 1, 0, -1, -8, -8, -8},
            {0, 0, 6, 2, 2, -2, -10, -10, -10},
            {0, 0, 6, 3, 3, -3, -10, -10, -10},
            {0, 0, 6, 3, 3, -3, -10, -10, -10},
            {0, 0, 0, 0, 0, 0, 0, 0, 0},
            {5, 5, 2, 1, 0, 0, 0, 0, 0},
            {0, 3, 4, 2, 0, -1, -1, -2, -5},
            {3, 4, 3, 1, 0, -1, 2, 4, 0},
            {-2, 0, 2, 2, 2, 5, 4, 0, 2},
            {-3, -1, 1, 2, 1, 0, 1, 3, 5},
            {0, 0, 0, 0, 0, 0, 0, 0, 0},
            {0, 0, 5, 4, 0, -1, -1, -1, -1},
            {0, 0, 2, 1, -1, -2, -2, -3, -5},
            {0, 0, 4, 3, 1, -1, 2, 3, 0},
            {0, 0, -1, 0, 1, 4, 2, 0, 2},
            {0, 0, -2, 0, 1, 0, 1, 4, 5},
    };

    /**
     * Starts at 40, which is the first all-zero row here. The static block recomputes it and
     * leaves it unchanged if no row is all zero.
     */
    public static int zeroRowIndex = 40;

    // Locate the first row whose values are all zero.
    static {
        int index = 0;
        // Any nonzero entry advances to the next row and restarts the scan. The first row that
        // finishes the inner loop is all zero, so it is recorded and the loop stops.
        outer:
        while (index < EffectTable.table.length) {
            for (int i : table[index]) {
                if (i != 0) {
                    ++index;
                    continue outer;
                }
            }
            zeroRowIndex = index;
            break;
        }
    }

    /**
     * Returns zeroRowIndex for a null array, otherwise the first row equal to the array element by
     * element, or -2 when nothing matches. Example: {0,0,4,-5,-2,2,0,0,0} matches rows 38 and 47,
     * so the result is 38.
     */
    public static int indexOf(int[] array) {
        if (array == null) {
            return zeroRowIndex;
        }
        outer:
        for (int index = 0; index < 93; ++index) {
            int[] data = table[index];
            // Every row has nine entries, so an array of any other length exits on the first row
            // with zeroRowIndex rather than -2.
            if (data.length != array.length) {
                return zeroRowIndex;
            } else {
                for (int i = 0; i < data.length; ++i) {
                    if (data[i] != array[i]) {
                        continue outer;
                    }
                }
            }
            return index;
        }
        return -2;
    }

    public final AafPresetManager controller;
    public final boolean enabled;

    public EffectTable(AafPresetManager controller, boolean enabled) {
        this.controller = controller;
        this.enabled = enabled;
    }

    /**
     * When disabled, the index itself goes out as a one-element array with code 5. When enabled,
     * its row goes out with code 6, so the index must be 0 to 92 or the lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    public void applyIndex(int index) {
        if (!enabled) {
            controller.setEffectValues(5, -1, new int[]{index});
        } else {
            controller.setEffectValues(6, -1, table[index]);
        }
    }
}
