/*
 * Window insets listener that pads a view by its fixed base padding plus the system bar insets.
 */
package app.listeners;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

import com.samsung.android.soundassistant.activities.MainActivity;

public final class InsetsPaddingListener implements OnApplyWindowInsetsListener {
	public final int paddingLeft;
	public final int paddingTop;
	public final int paddingRight;
	public final int paddingBottom;

	public InsetsPaddingListener(
			int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
		this.paddingLeft = paddingLeft;
		this.paddingTop = paddingTop;
		this.paddingRight = paddingRight;
		this.paddingBottom = paddingBottom;
	}

	@Override
	public final WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
		int type = MainActivity.defaultValue;
		Insets navInsets = insets.getInsets(WindowInsetsCompat.Type.systemBars());
		Insets imeInsets = insets.getInsets(WindowInsetsCompat.Type.ime());

		// The bottom edge uses the larger of the system bar and keyboard insets, so content clears
		// whichever is taller. For example, base 16, bar 48 and keyboard 300 give 316.
		v.setPadding(this.paddingLeft + navInsets.left,
				this.paddingTop + navInsets.top,
				 this.paddingRight + navInsets.right,
				 this.paddingBottom
						+ Math.max(navInsets.bottom, imeInsets.bottom));
		// The same insets are returned without consuming them, so child views still receive them.
		return insets;
	}
}
