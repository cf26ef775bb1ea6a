/*
 * Fixed lookup from integer binding ids to property name strings, filled once by the static block
 * when the class is first initialised. Ids run from 0 to 64 with no gaps. The names are in ASCII
 * order, starting with "_all" because '_' sorts before lowercase letters, so each id is the name's
 * position in that sorted list.
 */
package databinding2;

import android.util.SparseArray;

public abstract class BindingKeys {
    /**
     * Capacity 65 equals the number of entries put below. The array is raw, so get returns Object
     * and a caller must cast to String; an id outside 0 to 64, such as 65, gives null.
     */
    public static final SparseArray keys = new SparseArray(65);
    static {
        // Keeping the sorted order means inserting a name renumbers every later id; a name between
        // "checked" and "containerHeight" would take 8 and push "containerHeight" to 9.
        keys.put(0, "_all");
        keys.put(1, "backgroundDrawable");
        keys.put(2, "backgroundStrokeVisibility");
        keys.put(3, "barBgCornerRadius");
        keys.put(4, "barItemViewModel");
        keys.put(5, "barScale");
        keys.put(6, "barViewModel");
        keys.put(7, "checked");
        keys.put(8, "containerHeight");
        keys.put(9, "containerPadding");
        keys.put(10, "containerWidth");
        keys.put(11, "contentWidth");
        keys.put(12, "effectBarBgColor");
        keys.put(13, "effectRotation");
        keys.put(14, "effectType");
        keys.put(15, "expandButtonMarginTop");
        keys.put(16, "expandIconColor");
        keys.put(17, "height");
        keys.put(18, "hintPaddingTop");
        keys.put(19, "hintTextScale");
        keys.put(20, "iconAreaMarginBottom");
        keys.put(21, "iconClickable");
        keys.put(22, "iconDescription");
        keys.put(23, "iconHintColor");
        keys.put(24, "iconImportantForAccessibility");
        keys.put(25, "iconPadding");
        keys.put(26, "iconScale");
        keys.put(27, "item");
        keys.put(28, "knobItemViewModel");
        keys.put(29, "knobViewModel");
        keys.put(30, "levelHintText");
        keys.put(31, "levelHintVisibility");
        keys.put(32, "offIconDrawable");
        keys.put(33, "offIconVisibility");
        keys.put(34, "outlineVisibility");
        keys.put(35, "previewViewModel");
        keys.put(36, "progress");
        keys.put(37, "seekBarBackgroundDrawable");
        keys.put(38, "seekBarBackgroundElevation");
        keys.put(39, "seekBarContainerMargin");
        keys.put(40, "seekBarContainerMarginHorizontal");
        keys.put(41, "seekBarContainerPadding");
        keys.put(42, "seekBarContainerPaddingBottom");
        keys.put(43, "seekBarContainerPaddingTop");
        keys.put(44, "seekBarContentDescription");
        keys.put(45, "seekBarDescription");
        keys.put(46, "seekBarEnabled");
        keys.put(47, "seekBarProgressDrawable");
        keys.put(48, "shadowColor");
        keys.put(49, "shadowElevation");
        keys.put(50, "statusIconDrawable");
        keys.put(51, "statusIconTint");
        keys.put(52, "statusIconVisiblity");
        keys.put(53, "textShadowColor");
        keys.put(54, "textureType");
        keys.put(55, "titleVisibility");
        keys.put(56, "touchEnabled");
        keys.put(57, "viewModel");
        keys.put(58, "visibility");
        keys.put(59, "volumeButtonDescription");
        keys.put(60, "volumeButtonHeight");
        keys.put(61, "volumeButtonPadding");
        keys.put(62, "volumeButtonPaddingTop");
        keys.put(63, "volumeButtonWidth");
        keys.put(64, "width");
    }

}
