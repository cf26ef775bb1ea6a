/*
 * Drag callback that refuses every drag; AppBarHelper installs it while holding the app bar
 * collapsed.
 */
package app.appbar;

import com.google.android.material.appbar.AppBarLayout;

public final class NoDragCallback extends AppBarLayout.Behavior.DragCallback {

    @Override
    public final boolean canDrag(AppBarLayout appBarLayout) {
        return false;
    }

}
