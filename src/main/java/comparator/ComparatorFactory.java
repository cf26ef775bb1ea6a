package comparator;

import java.util.Comparator;
import java.util.Map;

/**
 * The app's comparators, picked by index. 10: map entries by their string value (so joined
 * labels come out in alphabetical order).
 */
public final class ComparatorFactory implements Comparator<Object> {
    public final int mode;

    public ComparatorFactory(int mode) {
        this.mode = mode;
    }

    @Override
    public int compare(Object a, Object b) {
        switch (mode) {
            case 10:
                return ((String) ((Map.Entry<?, ?>) a).getValue()).compareTo((String) ((Map.Entry<?, ?>) b).getValue());
            default:
                throw new IllegalStateException("no comparator " + mode);
        }
    }
}
