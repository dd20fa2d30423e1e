// Stand-in for the meeting SDK's view binding of zm_video_effects_fragment
// (us.zoom.proguard.ZmVideoEffectsFragmentBinding), which no registry serves: the layout's root and its grid.
package us.zoom.proguard;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import us.zoom.videomeetings.R;

public final class ZmVideoEffectsFragmentBinding {
    private final View root;
    public final RecyclerView recyclerView;

    private ZmVideoEffectsFragmentBinding(View root) {
        this.root = root;
        this.recyclerView = root.findViewById(R.id.recyclerView);
    }

    public View getRoot() {
        return root;
    }

    public static ZmVideoEffectsFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        return new ZmVideoEffectsFragmentBinding(inflater.inflate(R.layout.zm_video_effects_fragment, parent, attachToParent));
    }
}
