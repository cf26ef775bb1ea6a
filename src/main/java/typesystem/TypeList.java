/*
 * An ArrayList implementing MutableTypeList whose lookup and removal methods only match
 * TypeElement arguments.
 */
package typesystem;

import java.util.ArrayList;

import app.conflict.TypeElement;

public final class TypeList extends ArrayList implements MutableTypeList {
    @Override
    public final boolean contains(Object element) {
        // Any argument that is not a TypeElement, including null, is rejected without searching:
        // contains and remove return false, indexOf and lastIndexOf return -1.
        if (element instanceof TypeElement) {
            return super.contains((TypeElement) element);
        }
        return false;
    }

    @Override
    public final int indexOf(Object element) {
        if (element instanceof TypeElement) {
            return super.indexOf((TypeElement) element);
        }
        return -1;
    }

    @Override
    public final int lastIndexOf(Object element) {
        if (element instanceof TypeElement) {
            return super.lastIndexOf((TypeElement) element);
        }
        return -1;
    }

    @Override
    public final boolean remove(Object element) {
        if (element instanceof TypeElement) {
            return super.remove((TypeElement) element);
        }
        return false;
    }

    /**
     * The argument is the initial capacity passed to ArrayList; the list starts empty.
     */
    public TypeList(int i) {
        super(i);
    }
}
