/*
 * Feeds a ListView with a customer-service chat kept in one list of ConversationBean rows, filled
 * by insertConversations for earlier pages, appendConversations for later pages and
 * addConversation for single messages. Rows map to four layouts: left-side replies, right-side
 * requests, date headers, and one tips row shared by the rating prompt and both close notices.
 * getItemViewType stores its result in a field that getView then reads, so the two must run in
 * that order for the same position. Content holding an href is shown as an image, and an image
 * click builds a gallery from all image rows so the listener gets that list and the clicked
 * entry's index. None of the mutators calls notifyDataSetChanged, so callers have to.
 */
package com.raltanor.headportrait.ecommerce.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.community.customview.LinkTextView;
import com.raltanor.headportrait.community.imagescan.NativeImageLoader;
import com.raltanor.headportrait.ecommerce.im.activity.useractivity.UserServiceActivity;
import com.raltanor.headportrait.ecommerce.im.adapter.bean.ConversationBean;
import com.raltanor.headportrait.ecommerce.im.customview.CustomerChatImgView;
import com.raltanor.headportrait.ecommerce.im.customview.showpiclist.ImageListBean;
import com.raltanor.headportrait.ecommerce.im.request.UserOrderInfo;
import com.raltanor.headportrait.ecommerce.im.util.ImageLoaderCache;
import com.raltanor.headportrait.set.operators.SetUIManager;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.util.HtmlUtils;
import com.raltanor.headportrait.utils.customviews.MixtureTextView;
import com.raltanor.utils.MCThreadManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * The context must be a UserServiceActivity, because getView casts it to read userId, and link
 * clicks also cast it to Activity.
 */
