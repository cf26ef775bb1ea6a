package app.motion;

import java.util.ArrayDeque;

/**
 * The points a dragged handle went through, newest last, keeping at most capacity of them (the
 * oldest is dropped first).
 */
public final class PointPath<T> extends ArrayDeque<T> {
    public final int capacity;

    public PointPath(int capacity) {
        this.capacity = capacity;
    }

    @Override
    public void push(T point) {
        addLast(point);
        while (size() > capacity) {
            removeFirst();
        }
    }
}
