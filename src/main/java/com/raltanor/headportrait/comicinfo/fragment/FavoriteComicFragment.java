/*
 * Shows the user's favorite comics in a paged list that fetches entries only when the user pulls
 * up to load more. onCreateView inflates the layout, configures the list and wires its load-more
 * callbacks to loadComics. loadComics asks FavoriteUtil for the next page; on success it advances
 * the page counter, rebuilds the adapter and toggles the empty-state view and the activity's edit
 * icon. comicAdapter is never assigned in this class, so it must be set before a load completes or
 * updateEmptyView runs. The host must be a FavoriteActivity, because both paths cast the context
 * to it.
 */
package com.raltanor.headportrait.comicinfo.fragment;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.comicinfo.FavoriteUtil;
import com.raltanor.headportrait.comicinfo.activities.FavoriteActivity;
import com.raltanor.headportrait.comicinfo.adapters.FavoriteComicListViewAdapter;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.networks.ServerErrorTypes;

public class FavoriteComicFragment extends Fragment {

    private Context context;
    /**
     * Zero-based index of the next page to request; it starts at 0 and grows only after a
     * successful fetch.
     */
    private int page;
    private View rootView;
    public XListViewWithImage comicListView;
    public FavoriteComicListViewAdapter comicAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = this.getActivity();
        rootView = inflater.inflate(R.layout.fragment_favorite_comic, null);
        initListView();
        // No fetch starts here; the first page is requested only when the list fires a load-more
        // callback.
        showListView();
        setListViewListener();
        return rootView;
    }

    private void initListView() {
        comicListView = (XListViewWithImage) rootView.findViewById(R.id.comic_list);
        // View.setNestedScrollingEnabled exists only from API 21, hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            comicListView.setNestedScrollingEnabled(true);
        }
        // Only pull-up loading is on; pull-to-refresh is off, which is why onRefresh below does
        // nothing.
        comicListView.setPullRefreshEnable(false);
        comicListView.setPullLoadEnable(true);
        comicListView.setNeedShowMore(false);
        comicListView.setmOpenNewPullLoading(true);
    }

    private void showListView() {
        comicListView.setVisibility(View.VISIBLE);
        rootView.findViewById(R.id.empty_con).setVisibility(View.INVISIBLE);

    }

    private void setListViewListener() {

        comicListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadComics();
            }

            @Override
            public void onLoadMoreNew() {
                loadComics();
            }
        });

    }

    public void loadComics() {
        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }

        // type 1 = comics, 50 items per page
        FavoriteUtil.fetchFavorites(context, page, 50, 1, new FavoriteUtil.OnCallback() {
            @Override
            public void onSucess() {
                // Because page advances only on success, a failed request leaves it unchanged and
                // the next load-more retries the same page; e.g. after two successful loads page
                // is 2, so the third request asks for page 2.
                page++;
                UIUtil.GetInstance().hideLoading();
                comicAdapter.reloadItems();
                // An empty adapter disables editing in the activity and shows the
                // no-favorite-comics message; otherwise editing is enabled and the empty container
                // is hidden.
                if (comicAdapter.getCount() == 0) {
                    ((FavoriteActivity) context).setEditIconEnabled(false);
                    rootView.findViewById(R.id.empty_con).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.favorite_empty_tv)).setText(R.string.profile_favorites_nofavoritecomics);
                } else {
                    ((FavoriteActivity) context).setEditIconEnabled(true);
                    rootView.findViewById(R.id.empty_con).setVisibility(View.INVISIBLE);
                }
                // stopLoadMore is called on both success and failure, so the list leaves its
                // loading state either way.
                comicListView.stopLoadMore();
            }

            @Override
            public void onFail(ServerErrorTypes errorTypes) {
                comicListView.stopLoadMore();
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(errorTypes);
            }
        });

    }

    /**
     * Recomputes the empty state from the adapter's current data with no network call and no
     * change to page; the branches match the success path of loadComics.
     */
    public void updateEmptyView() {
        comicAdapter.reloadItems();
        if (comicAdapter.getCount() == 0) {
            ((FavoriteActivity) context).setEditIconEnabled(false);
            rootView.findViewById(R.id.empty_con).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.favorite_empty_tv)).setText(R.string.profile_favorites_nofavoritecomics);
        } else {
            ((FavoriteActivity) context).setEditIconEnabled(true);
            rootView.findViewById(R.id.empty_con).setVisibility(View.INVISIBLE);
        }
    }

}
