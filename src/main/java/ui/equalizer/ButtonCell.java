/*
 * Pairs a ButtonWrapLayout with its fixed column and row, plus a height and width that callers
 * fill in after construction.
 */
package ui.equalizer;

import com.samsung.android.soundassistant.widget.ButtonWrapLayout;

public final class ButtonCell {
    public final ButtonWrapLayout layout;
    public final int column;
    public final int row;
    public int height;
    public int width;

    public ButtonCell(ButtonWrapLayout layout, int column, int row) {
        this.layout = layout;
        this.column = column;
        this.row = row;
    }
}
