/*
 * Shows a horizontal carousel of guide cards that snaps one card at a time inside a preference
 * screen. Each bind stores the view holder and rebuilds the carousel. initRecyclerView configures
 * the list and installs a new empty adapter. loadGuideItems then reads three parallel resource
 * arrays (images, titles, descriptions), and addGuideItems turns each index into one card. The
 * adapter must exist before addGuideItems runs, so initRecyclerView creates it before loading.
 */
package com.sec.android.soundassistant.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.preference.Preference;
import androidx.preference.PreferenceViewHolder;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import com.samsung.android.soundassistant.R;
import com.samsung.systemui.volumestar.util.VolumeStarHelper;
import com.sec.android.soundassistant.SoundAssistantApp;

import b4.SpacingItemDecoration;
import f3.GuideAdapter;
import f3.GuideItem;

import java.util.Arrays;
import java.util.List;

public class RaltaTixGuidePreference extends Preference {

    private final VolumeStarHelper raltaTixHelper;
    private final Context context;
    private PreferenceViewHolder viewHolder;
    /**
     * Replaced with a fresh adapter on every bind, so cards are not added twice when the view is
     * bound again.
     */
    private GuideAdapter guideAdapter;

    public RaltaTixGuidePreference(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public RaltaTixGuidePreference(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        setLayoutResource(R.layout.volume_star_guide_view);
        // The helper is built with the application context, while the card resources still come
        // from getContext().
        this.context = SoundAssistantApp.requireApplication().getApplicationContext();
        raltaTixHelper = new VolumeStarHelper(this.context);
    }

    private void loadGuideItems() {
        TypedArray imageArray = getContext().getResources().obtainTypedArray(R.array.guide_vertical_image);
        List<String> titleArray = Arrays.asList(getContext().getResources().getStringArray(R.array.guide_vertical_title_array));
        List<String> descriptionArray = Arrays.asList(getContext().getResources().getStringArray(R.array.guide_vertical_description_array));
        addGuideItems(imageArray, titleArray, descriptionArray);
        // Recycled only after addGuideItems has read every image id; the TypedArray must not be
        // used after this.
        imageArray.recycle();
    }

    private void addGuideItems(TypedArray typedArray, List<String> list, List<String> list2) {
        // The title count drives the loop, so the description array needs at least as many entries
        // or list2.get throws; an image entry that is not a resource yields -1.
        for (int i = 0; i < list.size(); i++) {
            GuideItem guideItem = new GuideItem();
            guideItem.setImageResId(typedArray.getResourceId(i, -1));
            guideItem.setTitle(list.get(i));
            String description = list2.get(i);
            // The first description embeds its title
            if (i == 0) {
                // Only this entry is formatted: a description such as "Tap %s" with title "Guide"
                // becomes "Tap Guide"; later descriptions are used verbatim.
                description = String.format(description, list.get(i));
            }
            guideItem.setDescription(description);
            guideAdapter.addItem(guideItem);
        }
    }

    private void initRecyclerView() {
        RecyclerView recyclerView = (RecyclerView) this.viewHolder.findViewById(R.id.setting_view_guide_recycler_container);
        recyclerView.setNestedScrollingEnabled(false);
        // 0 is horizontal orientation, and false keeps the item order unreversed.
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), 0, false));
        SnapHelper snapHelper = new PagerSnapHelper();
        // A recycled view keeps the snap helper from an earlier bind, and attaching a second one
        // would throw IllegalStateException, so it is attached only once.
        if (recyclerView.getOnFlingListener() == null) {
            snapHelper.attachToRecyclerView(recyclerView);
        }
        guideAdapter = new GuideAdapter();
        recyclerView.setAdapter(guideAdapter);
        SpacingItemDecoration itemDecoration = new SpacingItemDecoration();
        // Adding the decoration only when none exists keeps the spacing from stacking up on each
        // rebind.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemDecoration);
        }
        loadGuideItems();
    }

    @Override
    public void onBindViewHolder(PreferenceViewHolder preferenceViewHolder) {
        super.onBindViewHolder(preferenceViewHolder);
        this.viewHolder = preferenceViewHolder;
        this.viewHolder.setDividerAllowedBelow(false);
        this.viewHolder.setIsRecyclable(true);
        initRecyclerView();
    }
}
