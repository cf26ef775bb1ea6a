/*
 * Shows a horizontally paged carousel of guide cards built from three resource arrays. Each bind
 * sets up the RecyclerView with a horizontal LinearLayoutManager and gives it a fresh
 * GuideAdapter. A PagerSnapHelper and a GuideItemDecoration are added only when none is present
 * yet. One GuideItem is made per title, taking the image and description at the same index; the
 * first description is a format string filled with the first title.
 */
package com.samsung.android.soundassistant.widget;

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
import com.samsung.android.soundassistant.SoundAssistantApp;

import app.audio.device.PrefsRaltaTixSettings;

import java.util.Arrays;
import java.util.List;

import app.guide.decoration.GuideItemDecoration;

import app.guide.GuideAdapter;
import app.guide.GuideItem;

public class RaltaTixGuidePreference extends Preference {
    public GuideAdapter guideAdapter;
    public PreferenceViewHolder holder;

    public RaltaTixGuidePreference(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        setLayoutResource(R.layout.volume_star_guide_view);
        PrefsRaltaTixSettings settings2 = new PrefsRaltaTixSettings(SoundAssistantApp.getInstance().getApplicationContext());
    }

    @Override
    public final void onBindViewHolder(PreferenceViewHolder holder) {
        super.onBindViewHolder(holder);

        this.holder = holder;
        holder.setDividerAllowedBelow(false);
        this.holder.setIsRecyclable(true);

        RecyclerView recyclerView = (RecyclerView) this.holder.findViewById(R.id.setting_view_guide_recycler_container);
        // With nested scrolling off, the enclosing preference list keeps handling vertical
        // scrolling.
        recyclerView.setNestedScrollingEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        SnapHelper pagerSnapHelper = new PagerSnapHelper();
        // A RecyclerView holds one fling listener, and attachToRecyclerView throws if another is
        // already set, so a rebound view keeps its earlier snap helper.
        if (recyclerView.getOnFlingListener() == null) {
            pagerSnapHelper.attachToRecyclerView(recyclerView);
        }

        // A new adapter on each bind means the cards are rebuilt from scratch rather than appended
        // to a previous list.
        this.guideAdapter = new GuideAdapter();
        recyclerView.setAdapter(this.guideAdapter);


        GuideItemDecoration itemDecoration = new GuideItemDecoration();
        // Only the first bind of a view adds the decoration, because decorations accumulate when
        // they are added again.
        if (recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(itemDecoration);
        }

        TypedArray guideImages = getContext().getResources().obtainTypedArray(R.array.guide_vertical_image);
        List<String> titleList = Arrays.asList(getContext().getResources().getStringArray(R.array.guide_vertical_title_array));
        List<String> descriptionList = Arrays.asList(getContext().getResources().getStringArray(R.array.guide_vertical_description_array));

        // The loop runs over the titles, so the description array must have at least as many
        // entries; -1 is the image fallback when a slot holds no resource.
        for (int i = 0; i < titleList.size(); i++) {
            GuideItem guideItem = new GuideItem();
            guideItem.imageRes = guideImages.getResourceId(i, -1);
            guideItem.title = titleList.get(i);
            // Example: a first title "A" with a first description "%s guide" gives "A guide";
            // later descriptions are used as written.
            guideItem.description = i == 0 ? String.format(descriptionList.get(i), titleList.get(i)) : descriptionList.get(i);
            this.guideAdapter.items.add(guideItem);
        }

        // The TypedArray is returned only after every resource id has been read from it.
        guideImages.recycle();
    }
}