public class UserReplyListAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    NativeImageLoader imageLoader;


    /**
     * Null until the first insert, append or add; getCount reports 0 while null, but
     * getItemViewType, getView and getImageList index into it directly.
     */
    List<ConversationBean> conversations;
    private IClickListener clickListener;

    /**
     * The type count must cover every value getItemViewType returns, which are the four constants
     * 0 to 3 below.
     */
    private final int typeCount = 4;
    private final int typeReply = 0;
    private final int typeRequest = 1;
    private final int typeTime = 2;
    private final int typeRatingTips = 3;
    /**
     * Written by getItemViewType and read by getView, so it holds the type of the last position
     * asked about.
     */
    private int viewType = 0;

    public UserReplyListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        imageLoader = new NativeImageLoader();
    }

    public List<ConversationBean> getConversations() {
        return conversations;
    }

    /**
     * Puts a page of earlier messages into the list at index days. A page shorter than 20 gets a
     * Time header built from its first message; otherwise the first element is dropped unless it
     * is already a header. Example: a 5-message page becomes 6 rows with the header first, while a
     * 20-message page starting with a Request row keeps only 19.
     */
    public void insertConversations(int days, List<ConversationBean> list) {
        // A null or empty page changes nothing and adds no header.
        if (list == null || list.size() == 0) {
            return;
        }

        if (list.size() < 20) {
            ConversationBean temp = list.get(0);
            ConversationBean conversation = new ConversationBean();
            // createTime's string form is parsed as epoch milliseconds; a non-numeric value throws
            // NumberFormatException.
            conversation.date = new Date(Long.parseLong(temp.createTime.toString()));
            conversation.type = ConversationBean.ConversationType.Time;
            conversation.dateKey = temp.dateKey;
            // The header copies the first message's messageId, but the merge below admits Time
            // rows without the duplicate check, so the shared id does not drop it.
            conversation.messageId = temp.messageId;
            list.add(0, conversation);
        }

        for (int i = 0; i < list.size(); i++) {
            String time = list.get(i).dateKey;
        }

        // With fewer than 20 messages the header just added is at index 0, so this removal only
        // applies to full pages.
        if (list.get(0).type != ConversationBean.ConversationType.Time) {
            list.remove(0);
        }

        // Rows with a cmd marker are retyped so getItemViewType sends them to the tips layout;
        // tests run in order, so a cmd containing both assess and user_close becomes RatingTips.
        for (ConversationBean c : list) {
            if (c != null && c.extra != null && c.extra.cmd != null && c.extra.cmd.contains("assess")) {
                c.type = ConversationBean.ConversationType.RatingTips;
            } else if (c != null && c.extra != null && c.extra.cmd != null && c.extra.cmd.contains("user_close")) {
                c.type = ConversationBean.ConversationType.Close;
            } else if (c != null && c.extra != null && c.extra.cmd != null && c.extra.cmd.contains("customer_service_close")) {
                c.type = ConversationBean.ConversationType.Close_customer;
            }
        }
        if (conversations != null) {
            // Walking the page backwards and inserting each row at the same index keeps the page
            // order. Example with days 0 and page H, A, B: B goes in, then A before it, then H,
            // leaving H, A, B at the front.
            for (int i = list.size() - 1; i >= 0; i--) {
                ConversationBean bean = list.get(i);
                // Messages whose messageId is already in the list are skipped, so reloading an
                // overlapping page adds none of them twice; headers always go in.
                if (bean.type == ConversationBean.ConversationType.Time || !containsSameMessage(bean)) {
                    conversations.add(days, bean);
                }
            }
            // Drops rows with deleteFlag set from the whole list, not just from this page.
            removeFlaggedBeans();
        } else {
            conversations = new ArrayList<ConversationBean>();
            // On the first call the new list is empty, so days must be 0; any other index makes
            // addAll throw IndexOutOfBoundsException.
            conversations.addAll(days, list);
        }
    }

    private void removeFlaggedBeans() {
        // Matches are collected first and removed afterwards, since removing from a list during a
        // for-each over it throws ConcurrentModificationException.
        List<ConversationBean> removes = new ArrayList<ConversationBean>();
        for (ConversationBean c : conversations) {
            if (c.deleteFlag != null) {
                removes.add(c);
            }
        }
        conversations.removeAll(removes);
    }

    /**
     * Linear scan by messageId, so each call costs the list length; a null messageId on the bean
     * never matches, by the equals contract.
     */
    private boolean containsSameMessage(ConversationBean bean) {
        if (conversations == null) {
            return false;
        }

        for (ConversationBean conv : conversations) {
            if (conv != null && conv.messageId != null && conv.messageId.equals(bean.messageId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appends a page to the end. A Time header goes in wherever a message's dateKey differs from
     * the last plain message or inserted header seen. Plain means no cmd marker and a status other than 2.
     */
    public void appendConversations(List<ConversationBean> list) {
        // Starts null, so the first message of a page never gets a header in front of it.
        String date = null;
        List<ConversationBean> removes = new ArrayList<ConversationBean>();
        if (list == null || list.size() == 0) {
            return;
        }
        ConversationBean conversation = null;
        for (int i = 0; i < list.size(); i++) {
            conversation = list.get(i);
            // After a header is inserted at i, the message moves to i + 1 and is visited twice:
            // once here with the type checks, then again next pass, where its dateKey equals date,
            // so no second header is added and the checks give the same result.
            if (date != null && !conversation.dateKey.equals(date)) {
                ConversationBean chack = new ConversationBean();
                // The appended header gets only date and type; its dateKey and messageId stay
                // unset.
                chack.date = new Date(Long.parseLong(conversation.createTime.toString()));
                chack.type = ConversationBean.ConversationType.Time;
                list.add(i, chack);
                date = conversation.dateKey;
            }

            if (conversation != null && conversation.extra != null && conversation.extra.cmd != null && conversation.extra.cmd.contains("assess")) {
                conversation.type = ConversationBean.ConversationType.RatingTips;
            } else if (conversation != null && conversation.extra != null && conversation.extra.cmd != null && conversation.extra.cmd.contains("user_close")) {
                conversation.type = ConversationBean.ConversationType.Close;
            } else if (conversation != null && conversation.extra != null && conversation.extra.cmd != null && conversation.extra.cmd.contains("customer_service_close")) {
                conversation.type = ConversationBean.ConversationType.Close_customer;
            } else if (conversation != null && conversation.status == 2) {
                // Rows with status 2 are collected and removed after the loop, so removal does not
                // shift the indices the loop and the header inserts rely on.
                removes.add(conversation);
            } else {
                // Plain messages move the date that later headers are compared with. Marker
                // rows move it only when a header is inserted for them.
                date = conversation.dateKey;
            }
        }
        // removeAll also clears a row that was collected twice during its two visits.
        list.removeAll(removes);
        if (conversations != null) {
            conversations.addAll(list);
        } else {
            conversations = new ArrayList<ConversationBean>();
            conversations.addAll(list);
        }

    }

    /**
     * Appended as is: no header, no cmd retyping and no duplicate check.
     */
    public void addConversation(ConversationBean conversation) {
        if (conversations != null) {
            conversations.add(conversation);
        } else {
            conversations = new ArrayList<ConversationBean>();
            conversations.add(conversation);
        }
    }

    @Override
    public int getCount() {
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself as an Integer; beans are reached through getConversations.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public int getViewTypeCount() {
        return typeCount;
    }

    // also remembers the type for the following getView call
    @Override
    public int getItemViewType(int position) {
        // Reply maps to 0, Request to 1 and Time to 2; every other type, including RatingTips,
        // Close, Close_customer and a null type, goes to 3.
        if (conversations.get(position).type == ConversationBean.ConversationType.Reply) {
            viewType = typeReply;
            return typeReply;
        } else if (conversations.get(position).type == ConversationBean.ConversationType.Request) {
            viewType = typeRequest;
            return typeRequest;
        } else if (conversations.get(position).type == ConversationBean.ConversationType.Time) {
            viewType = typeTime;
            return typeTime;
        } else {
            viewType = typeRatingTips;
            return typeRatingTips;
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewReplayHodler leftholder = null;
        ViewRequestHolder rightholder = null;
        ViewHolderTime holderTime = null;
        ViewHolderRatingTips holderRatingTips = null;
        final ConversationBean conversation = conversations.get(position);

        // Inflating with a null parent means the root's own layout params in the item XML are
        // ignored.
        if (convertView == null) {
            switch (viewType) {
                case typeReply:
                    convertView = inflater.inflate(R.layout.e_conversation_list_item, null);
                    leftholder = new ViewReplayHodler();
                    leftholder.timeText = (TextView) convertView.findViewById(R.id.e_reply_item_layout_time);
                    leftholder.text = (LinkTextView) convertView.findViewById(R.id.e_reply_item_left_text);
                    leftholder.avatar = (CachedImageCircleView) convertView.findViewById(R.id.e_reply_item_left_img);
                    leftholder.textLayout = (RelativeLayout) convertView.findViewById(R.id.e_reply_item_left_text_layout);
                    leftholder.image = (CustomerChatImgView) convertView.findViewById(R.id.e_reply_item_left_text_img);
                    leftholder.progressBar = (ProgressBar) convertView.findViewById(R.id.e_reply_progressBar);
                    // Each row view gets its own ImageLoaderCache, so a recycled row keeps the
                    // loader bound to its image view.
                    leftholder.imageLoader = new ImageLoaderCache(context);
                    convertView.setTag(leftholder);
                    break;
                case typeRequest:
                    convertView = inflater.inflate(R.layout.e_conversation_request_list_item, null);
                    rightholder = new ViewRequestHolder();
                    rightholder.timeText = (TextView) convertView.findViewById(R.id.e_reply_item_layout_time);
                    rightholder.avatar = (CachedImageCircleView) convertView.findViewById(R.id.e_reply_item_right_img);
                    rightholder.text = (LinkTextView) convertView.findViewById(R.id.e_reply_item_right_text);
                    rightholder.image = (CustomerChatImgView) convertView.findViewById(R.id.e_reply_item_right_text_img);
                    rightholder.textLayout = (RelativeLayout) convertView.findViewById(R.id.e_reply_item_right_text_layout);
                    rightholder.progressBar = (ProgressBar) convertView.findViewById(R.id.e_reply_progressBar);
                    rightholder.imageLoader = new ImageLoaderCache(context);
                    rightholder.progressImage = (ImageView) convertView.findViewById(R.id.e_reply_progressBar_img);
                    rightholder.tipLayout = (RelativeLayout) convertView.findViewById(R.id.e_reply_item_layout_tip);
                    rightholder.tipText = (MixtureTextView) convertView.findViewById(R.id.e_reply_item_layout_tip_text);
                    convertView.setTag(rightholder);
                    break;
                case typeTime:
                    convertView = inflater.inflate(R.layout.e_conversation_list_item_time, null);
                    holderTime = new ViewHolderTime();
                    holderTime.timeText = (TextView) convertView.findViewById(R.id.e_item_layout_time);
                    convertView.setTag(holderTime);
                    break;
                case typeRatingTips:
                    convertView = inflater.inflate(R.layout.e_conversation_list_item_ratingtips, null);
                    holderRatingTips = new ViewHolderRatingTips();
                    holderRatingTips.text = (TextView) convertView.findViewById(R.id.e_conversation_listname);
                    convertView.setTag(holderRatingTips);
                    break;
            }
        } else {
            // A recycled view already carries the holder that was set as its tag at inflation.
            switch (viewType) {
                case typeReply:
                    leftholder = (ViewReplayHodler) convertView.getTag();
                    break;
                case typeRequest:
                    rightholder = (ViewRequestHolder) convertView.getTag();
                    break;
                case typeTime:
                    holderTime = (ViewHolderTime) convertView.getTag();
                    break;
                case typeRatingTips:
                    holderRatingTips = (ViewHolderRatingTips) convertView.getTag();
                    break;
            }
        }

        // Rows other than headers are left as inflated or recycled when content is null, since
        // both message branches call content.contains.
        if ((conversation.content == null || conversation.content == null) && viewType != typeTime) {
            return convertView;
        }
        // The reply branch takes its avatar and click id from info.userInfo, and the request
        // branch its avatar from info.getUserHeadIcon2.
        final UserOrderInfo info = UserOrderInfo.getByTypeAndKey(UserOrderInfo.InfoType.im_notification, ((UserServiceActivity) context).userId);
        switch (viewType) {
            case typeReply:
                // An href in the content marks an image message; everything else is shown as
                // linked text.
                if (conversation.content.contains("href=\"")) {
                    // extracts the image address from the href attribute
                    conversation.imageUrl = conversation.content.replaceAll(".*href=\"([^\\|]*)\\\"\\/>\"?.*", "$1");
                    leftholder.text.setVisibility(View.GONE);
                    leftholder.image.setVisibility(View.VISIBLE);
                    // The listener is set on each bind and captures this position, so a recycled
                    // view reports the row it now shows.
                    leftholder.image.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                ArrayList<ImageListBean> list = getImageList();
                                // findImageIndex turns the adapter position into an index into the
                                // gallery list.
                                clickListener.onImageClick(v, list, findImageIndex(position, list));
                            }
                        }
                    });
                    leftholder.image.setTag(conversation.imageUrl);
                    leftholder.imageLoader.setImageView(leftholder.image);
                    leftholder.imageLoader.setUseSecureUrl(true);
                    leftholder.imageLoader.setRoundCorner(true);
                    leftholder.imageLoader.loadImage(conversation.imageUrl);

                    leftholder.textLayout.getPaddingBottom();
                    // Image bubbles keep their left, top and right padding and get a plain
                    // background with zero bottom padding; text bubbles set the bottom back to 13
                    // dip, so a recycled layout is reset either way.
                    int top = leftholder.textLayout.getPaddingTop();
                    int right = leftholder.textLayout.getPaddingRight();
                    int left = leftholder.textLayout.getPaddingLeft();
                    leftholder.textLayout.setBackgroundResource(R.drawable.service_chat_left_null);
                    leftholder.textLayout.setPadding(left, top, right, 0);
                } else {
                    // getDimension gives pixels as a float, truncated by the int cast.
                    int bottom = (int) context.getResources().getDimension(R.dimen.dimen_13_dip);
                    int top = leftholder.textLayout.getPaddingTop();
                    int right = leftholder.textLayout.getPaddingRight();
                    int left = leftholder.textLayout.getPaddingLeft();
                    leftholder.textLayout.setBackgroundResource(R.drawable.service_chat_left_selector);
                    leftholder.textLayout.setPadding(left, top, right, bottom);
                    leftholder.text.setVisibility(View.VISIBLE);
                    leftholder.image.setVisibility(View.GONE);
                    // A link click opens the URL in the HTML activity, then posts a keyboard hide
                    // 200 ms later on the main handler, using the clicked view's window token.
                    leftholder.text.setTextWithLink(conversation.content, new LinkTextView.OnLinkItemListener() {
                        @Override
                        public void onItemClick(final View view, String url, int memberId) {
                            SetUIManager.getinstance().JumpPublicHtmlActivity((Activity) context, url, HtmlUtils.HtmlActivityType.DEFAULT_TITLE_TYPE);
                            final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.isActive(view);
                            MCThreadManager.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                            }, 200);

                        }
                    });
                    // Read after setTextWithLink, so it is the displayed text; the long click
                    // fires only when that text is non-empty but passes the stored content, and
                    // returning false leaves the event unconsumed.
                    final String temp = leftholder.text.getText().toString();
                    leftholder.textLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                            public boolean onLongClick(View view) {
                            if (temp != null && !temp.isEmpty()) {
                                if (clickListener != null) {
                                    clickListener.onTextLongClick(conversation.content);
                                }
                            }
                            return false;
                        }
                    });

                }
                // The progress bar turns INVISIBLE rather than GONE, so the bubble keeps its place
                // while nothing is sending.
                leftholder.sendTime = conversation.sendTimeMillis;
                leftholder.showProgress = conversation.sending;
                if (leftholder.showProgress) {
                    leftholder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    leftholder.progressBar.setVisibility(View.INVISIBLE);
                }
                leftholder.avatar.setUrl(info.userInfo.UserIcon);

                // The click reports info.userInfo.UserId, the id read from the order info and not
                // the current user's.
                leftholder.avatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            getImageList();
                            clickListener.onUserIconClick(v, info.userInfo.UserId);
                        }
                    }
                });
                break;
            case typeRequest:
                if (conversation.content.contains("href=\"")) {
                    // Same pattern as the reply branch: for content <img href="a.jpg"/> the
                    // capture is a.jpg, and content with no "/> after the href, or with a | in the
                    // address, does not match and is kept whole.
                    conversation.imageUrl = conversation.content.replaceAll(".*href=\"([^\\|]*)\\\"\\/>\"?.*", "$1");
                    rightholder.text.setVisibility(View.GONE);
                    rightholder.image.setVisibility(View.VISIBLE);
                    rightholder.image.setTag(conversation.imageUrl);
                    rightholder.imageLoader.setImageView(rightholder.image);
                    rightholder.imageLoader.setUseSecureUrl(true);
                    rightholder.imageLoader.setRoundCorner(true);
                    rightholder.imageLoader.loadImage(conversation.imageUrl);

                    context.getResources().getDimension(R.dimen.dimen_13_dip);
                    int top = rightholder.textLayout.getPaddingTop();
                    int right = rightholder.textLayout.getPaddingRight();
                    int left = rightholder.textLayout.getPaddingLeft();
                    rightholder.textLayout.setBackgroundResource(R.drawable.service_chat_right_null);
                    rightholder.textLayout.setPadding(left, top, right, 0);
                    rightholder.image.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (clickListener != null) {
                                ArrayList<ImageListBean> list = getImageList();
                                clickListener.onImageClick(v, list, findImageIndex(position, list));
                            }
                        }
                    });

                } else {
                    rightholder.text.setVisibility(View.VISIBLE);
                    rightholder.image.setVisibility(View.GONE);
                    int bottom = (int) context.getResources().getDimension(R.dimen.dimen_13_dip);
                    int top = rightholder.textLayout.getPaddingTop();
                    int right = rightholder.textLayout.getPaddingRight();
                    int left = rightholder.textLayout.getPaddingLeft();
                    rightholder.textLayout.setBackgroundResource(R.drawable.service_chat_right_selector);
                    rightholder.textLayout.setPadding(left, top, right, bottom);
                    rightholder.text.setTextWithLink(conversation.content, new LinkTextView.OnLinkItemListener() {
                        @Override
                        public void onItemClick(final View view, String url, int memberId) {
                            SetUIManager.getinstance().JumpPublicHtmlActivity((Activity) context, url, HtmlUtils.HtmlActivityType.DEFAULT_TITLE_TYPE);
                            final InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.isActive(view);
                            MCThreadManager.getMainHandler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                                }
                            }, 200);
                        }
                    });
                    final String temp = rightholder.text.getText().toString();
                    rightholder.textLayout.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            if (temp != null && !temp.isEmpty()) {
                                if (clickListener != null) {
                                    clickListener.onTextLongClick(conversation.content);
                                }
                            }
                            return false;
                        }
                    });
                }
                // Request rows show the avatar from the order info, yet a click reports the
                // logged-in user's int id from UserInfoManager.
                rightholder.avatar.setUrl(info.getUserHeadIcon2());
                rightholder.avatar.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onUserIconClick(v, UserInfoManager.instance().getUserIntId());
                        }
                    }
                });
                // The holder's sending field receives the send time in milliseconds, not the
                // sending flag.
                rightholder.sending = conversation.sendTimeMillis;
                if (conversation.sending) {
                    rightholder.progressBar.setVisibility(View.VISIBLE);
                } else {
                    rightholder.progressBar.setVisibility(View.INVISIBLE);
                }
                // The failed-send icon is set apart from the progress bar, so both can show at
                // once when a bean has both flags.
                if (conversation.sendFailed) {
                    rightholder.progressImage.setVisibility(View.VISIBLE);
                } else {
                    rightholder.progressImage.setVisibility(View.INVISIBLE);
                }
                // The tip layout is set to GONE for rows that were not rejected, so a recycled
                // view does not keep an earlier rejection message.
                if (conversation.rejected) {
                    rightholder.tipText.setText(conversation.rejectMessage);
                    rightholder.tipLayout.setVisibility(View.VISIBLE);
                } else {
                    rightholder.tipLayout.setVisibility(View.GONE);
                }
                // The holder keeps the bean last bound to it.
                rightholder.conversation = conversation;
                break;
            case typeTime:
                // The header text is formatted on each bind with a pattern from the string
                // resources, in the default locale and time zone, and stored back on the bean as
                // dateText; both header builders set date, so it is not null here.
                conversation.dateText = new SimpleDateFormat(context.getResources().getString(R.string.im_conversion_simpledateformat)).format(conversation.date);
                holderTime.timeText.setText(conversation.dateText);
                break;
            case typeRatingTips:
                // Only these three types set text here; any other type routed to this layout keeps
                // whatever text the view already had.
                if (conversation.type != null && conversation.type == ConversationBean.ConversationType.RatingTips) {
                    holderRatingTips.text.setText(context.getString(R.string.im_conversion_list_assess));
                } else if (conversation.type != null && conversation.type == ConversationBean.ConversationType.Close_customer) {
                    holderRatingTips.text.setText(context.getString(R.string.im_conversion_list_close_service));
                } else if (conversation.type != null && conversation.type == ConversationBean.ConversationType.Close) {
                    holderRatingTips.text.setText(context.getString(R.string.im_conversion_list_close));
                }
                break;
        }
        return convertView;
    }

    /**
     * Builds the gallery in list order from every row whose content has an href or whose localPath
     * is non-empty, and index holds the row's adapter position.
     */
    private ArrayList<ImageListBean> getImageList() {
        ArrayList<ImageListBean> list = new ArrayList<>();
        int i = 0;
        for (ConversationBean conversation : conversations) {
            if ((conversation.content != null && conversation.content.contains("href=\""))||(conversation.localPath!=null&&!conversation.localPath.isEmpty())) {
                // A row with null content gets a null url; non-null content that does not match
                // the pattern, as on a local-only row with plain text, is kept whole as the url.
                String path = conversation.content == null ? null : conversation.content.replaceAll(".*href=\"([^\\|]*)\\\"\\/>\"?.*", "$1");
                ImageListBean bean = new ImageListBean();
                bean.url = path;
                bean.localPath = conversation.localPath;
                bean.index = i;
                list.add(bean);
            }
            // Counts every row, not just image rows, so index equals the adapter position.
            i++;
        }
        return list;
    }

    /**
     * Returns the list index of the entry whose index equals position; with no match it returns
     * the last index, or 0 for an empty list. Example: image rows at 2, 5 and 9 give 1 for
     * position 5 and 2 for position 7.
     */
    public int findImageIndex(int position, ArrayList<ImageListBean> list) {
        int index = 0;
        boolean find = false;
        for (ImageListBean bean : list) {
            if (position == bean.index) {
                find = true;
                break;
            }
            index++;
        }
        if (find) {
            return index;
        } else if (list.size() > 0) {
            return list.size() - 1;
        } else {
            return 0;
        }
    }

    /**
     * Holder for left-side reply rows; sendTime and showProgress are copied from the bean on each
     * bind.
     */
    public class ViewReplayHodler {
        public TextView timeText;
        public LinkTextView text;
        public CustomerChatImgView image;
        public RelativeLayout textLayout;
        public CachedImageCircleView avatar;
        public ProgressBar progressBar;
        public long sendTime = 0;
        public boolean showProgress = false;
        public ImageLoaderCache imageLoader = null;
    }

    /**
     * Holder for right-side request rows, which also show send-failure and rejection state.
     */
    public class ViewRequestHolder {
        public TextView timeText;
        public LinkTextView text;
        public CustomerChatImgView image;
        public RelativeLayout textLayout;
        public CachedImageCircleView avatar;
        public ProgressBar progressBar;
        public ImageView progressImage;
        public ImageLoaderCache imageLoader = null;
        public long sending = 0;
        public RelativeLayout tipLayout;
        public MixtureTextView tipText;
        public ConversationBean conversation;
    }

    public class ViewHolderTime {
        TextView timeText;
    }

    /**
     * Shared by the rating prompt and both close notices, which differ only in text.
     */
    public class ViewHolderRatingTips {
        public TextView text;
    }

    /**
     * Until a listener is set, every handler checks for null and does nothing on click.
     */
    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Callbacks for clicks on avatars and images and long clicks on text messages.
     */
    public interface IClickListener {
        /**
         * Reply rows pass the order info's user id, request rows the logged-in user's id.
         */
        void onUserIconClick(View view, int memberId);

        /**
         * position indexes into list, not into the adapter.
         */
        void onImageClick(View view, ArrayList<ImageListBean> list, int position);

        /**
         * Receives the message's stored content, not the text displayed in the view.
         */
        void onTextLongClick(String text);
    }
}
