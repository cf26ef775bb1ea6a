package app.links;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Footer with links to related settings screens. The owner inflates the footer layout into it and
 * sets mView and mLinksLayout; each link is a text row that starts its screen.
 */
public class ActivityLauncher extends LinearLayout {
    public Context context;
    public View mView;
    public LinearLayout mLinksLayout;

    public ActivityLauncher(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * Adds a link only when a screen on this device answers the intent.
     */
    public void addLink(Intent intent, String title) {
        if (mLinksLayout == null || intent.resolveActivity(context.getPackageManager()) == null) {
            return;
        }
        TextView link = new TextView(context);
        link.setText(title);
        link.setOnClickListener(view -> context.startActivity(new Intent(intent).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        mLinksLayout.addView(link);
    }
}
