/*
 * Maps an object to an Iterable, and kind chooses the rule. Kind 0, used by ROOT_MAPPER, reads an
 * r0_2's j() collection and returns a new list of each element's H0_2() value. Any other kind
 * returns an i7.d_2's own j() iterable.
 */
package app.mapping;

import h6.p_2;
import h6.v_2;
import request.r0_2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

public final class IterableMapper implements h9.a_2 {

    public static final IterableMapper ROOT_MAPPER = new IterableMapper(0);

    public final int kind;

    public IterableMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Iterable d(Object object) {
        switch (this.kind) {
            case 0:
            {
                r0_2 item = (r0_2) object;
                Collection collection = item.j();
                ArrayList<Object> items = new ArrayList<>(p_2.n0(collection, 10));
                Iterator iterator = collection.iterator();
                while (iterator.hasNext()) {
                    items.add(((r0_2) iterator.next()).H0_2());
                }
                return items;
            }
            default:
            {
                i7.d_2 item = (i7.d_2) object;
                Iterable children = null;
                if (item != null) {
                    children = item.j();
                }
                // A null item or a null j() result falls back to v_2.a_3 rather than returning
                // null.
                if (children == null) {
                    children = v_2.a_3;
                }
                return (Iterable) children;
            }
        }
    }

}
