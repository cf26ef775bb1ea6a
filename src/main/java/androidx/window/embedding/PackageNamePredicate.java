package androidx.window.embedding;

import androidx.picker.model.AppInfo;

import java.util.function.Predicate;

import app.audio2.AppEntry;

/**
 * Merged predicate holder; kind selects the case and target is what it compares with.
 */
public final class PackageNamePredicate implements Predicate {
    public final int kind;
    public final Object target;

    public PackageNamePredicate(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final boolean test(Object obj) {
        switch (this.kind) {
            case 1:
                // The stored app that a picker row names: rows are built from the entry's package
                // name(s).
                return ((AppEntry) obj).packageName.equals(((AppInfo) this.target).getPackageName());
            case 2:
                // Keeps every listed package other than the one being unpinned.
                return !((String) obj).equals(this.target);
            default:
                return false;
        }
    }
}
