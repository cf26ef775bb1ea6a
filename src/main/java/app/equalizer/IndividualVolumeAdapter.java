/*
 * Feeds app volume rows into a RecyclerView, with one extra header row at position 0 for adding
 * apps, so the list index is always the adapter position minus one. Binding draws each app's icon,
 * or up to three icons for comma-joined package names. It also sets the seek bar to the stored
 * volume and switches the row between normal mode and a checkbox selection mode. Selected entries
 * are kept by uid in a sparse boolean map, which ItemToggleListener changes and
 * getSelectedPositions reads. The shared seek bar listener writes volume changes back into the
 * same items list.
 */
package app.equalizer;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.media.session.MediaSessionManager;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SeslSeekBar;
import androidx.collection.LruCache;
import androidx.recyclerview.widget.RecyclerView;

import app.audio.SoundFeatures;
import app.audio.device.SoundAssistantWrapper;
import app.audio2.AppEntry;
import app.db.SoundAssistantDb;
import app.util.StringHelpers;
import app.volume.ui.IndividualVolumeAppsFragment;

import com.samsung.android.soundassistant.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public final class IndividualVolumeAdapter extends RecyclerView.Adapter {
    /**
     * The simple class name, used by VolumeSeekBarListener as its log tag.
     */
    public final String tag;
    /**
     * Held weakly so the adapter does not keep the context alive; readers have to call get().
     */
    public WeakReference contextRef = null;
    /**
     * Maps package name to icon Drawable; when null, every bind loads icons straight from the
     * PackageManager.
     */
    public LruCache iconCache = null;
    public SoundAssistantDb iconHelper = null;
    public PackageManager packageManager = null;
    public boolean selectionMode = false;
    /**
     * Keys are app uids, not adapter positions, and a present key always maps to true because
     * deselecting deletes the key.
     */
    public SparseBooleanArray selectedPositions = null;
    public IndividualVolumeAppsFragment fragment = null;
    /**
     * One listener instance serves every row; it finds its item through the seek bar's tag.
     */
    public final VolumeSeekBarListener seekBarListener = new VolumeSeekBarListener(this);
    public final NoOpClickListener clickListener = new NoOpClickListener();
    /**
     * App entries, shown from adapter position 1 onward.
     */
    public List items;
    public final SoundAssistantWrapper volumeController;
    public final androidx.constraintlayout.core.state.SharedScreenListener state;

    public IndividualVolumeAdapter(
            Context c,
            List items,
            PackageManager pm,
            LruCache iconCache2,
            SoundAssistantWrapper volumeController,
            IndividualVolumeAppsFragment fragment,
            androidx.constraintlayout.core.state.SharedScreenListener state) {
        this.tag = IndividualVolumeAdapter.class.getSimpleName();
        this.items = items;
        this.contextRef = new WeakReference(c);
        this.packageManager = pm;
        this.iconHelper = SoundAssistantDb.getInstance(c);
        this.iconCache = iconCache2;
        this.volumeController = volumeController;
        MediaSessionManager msm = (MediaSessionManager) ((Context)this.contextRef.get()).getSystemService("media_session");
        this.selectedPositions = new SparseBooleanArray();
        this.fragment = fragment;
        this.state = state;
    }

    /**
     * Flips the selection of one uid: a present key is deleted and an absent one is stored as
     * true, so the map only ever holds selected uids. Selecting uid 10050 makes the size 1 and
     * turns the options menu on; selecting it again makes the size 0 and turns the menu off.
     */
    public static void toggleSelection(IndividualVolumeAdapter adapter, int key) {
        SparseBooleanArray spa = adapter.selectedPositions;
        if (spa.get(key, false)) {
            spa.delete(key);
        } else {
            spa.put(key, true);
        }
        IndividualVolumeAppsFragment fragment = adapter.fragment;
        if (fragment != null) {
            fragment.setHasOptionsMenu(spa.size() > 0);
        }
    }

    /**
     * Leaving selection mode clears every selection, so re-entering starts empty. The rebind range
     * starts at 1 to skip the header and covers all items.size() app rows.
     */
    public final void setSelectionMode(boolean isSelectionMode) {
        if (this.selectionMode && !isSelectionMode) {
            this.selectedPositions.clear();
        }
        this.selectionMode = isSelectionMode;
        notifyItemRangeChanged(1, this.items.size());
    }

    /**
     * SparseBooleanArray keeps its keys sorted, so the uids come back in ascending order:
     * selecting 10080 and then 10050 returns [10050, 10080].
     */
    public final ArrayList getSelectedPositions() {
        SparseBooleanArray spa = this.selectedPositions;
        ArrayList arrayList = new ArrayList(spa.size());
        int i = 0;
        while (i < spa.size()) {
            arrayList.add(spa.keyAt(i));
            i++;
        }
        return arrayList;
    }

    /**
     * One more than the list, for the header, so an empty list still shows the add-app row.
     */
    public final int getItemCount() {
        return this.items.size() + 1;
    }

    /**
     * Type 0 is the header and type 1 is every app row; onCreateViewHolder and onBindViewHolder
     * branch on these two values.
     */
    public final int getItemViewType(int position) {
        if (position == 0) {
            return 0;
        }
        return 1;
    }

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The header has no app data and only needs its click listener.
        if (holder.getItemViewType() == 0) {
            holder.itemView.setOnClickListener(new androidx.picker.features.composable.SharedClickListener(13, this));
            return;
        }
        
        AppVolumeViewHolder apvh = (AppVolumeViewHolder) holder;
        LruCache iconCache = this.iconCache;
        PackageManager packageName = this.packageManager;
        // This local holds the second icon slot (appImageMulti); the primary slot, apvh.appImage,
        // is set directly further down.
        ImageView appImage = apvh.appImageMulti;
        ImageView appImageMulti2 = apvh.appImageMulti2;
        CheckBox checkBox = apvh.checkBox;
        // Despite the local name, this is the icon frame, not the row view.
        View itemView = apvh.iconsFrame;
        SeslSeekBar volumeSeekBar = apvh.volumeSeekBar;
        // Adapter position 1 maps to items index 0.
        int itemPosition = position - 1;
        AppEntry item = (AppEntry) this.items.get(itemPosition);
        // An entry can group several packages as one comma-separated string, and the first name
        // gives the primary icon; "a.b,c.d" splits into two names and shows two icons.
        String[] packageNames = item.packageName.split(",");

        Drawable appIcon = null;

        // Normal mode resets every listener, background and layout rule explicitly, because a
        // recycled holder may still carry selection-mode settings.
        if (!this.selectionMode) {
            volumeSeekBar.setEnabled(true);
            checkBox.setOnClickListener(null);
            apvh.itemView.setOnClickListener(null);
            apvh.itemView.setBackgroundResource(android.R.color.transparent);
            itemView.setBackgroundResource(R.drawable.btn_layout_dialog_square_ripple);
            checkBox.setVisibility(8);
            // With the checkbox gone, the icon frame aligns to the parent's start.
            RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
            imgLayoutParams.removeRule(RelativeLayout.END_OF);
            imgLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_START);
            itemView.setLayoutParams(imgLayoutParams);
        } else {
            // Selection mode moves the icon frame after the checkbox and disables the seek bar, so
            // dragging cannot change the volume. A tap anywhere on the row goes to the holder's
            // click listener.
            RelativeLayout.LayoutParams imgLayoutParams = (RelativeLayout.LayoutParams) itemView.getLayoutParams();
            imgLayoutParams.addRule(RelativeLayout.END_OF, androidx.appcompat.R.id.checkbox);
            imgLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_START);
            itemView.setLayoutParams(imgLayoutParams);
            checkBox.setVisibility(0);
            // The checked state is read by uid, the same key toggleSelection stores.
            checkBox.setChecked(this.selectedPositions.get(item.uid, false));
            checkBox.setOnClickListener(new ItemToggleListener(this, item));
            volumeSeekBar.setEnabled(false);
            apvh.itemView.setOnClickListener(apvh.clickListener);
            apvh.itemView.setBackgroundResource(R.drawable.rcv_layout_individual_volume_ripple);
            itemView.setBackgroundResource(android.R.color.transparent);
        }

        // The cache is checked first. On a miss the icon is loaded from the PackageManager and
        // cached under its package name. If the package is not installed, appIcon stays null and
        // the image view shows nothing.
        if (iconCache != null) {
            appIcon = (Drawable) iconCache.get(packageNames[0]);
        }
        if (appIcon == null) {
            try {
                appIcon = packageName.getApplicationIcon(packageNames[0]);
                if (iconCache != null) {
                    iconCache.put(packageNames[0], appIcon);
                }
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        apvh.appImage.setImageDrawable(appIcon);

        // Packages listed in SoundFeatures.videoPackages show a single icon even when the entry
        // names more packages.
        boolean isVideoPackage = false;
        String[] bundledVideoPackages = SoundFeatures.videoPackages;
        int bundledVideoPackagesLength = bundledVideoPackages.length;
        for (int index = 0; index < bundledVideoPackagesLength; index++) {
            if (bundledVideoPackages[index].equals(packageNames[0])) {
                isVideoPackage = true;
                break;
            }
        }

        // For the second and third names the PackageManager lookup runs even on a cache hit, and
        // the fresh icon replaces the cached one when equals reports a difference.
        if (packageNames.length > 1 && !isVideoPackage) {
            if (iconCache != null) {
                appIcon = (Drawable) iconCache.get(packageNames[1]);
            }
            try {
                Drawable secondAppIcon = packageName.getApplicationIcon(packageNames[1]);
                if (appIcon == null || !appIcon.equals(secondAppIcon)) {
                    appIcon = secondAppIcon;
                    if (iconCache != null) {
                        LruCache lruCache2 = iconCache;
                        lruCache2.put(packageNames[1], secondAppIcon);
                    }
                }
            } catch (PackageManager.NameNotFoundException e2) {
                e2.printStackTrace();
            }
            appImage.setImageDrawable(appIcon);
            appImage.setVisibility(0);
            // The third slot is used only when there are three or more names; names after the
            // third are never drawn.
            if (packageNames.length > 2) {
                if (iconCache != null) {
                    appIcon = (Drawable) iconCache.get(packageNames[2]);
                }
                try {
                    Drawable secondAppIcon2 = packageName.getApplicationIcon(packageNames[2]);
                    if (appIcon == null || !appIcon.equals(secondAppIcon2)) {
                        appIcon = secondAppIcon2;
                        if (iconCache != null) {
                            LruCache lruCache3 = iconCache;
                            lruCache3.put(packageNames[2], secondAppIcon2);
                        }
                    }
                } catch (PackageManager.NameNotFoundException e3) {
                    e3.printStackTrace();
                }
                appImageMulti2.setImageDrawable(appIcon);
                appImageMulti2.setVisibility(0);
            } else {
                appImageMulti2.setVisibility(8);
            }
        } else {
            // Single-package entries and video packages hide both extra slots.
            appImage.setVisibility(8);
            appImageMulti2.setVisibility(8);
        }

        int volume = item.volume;
        // The label is built by StringHelpers from the volume and a percent sign.
        String volumeText = StringHelpers.appendIntThen(new StringBuilder(), "%", item.volume);
        // The tag stores the list index, not the adapter position, so the shared seek bar listener
        // can call items.get(tag) directly.
        volumeSeekBar.setTag(itemPosition);
        // The volume scale is 0 to 100, matching the percent label.
        volumeSeekBar.setMax(100);
        volumeSeekBar.setProgress(volume);
        volumeSeekBar.setOnSeekBarChangeListener(this.seekBarListener);

        if (this.clickListener != null) {
            volumeSeekBar.setOnClickListener(this.clickListener);
        }

        apvh.volumeText.setText(volumeText);
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 0 inflates the header row; any other type gets an app row holder tied to this
        // adapter.
        if (viewType == 0) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.individual_volume_add_app_row, parent, false);
            return new AddAppViewHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.app_volume_control_item, parent, false);
        return new AppVolumeViewHolder(this, view);
    }
}
