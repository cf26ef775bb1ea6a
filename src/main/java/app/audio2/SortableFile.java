/*
 * Pairs a file path with its lowercased file name so files can be sorted by name and matched by
 * path.
 */
package app.audio2;

import java.io.File;

public final class SortableFile implements Comparable<SortableFile> {

    public String sortKey = "";
    public String path = "";

    public boolean checked = false;

    public SortableFile(String path) {
        sortKey = new File(path).getName().toLowerCase();
        this.path = path;
    }

    @Override
    public int compareTo(SortableFile sortableFile) {
        if (sortableFile != null) {
            return sortKey.compareTo(sortableFile.sortKey);
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof SortableFile) {
            return this.path.equals(((SortableFile) obj).path);
        }
        return false;
    }
}
