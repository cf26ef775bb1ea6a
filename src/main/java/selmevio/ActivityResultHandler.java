/*
 * Activity result callback for the theme fragment. It filters and maps a non-null result, then
 * hands any surviving value to a consumer built with the fragment. The adapter also keeps an
 * instance as its host to reach the fragment.
 */
package selmevio;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import app.graphics.ActiveAppFilter;

import volume.VolumeRowConsumer;

import java.util.Optional;

public final class ActivityResultHandler implements ActivityResultCallback {
    public final ThemeFragment fragment;

    public ActivityResultHandler(ThemeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Object obj) {
        // ofNullable turns a null result into an empty Optional, so nothing runs for it.
        Optional.ofNullable((ActivityResult) obj)
                .filter(new ActiveAppFilter(19))
                .map(new com.google.android.material.color.utilities.StreamMapFunction(10))
                .ifPresent(new VolumeRowConsumer(13, this.fragment));
    }
}
