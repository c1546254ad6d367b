/*
 * Runs an album tab's loadData once, after both of two events have happened: the fragment has
 * built its views and it has become visible to the user. onCreateView and setUserVisibleHint each
 * call lazyLoad, because either event can come last. lazyLoad checks pendingLoad and viewCreated,
 * then clears pendingLoad so later visibility changes do not reload. Subclasses override loadData
 * and call this onCreateView after building their own layout.
 */
package com.raltanor.headportrait.album.theme.fragments;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raltanor.utils.Print;

public class AlbumBaseFragment extends Fragment {
    /**
     * Cleared after the first loadData run; setting it back to true lets the next lazyLoad call
     * run loadData again.
     */
    public boolean pendingLoad = true;
    /** Set once the subclass's views exist (its onCreateView calls this class's last): a load asked for
     * earlier, as the album's first tab switch does, waits for them, since it fills them. */
    private boolean viewCreated;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Print.d("sqc", getClass().getSimpleName() + "  onCreate: ");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Print.d("sqc", getClass().getSimpleName() + " onCreateView: " +
                "  getuservisible " + getUserVisibleHint() + "  isvisible " + isVisible());
        viewCreated = true;
        if (getUserVisibleHint()) {
            lazyLoad();
        }
        // This class builds no view of its own; the subclass returns its own layout and ignores
        // this value.
        return null;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        Print.d("sqc", getClass().getSimpleName() + "  setUserVisibleHint: " + isVisibleToUser +
                "  isvisible " + isVisible());
        // isVisible() is false until the fragment is added and its view is shown, so a hint that
        // arrives earlier only records the visibility; the getUserVisibleHint check in
        // onCreateView acts on it later.
        if (isVisibleToUser && isVisible()) {
            lazyLoad();
        }
    }

    public void lazyLoad() {
        if (pendingLoad && viewCreated) {
            loadData();
            pendingLoad = false;
        }
    }

    /**
     * Empty hook; subclasses put their one-time loading here.
     */
    protected void loadData() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Print.d("sqc", "AlbumBaseFragment  onDestroy: ");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Print.d("sqc", "AlbumBaseFragment  onDestroyView: ");
    }
}
