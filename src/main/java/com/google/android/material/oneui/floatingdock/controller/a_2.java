/*
 * Adapts DragHandlerController to an androidx Predicate. test casts its argument to MotionEvent
 * and returns the result of one of two static DragHandlerController methods, chosen by the stored
 * int.
 */
package com.google.android.material.oneui.floatingdock.controller;

import android.view.MotionEvent;

import androidx.core.util.Predicate;

public final class a_2 implements Predicate {
    public final int a;
    public final DragHandlerController b;

    public a_2(DragHandlerController dragHandlerController, int i) {
        this.a = i;
        this.b = dragHandlerController;
    }

    @Override // androidx.core.util.Predicate
    public final boolean test(Object event) {
        switch (this.a) {
            case 0:
                return DragHandlerController.a(this.b, (MotionEvent) event);
            default:
                return DragHandlerController.b(this.b, (MotionEvent) event);
        }
    }
}
