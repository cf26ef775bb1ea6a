/*
 * Cross-fades two views as an app bar scrolls. The collapsing view fades in as the expanded view
 * fades out.
 */
package app.listeners;

import android.view.View;

import com.google.android.material.appbar.AppBarLayout;
import com.samsung.android.soundassistant.activities.AboutActivity;

public final class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
	public final View collapsingView;
	public final View expandedView;

	public AppBarOffsetListener(View collapsingView, View expandedView) {
		this.collapsingView = collapsingView;
		this.expandedView = expandedView;
	}

	@Override
	public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
		int[][] developerInfo = AboutActivity.developerInfo;
		int totalScroll = appBarLayout.getTotalScrollRange();
		// This is the fraction of the scroll range covered. It is 0 when fully expanded and 1 when
		// fully collapsed; for example, offset -150 over a range of 300 gives 0.5. A zero range
		// yields 0 instead of dividing by zero.
		float percentage = totalScroll == 0 ? 0f : (float) Math.abs(verticalOffset) / totalScroll;
		collapsingView.setAlpha(percentage);
		expandedView.setAlpha(1.0f - percentage);
	}
}
