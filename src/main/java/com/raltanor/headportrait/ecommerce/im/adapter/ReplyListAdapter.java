/*
 * Backs the customer-service chat ListView, turning a list of ConversationBean into four row
 * layouts: incoming replies, outgoing requests, time headers and status tips. insertConversations
 * adds a batch of older history at a position, and addConversations appends one. Both splice in
 * synthetic Time entries where the time label changes and retag command messages as tip rows,
 * while addConversation appends a single entry unprocessed. getItemViewType records the row type
 * in currentViewType, which getView then reads to pick a layout and holder, so the two must run in
 * that order for the same position. Tapping an image row builds the list of all image messages and
 * reports it, with the tapped slot, through IClickListener.
 */
package com.raltanor.headportrait.ecommerce.im.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.community.customview.CachedImageCircleView;
import com.raltanor.headportrait.community.imagescan.NativeImageLoader;
import com.raltanor.headportrait.ecommerce.im.adapter.bean.ConversationBean;
import com.raltanor.headportrait.ecommerce.im.adapter.bean.ConversationBean.ConversationType;
import com.raltanor.headportrait.ecommerce.im.customview.CustomerChatImgView;
import com.raltanor.headportrait.ecommerce.im.customview.showpiclist.ImageListBean;
import com.raltanor.headportrait.ecommerce.im.request.UserOrderInfo;
import com.raltanor.headportrait.ecommerce.im.util.ImageLoaderCache;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class ReplyListAdapter extends BaseAdapter {
    /**
     * Shared backing list, null until the first add or insert; the batch methods rewrite the
     * caller's batch in place and then copy its entries in here.
     */
    List<ConversationBean> conversations;
    Context context;
    LayoutInflater inflater;
    NativeImageLoader imageLoader;
    private IClickListener clickListener;

    /**
     * Must match the number of distinct values getItemViewType returns (0 to 3), so the ListView
     * keeps one recycle pool per layout and only hands back a convertView of the same type.
     */
    private final int typeCount = 4;
    private final int replyViewType = 0;
    private final int requestViewType = 1;
    private final int timeViewType = 2;
    private final int ratingTipsViewType = 3;

    /**
     * Written by getItemViewType and read by getView, so it holds the right value only if
     * getItemViewType ran for the same position just before.
     */
    private int currentViewType = replyViewType;

    public List<ConversationBean> getConversations() {
        return conversations;
    }

    /**
     * Empties the list in place and refreshes the view at once, unlike the add and insert methods,
     * which leave notifyDataSetChanged to the caller.
     */
    public void clearConversations() {
        if (conversations != null) {
            conversations.clear();
        }
        notifyDataSetChanged();
    }

    /**
     * Inserts an older page of messages at position, adding Time header entries between groups
     * with different time labels before the batch is merged.
     */
    public void insertConversations(int position, List<ConversationBean> cons) {
        if (cons == null || cons.size() == 0) {
            return;
        }
        String lastTime = null;
        int length = 0;

        //获取第一条消息的时间，然后判断是否需要显示时间
        if (cons.size() < 20) {
            //查询到的数据不足20条
            ConversationBean olderTimeCon = cons.get(0);
            // For a batch under twenty entries, a header carrying the first message's date, label
            // and session is placed first, and lastTime starts at that label.
            ConversationBean timeConverstaion = new ConversationBean();
            timeConverstaion.date = new Date(olderTimeCon.timeMillis);
            timeConverstaion.type = ConversationType.Time;
            timeConverstaion.timeLabel = olderTimeCon.timeLabel;
            timeConverstaion.sessionId = olderTimeCon.sessionId;
            cons.add(0, timeConverstaion);
            lastTime = olderTimeCon.timeLabel;
        }

        // Worked example: labels A, A, B give T(A), A1, A2, B1 after the prepend. T(A), A1 and A2
        // match lastTime, then B1 differs, so a header is inserted at its index. On the next pass
        // B1 sits one further on and matches, giving T(A), A1, A2, T, B1.
        for (int i = 0; i < cons.size(); i++) {
            ConversationBean conversation = cons.get(i);
            // lastTime is null here only when no header was prepended; the first entry then just
            // sets the starting label and is removed from the batch.
            if (lastTime == null) {
                lastTime = conversation.timeLabel;
                cons.remove(i);
                continue;
            }
            if (conversation.timeLabel != null && !conversation.timeLabel.equals(lastTime)) {
                ConversationBean timeConverstaion = new ConversationBean();
                timeConverstaion.date = new Date(conversation.timeMillis);
                timeConverstaion.type = ConversationType.Time;
                // Inserting at i shifts the current message to i + 1, where the next pass meets it
                // again with lastTime already equal to its label.
                cons.add(i, timeConverstaion);
            } else {
                if (conversation.type != ConversationType.Time){
                    // Counts messages that needed no new header; after nineteen the loop stops, so
                    // later entries in the batch get no further headers but are still inserted.
                    length++;
                    if (length == 19) {
                        break;
                    }
                }
            }
            lastTime = conversation.timeLabel;
        }
        // Command markers in extra.cmd turn an entry into a tip row. The checks run in order, so a
        // cmd containing both assess and a close marker becomes RatingTips.
        for (ConversationBean conversation : cons) {
            if (conversation != null && conversation.extra != null && conversation.extra.cmd != null && conversation.extra.cmd.contains("assess")) {
                conversation.type = ConversationType.RatingTips;
            } else if (conversation != null && conversation.extra != null && conversation.extra.cmd != null && conversation.extra.cmd.contains("user_close")) {
                conversation.type = ConversationType.Close;
            } else if (conversation != null && conversation.extra != null && conversation.extra.cmd != null && conversation.extra.cmd.contains("customer_service_close")) {
                conversation.type = ConversationType.Close_customer;
            }
        }
        if (null != conversations) {
            // addAll at position shifts existing entries right, so position must lie between 0 and
            // the current size; 0 is the only valid value while the list is null.
            conversations.addAll(position, cons);
        } else {
            conversations = new ArrayList<>();
            conversations.addAll(position, cons);
        }
    }

    public ReplyListAdapter(Context context) {
        super();
        this.context = context;
        inflater = LayoutInflater.from(this.context);
        imageLoader = new NativeImageLoader();
    }

    /**
     * Appends a newer batch, inserting a Time header wherever a message's label differs from the
     * last ordinary message's label; no header goes before the batch's first entry.
     */
    public void addConversations(List<ConversationBean> cons) {
        // Entries with status 2 are gathered here and dropped from the batch after the loop, so
        // removal does not disturb the index walk.
        List<ConversationBean> remConversations = new ArrayList<>();
        if (cons == null || cons.size() == 0) {
            return;
        }
        String lastTime = null;
        for (int i = 0; i < cons.size(); i++) {
            ConversationBean conversation = cons.get(i);

            if (lastTime != null) {
                // timeLabel is dereferenced directly, so once an ordinary message has set
                // lastTime, every later entry needs a non-null label.
                if (!conversation.timeLabel.equals(lastTime)) {
                    ConversationBean timeConverstaion = new ConversationBean();
                    timeConverstaion.date = new Date(conversation.timeMillis);
                    timeConverstaion.type = ConversationType.Time;
                    cons.add(i, timeConverstaion);
                    // Skips over the current message, which the insert moved to i + 1; with labels
                    // A, B the batch becomes A, T, B.
                    i++;
                }
            }
            if (conversation != null && conversation.extra != null && conversation.extra.cmd != null && conversation.extra.cmd.contains("assess")) {
                conversation.type = ConversationType.RatingTips;
            } else if (conversation != null && conversation.extra != null && conversation.extra.cmd != null && conversation.extra.cmd.contains("user_close")) {
                conversation.type = ConversationType.Close;
            } else if (conversation != null && conversation.extra != null && conversation.extra.cmd != null && conversation.extra.cmd.contains("customer_service_close")) {
                conversation.type = ConversationType.Close_customer;
            }else if(conversation != null && conversation.status==2) {
                remConversations.add(conversation);
            } else {
                // Only ordinary messages advance lastTime; tip and status-2 entries do not start a
                // new time group.
                lastTime = conversation.timeLabel;
            }
        }
        cons.removeAll(remConversations);
        if (null != conversations) {
            conversations.addAll(cons);
        } else {
            conversations = new ArrayList<>();
            conversations.addAll(cons);
        }

    }

    /**
     * Appends without header insertion or cmd retagging, so a single live message keeps the type
     * it was given.
     */
    public void addConversation(ConversationBean con) {

        if (null != conversations) {
            conversations.add(con);
        } else {
            conversations = new ArrayList<>();
            conversations.add(con);
        }
    }

    @Override
    public int getCount() {
        return conversations == null ? 0 : conversations.size();
    }

    @Override
    public Object getItem(int position) {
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

    @Override
    public int getItemViewType(int position) {
        // Reply maps to 0, Request to 1 and Time to 2; every other type, including RatingTips,
        // Close, Close_customer and a null type, uses tip layout 3.
        if (conversations.get(position).type == ConversationType.Reply) {
            currentViewType = replyViewType;
            return replyViewType;
        } else if (conversations.get(position).type == ConversationType.Request) {
            currentViewType = requestViewType;
            return requestViewType;
        } else if (conversations.get(position).type == ConversationType.Time) {
            currentViewType = timeViewType;
            return timeViewType;
        } else {
            currentViewType = ratingTipsViewType;
            return ratingTipsViewType;
        }
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ConversationBean conversation = conversations.get(position);
        ViewReplayHodler replyHolder = null;
        ViewRequestHolder requesHolder = null;
        ViewHolderTime viewHolderTime = null;
        ViewHolderRatingTips viewHolderRatingTips = null;
        // Each case inflates its layout and stores the holder as the view's tag. The recycled
        // branch below casts that tag back, which matches only because the ListView recycles views
        // per view type.
        if (convertView == null) {
            switch (currentViewType) {
                case replyViewType:
                    convertView = inflater.inflate(R.layout.e_conversation_list_item, null);
                    replyHolder = new ViewReplayHodler();
                    replyHolder.timeView = (TextView) convertView.findViewById(R.id.e_reply_item_layout_time);
                    replyHolder.textView = (TextView) convertView.findViewById(R.id.e_reply_item_left_text);
                    replyHolder.avatarView = (CachedImageCircleView) convertView.findViewById(R.id.e_reply_item_left_img);
                    replyHolder.textLayout = (RelativeLayout) convertView.findViewById(R.id.e_reply_item_left_text_layout);

                    replyHolder.imageView = (CustomerChatImgView) convertView.findViewById(R.id.e_reply_item_left_text_img);
                    replyHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.e_reply_progressBar);
                    replyHolder.imageLoaderCache = new ImageLoaderCache(context);
                    convertView.setTag(replyHolder);
                    break;
                case requestViewType:
                    convertView = inflater.inflate(R.layout.e_conversation_request_list_item, null);
                    requesHolder = new ViewRequestHolder();
                    requesHolder.timeView = (TextView) convertView.findViewById(R.id.e_reply_item_layout_time);
                    requesHolder.avatarView = (CachedImageCircleView) convertView.findViewById(R.id.e_reply_item_right_img);
                    requesHolder.textView = (TextView) convertView.findViewById(R.id.e_reply_item_right_text);
                    requesHolder.imageView = (CustomerChatImgView) convertView.findViewById(R.id.e_reply_item_right_text_img);
                    requesHolder.textLayout = (RelativeLayout) convertView.findViewById(R.id.e_reply_item_right_text_layout);
                    requesHolder.progressBar = (ProgressBar) convertView.findViewById(R.id.e_reply_progressBar);
                    requesHolder.imageLoaderCache = new ImageLoaderCache(context);
                    requesHolder.progressImage = (ImageView) convertView.findViewById(R.id.e_reply_progressBar_img);
                    requesHolder.tipLayout = (RelativeLayout) convertView.findViewById(R.id.e_reply_item_layout_tip);
                    convertView.setTag(requesHolder);
                    break;
                case timeViewType:
                    convertView = inflater.inflate(R.layout.e_conversation_list_item_time, null);
                    viewHolderTime = new ViewHolderTime();
                    viewHolderTime.timeView = (TextView) convertView.findViewById(R.id.e_item_layout_time);
                    convertView.setTag(viewHolderTime);
                    break;
                case ratingTipsViewType:
                    convertView = inflater.inflate(R.layout.e_conversation_list_item_ratingtips, null);
                    viewHolderRatingTips = new ViewHolderRatingTips();
                    viewHolderRatingTips.tipsView = (TextView) convertView.findViewById(R.id.e_conversation_listname);
                    convertView.setTag(viewHolderRatingTips);
                    break;
            }
        } else {//多个convertView 切换
            switch (currentViewType) {
                case replyViewType:
                    replyHolder = (ViewReplayHodler) convertView.getTag();
                    break;
                case requestViewType:
                    requesHolder = (ViewRequestHolder) convertView.getTag();
                    break;
                case timeViewType:
                    viewHolderTime = (ViewHolderTime) convertView.getTag();
                    break;
                case ratingTipsViewType:
                    viewHolderRatingTips = (ViewHolderRatingTips) convertView.getTag();
                    break;
            }
        }
        // Time headers are bound even though they carry no content; any other row is filled only
        // when content is non-null.
        if ((conversation.content != null && conversation.content != null) || currentViewType == timeViewType) {

            switch (currentViewType) {
                case replyViewType://左
                    // Content containing href=" is shown as an image bubble. The regex keeps the
                    // text between the last href=" and the following "/>, so <img href="a.jpg"/>
                    // yields a.jpg, and content that does not match is kept whole.
                    if (conversation.content.contains("href=\"")) {

                        conversation.imageUrl = conversation.content.replaceAll(".*href=\"([^\\|]*)\\\"\\/>\"?.*", "$1");
                        replyHolder.textView.setVisibility(View.GONE);
                        replyHolder.imageView.setVisibility(View.VISIBLE);

                        // The listener reads position at click time and rebuilds the image list
                        // from all conversations then, so it reflects the data present when
                        // tapped.
                        replyHolder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (clickListener != null) {
                                    ArrayList<ImageListBean> imageList = getImageList();
                                    clickListener.onImageClick(v, imageList, findImagePosition(position, imageList));
                                }
                            }
                        });

                        // The tag records which URL this recycled image view was last bound to.
                        replyHolder.imageView.setTag(conversation.imageUrl);
                        replyHolder.imageLoaderCache.setImageView(replyHolder.imageView);
                        replyHolder.imageLoaderCache.setUseSecureUrl(true);
                        replyHolder.imageLoaderCache.setRoundCorner(true);
                        replyHolder.imageLoaderCache.loadImage(conversation.imageUrl);

                        // Padding is reset on every bind because a recycled row may switch between
                        // image and text. The image bubble keeps its top, left and right padding
                        // with zero at the bottom, while the text bubble gets dimen_13_dip at the
                        // bottom.
                        int padding = replyHolder.textLayout.getPaddingBottom();
                        padding = replyHolder.textLayout.getPaddingTop();
                        int padding_right = replyHolder.textLayout.getPaddingRight();
                        int padding_left = replyHolder.textLayout.getPaddingLeft();
                        replyHolder.textLayout.setBackgroundResource(R.drawable.service_chat_left_null);
                        replyHolder.textLayout.setPadding(padding_left, padding, padding_right, 0);
                    } else {
                        int padding_bottom = (int) context.getResources().getDimension(R.dimen.dimen_13_dip);
                        int padding = replyHolder.textLayout.getPaddingTop();
                        int padding_right = replyHolder.textLayout.getPaddingRight();
                        int padding_left = replyHolder.textLayout.getPaddingLeft();
                        replyHolder.textLayout.setBackgroundResource(R.drawable.service_chat_left_selector);
                        replyHolder.textLayout.setPadding(padding_left, padding, padding_right, padding_bottom);
                        replyHolder.textView.setVisibility(View.VISIBLE);
                        replyHolder.imageView.setVisibility(View.GONE);
                        replyHolder.textView.setText(conversation.content);
                    }
                    replyHolder.timestamp = conversation.sendTime;
                    // The spinner follows the entry's sending flag on each bind, so a recycled row
                    // does not keep the previous message's state.
                    replyHolder.showProgress = conversation.sending;
                    if (replyHolder.showProgress) {
                        replyHolder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        replyHolder.progressBar.setVisibility(View.INVISIBLE);
                    }
                    replyHolder.avatarView.setUrl(UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getSessionCode());

                    break;
                case requestViewType://你
                    if (conversation.content.contains("href=\"")) {
                        conversation.imageUrl = conversation.content.replaceAll(".*href=\"([^\\|]*)\\\"\\/>\"?.*", "$1");

                        requesHolder.textView.setVisibility(View.GONE);
                        requesHolder.imageView.setVisibility(View.VISIBLE);

                        requesHolder.imageView.setTag(conversation.imageUrl);
                        requesHolder.imageLoaderCache.setImageView(requesHolder.imageView);
                        requesHolder.imageLoaderCache.setUseSecureUrl(true);
                        requesHolder.imageLoaderCache.setRoundCorner(true);
                        requesHolder.imageLoaderCache.loadImage(conversation.imageUrl);

                        int padding = (int) context.getResources().getDimension(R.dimen.dimen_13_dip);
                        padding = requesHolder.textLayout.getPaddingTop();
                        int padding_right = requesHolder.textLayout.getPaddingRight();
                        int padding_left = requesHolder.textLayout.getPaddingLeft();
                        requesHolder.textLayout.setBackgroundResource(R.drawable.service_chat_right_null);
                        requesHolder.textLayout.setPadding(padding_left, padding, padding_right, 0);

                        requesHolder.imageView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (clickListener != null) {
                                    ArrayList<ImageListBean> imageList = getImageList();
                                    clickListener.onImageClick(v, imageList, findImagePosition(position, imageList));
                                }
                            }
                        });
                    } else {
                        requesHolder.textView.setVisibility(View.VISIBLE);
                        requesHolder.imageView.setVisibility(View.GONE);

                        int padding_bottom = (int) context.getResources().getDimension(R.dimen.dimen_13_dip);
                        int padding = requesHolder.textLayout.getPaddingTop();
                        int padding_right = requesHolder.textLayout.getPaddingRight();
                        int padding_left = requesHolder.textLayout.getPaddingLeft();
                        requesHolder.textLayout.setBackgroundResource(R.drawable.service_chat_right_selector);
                        requesHolder.textLayout.setPadding(padding_left, padding, padding_right, padding_bottom);
                        requesHolder.textView.setText(conversation.content);
                    }
                    requesHolder.avatarView.setUrl(UserOrderInfo.getByType(UserOrderInfo.InfoType.im_customer).getUserHeadIcon2());
                    requesHolder.timestamp = conversation.sendTime;
                    if (conversation.sending) {
                        requesHolder.progressBar.setVisibility(View.VISIBLE);
                    } else {
                        requesHolder.progressBar.setVisibility(View.INVISIBLE);
                    }
                    // The failure image is shown apart from the spinner, so a failed message can
                    // show it while the spinner is hidden.
                    if (conversation.sendFailed) {
                        requesHolder.progressImage.setVisibility(View.VISIBLE);
                    } else {
                        requesHolder.progressImage.setVisibility(View.INVISIBLE);
                    }
                    // The holder keeps the bound entry, and the tip layout is hidden on every
                    // bind.
                    requesHolder.conversation = conversation;
                    requesHolder.tipLayout.setVisibility(View.GONE);

                    break;
                case timeViewType:
                    // Formats date with a pattern read from resources on each bind and stores the
                    // string on the entry as timeText.
                    conversation.timeText = new SimpleDateFormat(context.getResources().getString(R.string.im_conversion_simpledateformat)).format(conversation.date);
                    viewHolderTime.timeView.setText(conversation.timeText);
                    break;
                case ratingTipsViewType:
                    // RatingTips and Close get their resource strings and Close_customer gets
                    // empty text; any other type reaching this layout leaves the recycled text
                    // unchanged.
                    if (conversation.type != null && conversation.type == ConversationType.RatingTips) {
                        viewHolderRatingTips.tipsView.setText(context.getString(R.string.im_conversion_list_assess));
                    } else if (conversation.type != null && conversation.type == ConversationType.Close_customer) {
                        viewHolderRatingTips.tipsView.setText("");
                    } else if (conversation.type != null && conversation.type == ConversationType.Close) {
                        viewHolderRatingTips.tipsView.setText(context.getString(R.string.im_conversion_list_close));
                    }
                    break;
            }
        }
        return convertView;
    }

    /**
     * Builds the gallery from every entry that has href content or a non-empty title, extracting
     * the URL with the same regex as getView. index advances for every entry, image or not, so it
     * equals the entry's adapter position.
     */
    private ArrayList<ImageListBean> getImageList() {
        ArrayList<ImageListBean> imageList = new ArrayList<>();
        int index = 0;
        for (ConversationBean conversationBean : conversations) {
            boolean isImgType = (conversationBean.content != null && conversationBean.content.contains("href=\"")) || (conversationBean.title != null && !conversationBean.title.isEmpty());
            if (isImgType) {
                String url = conversationBean.content.replaceAll(".*href=\"([^\\|]*)\\\"\\/>\"?.*", "$1");
                ImageListBean imageListBean = new ImageListBean();
                imageListBean.url = url;
                imageListBean.title = conversationBean.title;
                imageListBean.index = index;
                imageList.add(imageListBean);
            }
            index++;
        }
        return imageList;
    }

    /**
     * Maps an adapter position to its slot in images: with images at positions 2 and 5, position 5
     * gives 1. A position not found falls back to the last slot, or 0 when the list is empty.
     */
    public int findImagePosition(int dataPosition, ArrayList<ImageListBean> images) {
        boolean find = false;
        int i = 0;
        for (i = 0; i < images.size(); i++) {
            ImageListBean image = images.get(i);
            if (dataPosition == image.index) {
                find = true;
                break;
            }
        }

        if (find) {
            return i;
        } else {
            if (images.size() > 0) {
                return images.size() - 1;
            } else {
                return 0;
            }
        }
    }

    public void setClickListener(IClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * Receives the tapped view, the full image list and the tapped image's slot in that list.
     */
    public interface IClickListener {
        void onImageClick(View v, ArrayList<ImageListBean> images, int position);
    }

    /**
     * Holder for incoming rows; each owns an ImageLoaderCache created at inflation and reused when
     * the row is recycled.
     */
    public class ViewReplayHodler {
        public TextView timeView;
        public TextView textView;
        public CachedImageCircleView avatarView;
        public RelativeLayout textLayout;
        public ProgressBar progressBar;
        public long timestamp = 0l;
        public boolean showProgress = false;
        public ImageLoaderCache imageLoaderCache = null;
        public CustomerChatImgView imageView;
    }

    /**
     * Holder for outgoing rows, adding the failure image, a tip layout that binding always hides,
     * and the bound entry.
     */
    public class ViewRequestHolder {
        public TextView timeView;
        public TextView textView; // 右边的气泡上的textview
        public CachedImageCircleView avatarView; // 右边的头像
        public CustomerChatImgView imageView; // 右边气泡上的imageview
        public RelativeLayout textLayout;
        public ProgressBar progressBar;
        public ConversationBean conversation;
        public long timestamp = 0l;
        public RelativeLayout tipLayout;
        public ImageLoaderCache imageLoaderCache = null;
        public ImageView progressImage;
    }

    public class ViewHolderRatingTips {
        public TextView tipsView;
    }

    public class ViewHolderTime {
        TextView timeView;
    }

}
