/*
 * Supplies a GTS item whose text is the stored label and number joined by an equals sign.
 */
package app.cell;

import com.samsung.android.gtscell.data.GtsItemBuilder;
import com.samsung.android.gtscell.data.GtsSupplier;

public final class TextItemSupplier implements GtsSupplier {
    public final int kind;
    public final String text;
    public final int value;

    public TextItemSupplier(String text, int value, int kind) {
        this.kind = kind;
        this.text = text;
        this.value = value;
    }

    @Override
    public final Object get(Object input) {
        int kind = this.kind;
        String text = this.text;
        int value = this.value;
        // Both branches build the same text, so kind has no effect on the result; for example text
        // "step" with value 3 gives "step=3", and a null text gives "null=3".
        switch (kind) {
            case 0:
                GtsItemBuilder gtsItemBuilder = (GtsItemBuilder) input;
                String entry = text + "=" + value;
                return gtsItemBuilder.setText(entry).build();
            default:
                GtsItemBuilder gtsItemBuilder2 = (GtsItemBuilder) input;
                String entry2 = text + "=" + value;
                return gtsItemBuilder2.setText(entry2).build();
        }
    }
}
