/*
 * Builds a static table from integer ids to the string names of bindable properties, filled once
 * in the static initializer when the class loads. Ids run densely from 0 to 49, so the SparseArray
 * is sized for exactly the 50 entries put into it; looking up an id outside that range returns
 * null from SparseArray.get.
 */
package databinding;

import android.util.SparseArray;

public abstract class BindingNames {
    /**
     * Keys are the ids and values are the names. The map is mutable and shared, so any put after
     * class loading changes what every reader sees.
     */
    public static final SparseArray keys = new SparseArray(50);

    static {
        // Id 0 maps to the catch-all name "_all"; the other names follow in alphabetical order
        // from id 1.
        keys.put(0, "_all");
        keys.put(1, "backgroundDrawable");
        keys.put(2, "backgroundStrokeVisibility");
        keys.put(3, "barBgCornerRadius");
        keys.put(4, "containerHeight");
        keys.put(5, "containerPadding");
        keys.put(6, "containerWidth");
        keys.put(7, "effectBarBgColor");
        keys.put(8, "effectRotation");
        keys.put(9, "effectType");
        keys.put(10, "expandButtonMarginTop");
        keys.put(11, "expandIconColor");
        keys.put(12, "height");
        keys.put(13, "hintPaddingTop");
        keys.put(14, "hintTextScale");
        keys.put(15, "iconAreaMarginBottom");
        keys.put(16, "iconClickable");
        keys.put(17, "iconDescription");
        keys.put(18, "iconHintColor");
        keys.put(19, "iconImportantForAccessibility");
        keys.put(20, "iconPadding");
        keys.put(21, "iconScale");
        keys.put(22, "levelHintText");
        keys.put(23, "levelHintVisibility");
        keys.put(24, "offIconDrawable");
        keys.put(25, "offIconVisibility");
        keys.put(26, "outlineVisibility");
        keys.put(27, "seekBarBackgroundDrawable");
        keys.put(28, "seekBarBackgroundElevation");
        keys.put(29, "seekBarContainerPadding");
        keys.put(30, "seekBarContainerPaddingBottom");
        keys.put(31, "seekBarContainerPaddingTop");
        keys.put(32, "seekBarContentDescription");
        keys.put(33, "seekBarDescription");
        keys.put(34, "seekBarEnabled");
        keys.put(35, "seekBarProgressDrawable");
        keys.put(36, "shadowColor");
        keys.put(37, "shadowElevation");
        keys.put(38, "statusIconDrawable");
        keys.put(39, "statusIconTint");
        keys.put(40, "statusIconVisiblity");
        keys.put(41, "textureType");
        keys.put(42, "titleVisibility");
        keys.put(43, "viewModel");
        keys.put(44, "volumeButtonDescription");
        keys.put(45, "volumeButtonHeight");
        keys.put(46, "volumeButtonPadding");
        keys.put(47, "volumeButtonPaddingTop");
        keys.put(48, "volumeButtonWidth");
        keys.put(49, "width");
    }
}
