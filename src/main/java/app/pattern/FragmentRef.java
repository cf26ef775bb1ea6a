/*
 * Wraps one VoiceChangerFragment in a final field, which the fragment hands to its list adapter.
 */
package app.pattern;

public final class FragmentRef {
    public final VoiceChangerFragment fragment;

    public FragmentRef(VoiceChangerFragment voiceChangerFragment) {
        this.fragment = voiceChangerFragment;
    }
}
