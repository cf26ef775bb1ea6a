/*
 * Drag callback that always allows dragging; AppBarHelper.applyBehavior installs it when given no
 * behavior.
 */
package app.appbar;

import com.google.android.material.appbar.AppBarLayout;

public final class DragCallback extends AppBarLayout.Behavior.DragCallback {

    @Override
    public final boolean canDrag(AppBarLayout appBarLayout) {
        return true;
    }

}
