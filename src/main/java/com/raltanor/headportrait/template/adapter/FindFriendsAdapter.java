/*
 * Feeds a RecyclerView of suggested users. Two fixed header rows come first: a match entry at
 * position 0 and a refresh entry at position 1. They are followed by one row per Value from the
 * last RecommendBean passed to updateData. getItemViewType picks the row kind from the position,
 * onCreateViewHolder inflates the matching layout, and onBindViewHolder fills it, subtracting
 * headerCount from later positions to index matchedUsers. Thumbnail taps open the comment screen
 * here; match, refresh, follow and row taps go to the FindFriendListener given at construction,
 * and each is skipped while that listener is null.
 */
package com.raltanor.headportrait.template.adapter;

import android.content.Context;
import android.content.Intent;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.activity.CommunityTopicCommentActivity;
import com.raltanor.headportrait.community.activity.UnicodeUtil;
import com.raltanor.headportrait.community.bean.FindFriendsBean;
import com.raltanor.headportrait.community.customview.CacheViewOperator;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.community.customview.CachedImageView;
import com.raltanor.headportrait.community.jacksonbean.recommend.Post;
import com.raltanor.headportrait.community.jacksonbean.recommend.RecommendBean;
import com.raltanor.headportrait.community.jacksonbean.recommend.RecommendUser;
import com.raltanor.headportrait.community.jacksonbean.recommend.Value;
import com.raltanor.headportrait.daohang.CustomBGTextView;
import com.raltanor.headportrait.language.control.LanguageManager;

import java.util.ArrayList;
import java.util.List;

public class FindFriendsAdapter extends RecyclerView.Adapter{
    private LayoutInflater inflater;
    private Context context;
    /**
     * Recommended entries shown after the headers; updateData stores the caller's list itself
     * rather than a copy of it.
     */
    private List<Value> matchedUsers = new ArrayList<>();
    private FindFriendListener listener;
    /**
     * Number of fixed rows before the first user row; getItemCount adds it and onBindViewHolder
     * subtracts it, so position 2 maps to matchedUsers index 0.
     */
    private int headerCount = 2;
    /**
     * Holds the refresh state read when binding the refresh row; it starts as a fresh bean so
     * binding before updateData still has an object to read.
     */
    private FindFriendsBean findFriendsData = new FindFriendsBean();

