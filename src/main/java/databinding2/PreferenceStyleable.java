package databinding2;

/**
 * Attribute set a layout preference reads from its XML: the preference attributes of the library
 * (android:layout at index 3) followed by the two divider flags at indices 16 and 17.
 */
public final class PreferenceStyleable {
    public static final int[] PREFERENCE = new int[18];

    static {
        // The framework attributes come first in the library's sorted set, so they keep their
        // indices here; the divider flags follow them.
        System.arraycopy(androidx.preference.R.styleable.Preference, 0, PREFERENCE, 0, 16);
        PREFERENCE[16] = androidx.preference.R.attr.allowDividerAbove;
        PREFERENCE[17] = androidx.preference.R.attr.allowDividerBelow;
    }

    private PreferenceStyleable() {
    }
}
