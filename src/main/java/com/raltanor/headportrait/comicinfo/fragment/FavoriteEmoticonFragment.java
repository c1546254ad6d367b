/*
 * Shows the user's favorite emoticons in a paged list, loading the first page as soon as the view
 * is created and further pages on pull-up. After the list is configured, initViews hides both the
 * list and the empty-state container, asks the host FavoriteActivity to set up its adapters, and
 * starts loadEmoticons before the list listener is attached. A successful fetch advances page and
 * rebuilds emoticonAdapter. It then either shows the no-favorite-emoticons message or reveals the
 * list, while a failure only ends loading and reports the error. The host must be a
 * FavoriteActivity, since the context is cast to it.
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
import com.raltanor.headportrait.comicinfo.adapters.FavoriteEmoticonListViewAdapter;
import com.raltanor.headportrait.community.customview.customListview.XListView;
import com.raltanor.headportrait.community.customview.customListview.XListViewWithImage;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.networks.ServerErrorTypes;

public class FavoriteEmoticonFragment extends Fragment {

    private Context context;
    /**
     * Public, so code outside this class can read or change which page the next request fetches;
     * starts at 0 and advances only on a successful fetch.
     */
    public int page;
    private View rootView;
    public XListViewWithImage emoticonListView;
    public FavoriteEmoticonListViewAdapter emoticonAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = this.getActivity();
        rootView = inflater.inflate(R.layout.fragment_favorite_emoticon, null);
        initListView();
        initViews();
        setListViewListener();
        return rootView;
    }

    private void initListView() {
        emoticonListView = (XListViewWithImage) rootView.findViewById(R.id.emoticon_list);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            emoticonListView.setNestedScrollingEnabled(true);
        }
        emoticonListView.setPullRefreshEnable(false);
        emoticonListView.setPullLoadEnable(true);
        emoticonListView.setNeedShowMore(false);
        emoticonListView.setmOpenNewPullLoading(true);
    }

    private void initViews() {
        // The list starts invisible and becomes visible only after a successful load that returns
        // at least one item; if the first load fails or is empty, the list stays hidden.
        emoticonListView.setVisibility(View.INVISIBLE);
        rootView.findViewById(R.id.empty_con).setVisibility(View.INVISIBLE);
        ((FavoriteActivity) context).setupAdapters();
        loadEmoticons();
    }

    private void setListViewListener() {

        emoticonListView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadEmoticons();
            }

            @Override
            public void onLoadMoreNew() {
                loadEmoticons();
            }
        });

    }

    public void loadEmoticons() {

        if (!GetPhoneInfo.isNetworkAvailable()) {
            UIUtil.ShowNoNetwork();
            return;
        }

        // type 2 = emoticons, 50 items per page
        FavoriteUtil.fetchFavorites(context, page, 50, 2, new FavoriteUtil.OnCallback() {
            @Override
            public void onSucess() {
                // A failed request leaves page unchanged, so the next pull-up retries it; e.g.
                // after one successful load page is 1, and the next request asks for page 1.
                page++;
                UIUtil.GetInstance().hideLoading();
                emoticonAdapter.reloadItems();

                if (emoticonAdapter.getCount() == 0) {
                    ((FavoriteActivity) context).setEditIconEnabled(false);
                    rootView.findViewById(R.id.empty_con).setVisibility(View.VISIBLE);
                    ((TextView) rootView.findViewById(R.id.favorite_empty_tv)).setText(R.string.profile_favorites_nofavoriteemoticons);
                } else {
                    ((FavoriteActivity) context).setEditIconEnabled(true);
                    rootView.findViewById(R.id.empty_con).setVisibility(View.INVISIBLE);
                    // Only this branch makes the list visible, undoing the INVISIBLE set in
                    // initViews; updateEmptyView never changes the list's visibility.
                    emoticonListView.setVisibility(View.VISIBLE);
                }
                emoticonListView.stopLoadMore();
            }

            @Override
            public void onFail(ServerErrorTypes errorTypes) {
                emoticonListView.stopLoadMore();
                UIUtil.GetInstance().hideLoading();
                UIUtil.ShowNetworkError(errorTypes);
            }
        });

    }

    /**
     * Re-evaluates emptiness from the adapter's current data without a fetch, toggling only the
     * edit icon and the empty-state container.
     */
    public void updateEmptyView() {
        emoticonAdapter.reloadItems();

        if (emoticonAdapter.getCount() == 0) {
            ((FavoriteActivity) context).setEditIconEnabled(false);
            rootView.findViewById(R.id.empty_con).setVisibility(View.VISIBLE);
            ((TextView) rootView.findViewById(R.id.favorite_empty_tv)).setText(R.string.profile_favorites_nofavoriteemoticons);
        } else {
            ((FavoriteActivity) context).setEditIconEnabled(true);
            rootView.findViewById(R.id.empty_con).setVisibility(View.INVISIBLE);
        }
    }


}