    public FindFriendsAdapter(Context context, FindFriendListener listener) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    /**
     * Replaces both the refresh state and the user list, then redraws every row; the
     * RecommendBean's Value list is kept by reference, so later changes to it show after the next
     * notify.
     */
    public void updateData(FindFriendsBean findFriendsData, RecommendBean recommendbean) {
        this.findFriendsData = findFriendsData;
        this.matchedUsers = recommendbean.Value;
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type arrives as an ITEM_TYPE ordinal from getItemViewType; anything other than
        // the match or refresh ordinal falls through to the user-row layout.
        if (viewType == ITEM_TYPE.ITEM_TYPE_MATCH.ordinal()) {
            ViewHolderMatch viewHolder = new ViewHolderMatch(inflater.inflate(R.layout.activity_find_friend_item_match, parent, false));
            return viewHolder;
        } else if (viewType == ITEM_TYPE.ITEM_TYPE_REFRESH.ordinal()) {
            ViewHolderRefresh viewHolder = new ViewHolderRefresh(inflater.inflate(R.layout.activity_find_friend_item_refresh, parent, false));
            return viewHolder;
        }
        ViewHolder viewHolder = new ViewHolder(inflater.inflate(R.layout.activity_find_friend_item, parent, false));
        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // The kind depends only on position: 0 is match, 1 is refresh, and every later position is
        // a user row, so an empty matchedUsers leaves just the two headers.
        if (position == 0) {
            return ITEM_TYPE.ITEM_TYPE_MATCH.ordinal();
        } else if (position == 1) {
            return ITEM_TYPE.ITEM_TYPE_REFRESH.ordinal();
        }
        return ITEM_TYPE.ITEM_TYPE_FIND.ordinal();
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Dispatches on the holder's class, which onCreateViewHolder already chose from the view
        // type.
        if (holder instanceof ViewHolderMatch) {
            ViewHolderMatch viewHolderMatch = (ViewHolderMatch) holder;
            // Both branches hide the match count. Only the icon and label depend on
            // LanguageManager.isChinese().
            if (LanguageManager.isChinese()) {

                viewHolderMatch.matchImage.setImageResource(R.drawable.follow_phone);
                viewHolderMatch.matchContent.setText(context.getResources().getString(R.string.profile_followers_contact));
                viewHolderMatch.matchNumber.setVisibility(View.INVISIBLE);
            } else {
                viewHolderMatch.matchImage.setImageResource(R.drawable.follow_facebook);
                viewHolderMatch.matchContent.setText(context.getResources().getString(R.string.profile_followers_Facebook));
                viewHolderMatch.matchNumber.setVisibility(View.INVISIBLE);
            }
        } else if (holder instanceof ViewHolderRefresh) {
            ViewHolderRefresh viewHolderRefresh = (ViewHolderRefresh) holder;
            // All three refresh states set the same follow_refresh drawable, so the row looks the
            // same whether idle or refreshing.
            if (findFriendsData.refreshState == findFriendsData.refreshNormal) {
                viewHolderRefresh.refreshIcon.setImageResource(R.drawable.follow_refresh);
            } else if (findFriendsData.refreshState == findFriendsData.refreshing) {
                viewHolderRefresh.refreshIcon.setImageResource(R.drawable.follow_refresh);
            } else {
                viewHolderRefresh.refreshIcon.setImageResource(R.drawable.follow_refresh);
            }
        } else {
            // Subtracting headerCount maps the adapter position to the data index, e.g. position 4
            // reads matchedUsers.get(2).
            final Value value = matchedUsers.get(position - headerCount);
            final RecommendUser user = value.RecommendUser;
            // Returns before any view is touched when the entry has no RecommendUser, so none of
            // that row's text, images or listeners are set on this bind.
            if (user == null) {
                return;
            }
            List<Post> postImages = value.Post;
            final ViewHolder viewHolder = (ViewHolder) holder;
            viewHolder.nickName.setText(user.NickName);
            // The signature is passed through UnicodeUtil.UnicodeToUtf before display; the info
            // line then shows the first non-empty of signature, city, or the no-posts string.
            String sign = UnicodeUtil.UnicodeToUtf(user.UserSign);
            if (!TextUtils.isEmpty(sign)) {
                viewHolder.info.setText(sign);
            } else if(!TextUtils.isEmpty(user.City)){
                viewHolder.info.setText(user.City);
            } else {
                viewHolder.info.setText(context.getResources().getString(R.string.social_following_userhasnoposts));
            }
            String imageUrl = user.AvatarSmall;
            // The placeholder is set before loading so a recycled row does not show the previous
            // user's avatar while the new one loads; the listener restores it if the load fails.
            viewHolder.headImage.setImageResource(R.drawable.user_head_icon);
            final CachedImageCircleView headView = viewHolder.headImage;
            if (imageUrl != null && imageUrl.length() > 0) {
                viewHolder.headImage.setUrl(imageUrl, new CacheViewOperator.CachedImageViewListener() {
                    @Override
                    public void onFinished(boolean success) {
                        if (!success) {
                            headView.setImageResource(R.drawable.user_head_icon);
                        }
                    }
                });
            }

            // All three thumbnail slots are hidden first so a recycled row that showed three posts
            // does not keep slots this user lacks.
            viewHolder.imageLayout1.setVisibility(View.GONE);
            viewHolder.imageLayout2.setVisibility(View.GONE);
            viewHolder.imageLayout3.setVisibility(View.GONE);
            if (postImages != null && postImages.size() > 0) {
                int size = postImages.size();
                // At most the first three posts are shown, e.g. five posts give size 3, while two
                // posts fill only slots 1 and 2.
                size = size > 3 ? 3 : size;
                for (int i = 0; i < size; i++) {
                    Post post = postImages.get(i);
                    String url = post.ThumbnailImage;
                    String postUid = post.PostUid;
                    // Each slot repeats the same steps: show the frame, set the placeholder, load
                    // the thumbnail if a URL is present, set or clear the GIF badge, and bind a
                    // click that opens that post.
                    if (i == 0) {
                        viewHolder.imageLayout1.setVisibility(View.VISIBLE);
                        viewHolder.postImage1.setImageResource(R.drawable.topic_default);
                        if (url != null && url.length() > 0) {
                            viewHolder.postImage1.setUrl(url, new CacheViewOperator.CachedImageViewListener() {
                                @Override
                                public void onFinished(boolean success) {
                                    if (!success) {
                                        viewHolder.postImage1.setImageResource(R.drawable.topic_default);
                                    }
                                }
                            });
                        }
                        // ImageType is compared ignoring case with the post's gifType, so it must
                        // be non-null; resource id 0 clears a badge left on a recycled view.
                        if (post.ImageType.equalsIgnoreCase(post.gifType)) {
                            viewHolder.imageFlag1.setImageResource(R.drawable.gif);
                        } else {
                            viewHolder.imageFlag1.setImageResource(0);
                        }
                        viewHolder.imageLayout1.setOnClickListener(new PostsImageOnClickListener(context, postUid));
                    } else if (i == 1) {
                        viewHolder.imageLayout2.setVisibility(View.VISIBLE);
                        viewHolder.postImage2.setImageResource(R.drawable.topic_default);
                        if (url != null && url.length() > 0) {
                            viewHolder.postImage2.setUrl(url, new CacheViewOperator.CachedImageViewListener() {
                                @Override
                                public void onFinished(boolean success) {
                                    if (!success) {
                                        viewHolder.postImage2.setImageResource(R.drawable.topic_default);
                                    }
                                }
                            });
                        }
                        if (post.ImageType.equalsIgnoreCase(post.gifType)) {
                            viewHolder.imageFlag2.setImageResource(R.drawable.gif);
                        } else {
                            viewHolder.imageFlag2.setImageResource(0);
                        }
                        viewHolder.imageLayout2.setOnClickListener(new PostsImageOnClickListener(context, postUid));
                    } else if (i == 2) {
                        viewHolder.imageLayout3.setVisibility(View.VISIBLE);
                        viewHolder.postImage3.setImageResource(R.drawable.topic_default);
                        if (url != null && url.length() > 0) {
                            viewHolder.postImage3.setUrl(url, new CacheViewOperator.CachedImageViewListener() {
                                @Override
                                public void onFinished(boolean success) {
                                    if (!success) {
                                        viewHolder.postImage3.setImageResource(R.drawable.topic_default);
                                    }
                                }
                            });
                        }
                        if (post.ImageType.equalsIgnoreCase(post.gifType)) {
                            viewHolder.imageFlag3.setImageResource(R.drawable.gif);
                        } else {
                            viewHolder.imageFlag3.setImageResource(0);
                        }
                        viewHolder.imageLayout3.setOnClickListener(new PostsImageOnClickListener(context, postUid));
                    }
                }
                // The post strip is visible only when at least one post exists.
                viewHolder.recommendPost.setVisibility(View.VISIBLE);
            } else {
                viewHolder.recommendPost.setVisibility(View.GONE);
            }
            // Relation types 0, 2 and 3 each set their own follow icon; type 1 shares the type 0 icon.
            if (user.relationType == 0 || user.relationType == 1) {
                viewHolder.addFollow.setImageResource(R.drawable.community_comment_follow_select);
            } else if (user.relationType == 2) {
                viewHolder.addFollow.setImageResource(R.drawable.detail_following);
            } else if (user.relationType == 3) {
                viewHolder.addFollow.setImageResource(R.drawable.detail_follow_each_other);
            }
            // Only relation types 0 and 1 get a clickable follow button; every other type removes
            // the listener and disables clicks so a recycled row cannot fire a stale follow.
            if (user.relationType == 0 || user.relationType == 1) {
                viewHolder.addFollow.setClickable(true);
                viewHolder.addFollow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            // Passes the bind-time adapter position and the matching data index,
                            // e.g. 5 and 3, along with the holder so the listener can update this
                            // row's icon.
                            listener.onFollowClicked(viewHolder, position, user, position - headerCount);
                    }
                    }
                });
            } else {
                viewHolder.addFollow.setOnClickListener(null);
                viewHolder.addFollow.setClickable(false);
            }
            // Tapping the row item sends the whole Value, posts included, to the listener.
            viewHolder.itemFriend.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClicked(value);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Counts the two header rows plus one per user, e.g. 5 users give 7 rows.
        return matchedUsers.size() + headerCount;
    }

    /**
     * Holds one user row: avatar, name, info line, follow button and three thumbnail frames, each
     * with its image and GIF badge; it is public because onFollowClicked hands it to the listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CachedImageCircleView headImage;
        private LinearLayout recommendPost;
        private LinearLayout itemFriend;
        private TextView nickName;
        private ImageView addFollow;
        private TextView info;
        private FrameLayout imageLayout1;
        private FrameLayout imageLayout2;
        private FrameLayout imageLayout3;
        private CachedImageView postImage1;
        private CachedImageView postImage2;
        private CachedImageView postImage3;
        private ImageView imageFlag1;
        private ImageView imageFlag2;
        private ImageView imageFlag3;

        public ViewHolder(View view) {
            super(view);
            headImage = (CachedImageCircleView) view.findViewById(R.id.imageView_head);
            recommendPost = (LinearLayout) view.findViewById(R.id.recommend_post);
            itemFriend = (LinearLayout) view.findViewById(R.id.item_friend);
            nickName = (TextView) view.findViewById(R.id.userName);
            addFollow = (ImageView) view.findViewById(R.id.add_follow);
            info = (TextView) view.findViewById(R.id.userAge);
            imageLayout1 = (FrameLayout) view.findViewById(R.id.image_layout1);
            imageLayout2 = (FrameLayout) view.findViewById(R.id.image_layout2);
            imageLayout3 = (FrameLayout) view.findViewById(R.id.image_layout3);
            postImage1 = (CachedImageView) view.findViewById(R.id.image1);
            postImage2 = (CachedImageView) view.findViewById(R.id.image2);
            postImage3 = (CachedImageView) view.findViewById(R.id.image3);
            imageFlag1 = (ImageView) view.findViewById(R.id.imageFlag1);
            imageFlag2 = (ImageView) view.findViewById(R.id.imageFlag2);
            imageFlag3 = (ImageView) view.findViewById(R.id.imageFlag3);
        }
    }

    /**
     * Opens the comment screen for the post uid captured at bind time; a new instance is made on
     * each bind, so each frame opens the post it currently shows.
     */
    private class PostsImageOnClickListener implements View.OnClickListener {

        private String postUid;
        private Context context;

        public PostsImageOnClickListener(Context context, String postUid) {
            this.postUid = postUid;
            this.context = context;
        }

        @Override
        public void onClick(View view) {
            // Acts only for the three thumbnail frame ids, the views this listener is attached to;
            // other ids do nothing.
            switch (view.getId()) {
                case R.id.image_layout1:
                case R.id.image_layout2:
                case R.id.image_layout3:
                    startCommentActivity(context, postUid);
                default:
                    break;
            }
        }
    }

    /**
     * Starts CommunityTopicCommentActivity from the given context, with the post uid under the
     * POST_UID extra.
     */
    private void startCommentActivity(Context context, String postUid) {
        Intent intent = new Intent(context, CommunityTopicCommentActivity.class);
        intent.putExtra("POST_UID", postUid);
        context.startActivity(intent);
    }

    /**
     * Holds the first header row; its whole item view reports taps through onMatchClicked, wired
     * once at creation rather than on every bind.
     */
    private class ViewHolderMatch extends RecyclerView.ViewHolder {
        private ImageView matchImage;
        private TextView matchContent;
        private TextView nextButton;
        private CustomBGTextView matchNumber;

        public ViewHolderMatch(View view) {
            super(view);
            matchImage = (ImageView) view.findViewById(R.id.find_match_image);
            matchContent = (TextView) view.findViewById(R.id.find_match_content);
            nextButton = (TextView) view.findViewById(R.id.find_next);
            matchNumber = (CustomBGTextView) view.findViewById(R.id.find_match_number);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onMatchClicked();
                    }
                }
            });
        }
    }

    private class ViewHolderRefresh extends RecyclerView.ViewHolder {
        private LinearLayout refreshLayout;
        private ImageView refreshIcon;

        public ViewHolderRefresh(View view) {
            super(view);
            refreshLayout = (LinearLayout) view.findViewById(R.id.find_refresh);
            refreshIcon = (ImageView) view.findViewById(R.id.find_refresh_icon);
            // Reports the row's current adapter position, which RecyclerView gives as NO_POSITION
            // (-1) while the row is unbound or a layout is pending.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onRefreshClicked(getAdapterPosition());
                    }
                }
            });
        }
    }

    /**
     * Callbacks for the user actions in the list; every call site checks listener for null first.
     */
    public interface FindFriendListener {
        void onMatchClicked();

        void onRefreshClicked(int position);

        void onItemClicked(Value value);
        /**
         * layoutPosition is the adapter row and position the index into the recommended list; they
         * differ by headerCount.
         */
        void onFollowClicked(ViewHolder viewHolder, int layoutPosition, RecommendUser user, int position);
    }

    /**
     * Ordinals serve as the view type numbers; getItemViewType and onCreateViewHolder both compare
     * by ordinal, so they stay in step if the constants are reordered.
     */
    enum ITEM_TYPE {
        ITEM_TYPE_REFRESH,
        ITEM_TYPE_MATCH,
        ITEM_TYPE_FIND
    }
}
