package com.raltanor.headportrait.emoticon.activity.message

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.reflect.TypeToken
import com.raltanor.common.activity.BaseActivity
import com.raltanor.common.view.CustomToolbar
import com.raltanor.headportrait.utils.SharedPreferencesManager
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.MessageItem
import com.raltanor.headportrait.anewrequests.serverbeans.meaasge.NewMessageItem
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct
import com.raltanor.headportrait.emoticon.util.JumpUtil
import com.raltanor.headportrait.set.operators.UserInfoManager
import com.raltanor.headportrait.utils.StatusBarUtil
import com.raltanor.networks.ServerErrorTypes
import java.util.Collections
import org.jcodec.common.StringUtils

class MessageListActivity : BaseActivity() {
    lateinit var recycler_view: RecyclerView
    lateinit var ll_empty: LinearLayout
    lateinit var swipe_layout: SwipeRefreshLayout
    lateinit var manager: GridLayoutManager
    lateinit var adapter: MessageAdapter
    lateinit var titleView: CustomToolbar
    var mList = ArrayList<MessageItem>()
    var oldMessageList = ArrayList<MessageItem>()
    var mNewList = ArrayList<NewMessageItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mymessage)
        StatusBarUtil.setWhiteStatusBar(this)
        initView()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    // The stored list is the signed-in user's own: another account on the phone keeps its own.
    private val messageCacheKey get() = "cache_message_list" + UserInfoManager.instance().userIntId

    private fun initView() {
        titleView = findViewById(R.id.titleView)
        titleView.titleListener = object : CustomToolbar.TitleOnClickListener {
            override fun setLeftViewListener() {
                finish()
            }

            override fun setRightViewListener() {
                this@MessageListActivity.startActivity(
                    Intent(
                        this@MessageListActivity,
                        NotificationsActivity::class.java
                    )
                )
            }

            override fun setRightViewShareListener() {
                TODO("Not yet implemented")
            }

        }
        swipe_layout = findViewById(R.id.swipe_layout)
        recycler_view = findViewById(R.id.recycler_view)
        ll_empty = findViewById(R.id.ll_empty)
        // A span count of 1 makes this grid lay out as a single column.
        manager = GridLayoutManager(this, 1)
        swipe_layout.setOnRefreshListener {
            // The cache is read again on every pull-to-refresh, before loadData, so the callback
            // merges the latest stored list. If the stored string fails the check, oldMessageList
            // keeps whatever it held before.
            var oldMsgResult =
                SharedPreferencesManager.getInstance().getStringData(messageCacheKey, "")
            if (!StringUtils.isEmpty(oldMsgResult)) {
                oldMessageList = com.google.gson.Gson().fromJson(
                    oldMsgResult, object : TypeToken<ArrayList<MessageItem?>?>() {}.type
                ) as ArrayList<MessageItem>
            }
            loadData(false)
        }
        // With scale enabled, the spinner moves from 20 px above the top down to 100 px while
        // pulling.
        swipe_layout.setProgressViewOffset(
            true,
            -20,
            100
        )
        swipe_layout.setColorSchemeResources(R.color.loading)
        recycler_view.setLayoutManager(manager)
        recycler_view.setNestedScrollingEnabled(false)
        manager.setSmoothScrollbarEnabled(true)
        // The adapter is given mNewList itself. The callback refills that same list in place and
        // then calls notifyDataSetChanged, so assigning a new list to mNewList would leave the
        // adapter showing the old one.
        adapter = MessageAdapter(this, mNewList, object : MessageAdapter.MessageClickListener{
            override fun onClickReply(item: NewMessageItem) {
                val intent = Intent(context, SocialDetailAct::class.java)
                intent.putExtra("id", item.getObjectId())
                intent.putExtra("actionId", item.actionId)
                context.startActivity(intent)
            }

            override fun onClickUser(item: NewMessageItem) {
                JumpUtil.startOtherUserSpace(this@MessageListActivity,item.senderId)
            }

        })
        recycler_view.setAdapter(adapter)
        // The first load reads the cache before loadData for the same reason. The callback uses
        // oldMessageList as it is when the response arrives.
        var oldMsgResult = SharedPreferencesManager.getInstance().getStringData(messageCacheKey, "")
        if (!StringUtils.isEmpty(oldMsgResult)) {
            oldMessageList = com.google.gson.Gson().fromJson(
                oldMsgResult, object : TypeToken<ArrayList<MessageItem?>?>() {}.type
            ) as ArrayList<MessageItem>
        }
        loadData(false)
    }


    fun loadData(loadMore:Boolean){
        if (!loadMore) {
            // The spinner is shown only for a refresh. A load-more request runs without it.
            swipe_layout.setRefreshing(true)
        }
        SSDataProvider.requestUnreadMessages(
            this,
            UserInfoManager.instance().userToken,
            object : SSDataProvider.MessageResourceGetListerner {
                override fun onMessageResourceGeted(list: java.util.ArrayList<MessageItem>) {
                    // A refresh rebuilds both lists from scratch. With loadMore they are appended
                    // to instead, so existing entries stay ahead of the new ones.
                    if (!loadMore) mList.clear()
                    if (!loadMore) mNewList.clear()
                    if (list.size > 0) {
                        // Sorts newest first. compare takes p1 against p0, so the order is
                        // descending by createTimeUtc.
                        Collections.sort(
                            list,
                            object : Comparator<MessageItem> {
                                override fun compare(
                                    p0: MessageItem,
                                    p1: MessageItem
                                ): Int {
                                    return p1.getCreateTimeUtc().compareTo(
                                        p0.getCreateTimeUtc()
                                    )
                                }
                            })
                        for (index in 0 until list.size) {
                            var item = MessageItem()
                            // fromNum 1 marks the newest fresh message. The rest of the fresh
                            // batch gets 0.
                            if (index == 0) {
                                item.setFromNum(1)
                                item.setActionId(list.get(index).getActionId())
                                item.setMessage(list.get(index).getMessage())
                                item.setSenderAvatarUrl(list.get(index).getSenderAvatarUrl())
                                item.setCreateTimeUtc(list.get(index).getCreateTimeUtc())
                                item.setObjectId(list.get(index).getObjectId())
                                item.setSenderId(list.get(index).getSenderId())
                                item.setSenderName(list.get(index).getSenderName())
                                mList.add(item)
                            } else {
                                item.setFromNum(0)
                                item.setActionId(list.get(index).getActionId())
                                item.setMessage(list.get(index).getMessage())
                                item.setSenderAvatarUrl(list.get(index).getSenderAvatarUrl())
                                item.setCreateTimeUtc(list.get(index).getCreateTimeUtc())
                                item.setObjectId(list.get(index).getObjectId())
                                item.setSenderId(list.get(index).getSenderId())
                                item.setSenderName(list.get(index).getSenderName())
                                mList.add(item)
                            }

                        }
                        // Cached messages are appended after the fresh ones, so mList holds fresh
                        // items (newest first) and then cached items (newest first). That combined
                        // list is what gets written back to the cache below.
                        if (oldMessageList.size > 0) {
                            Collections.sort(
                                oldMessageList,
                                object : Comparator<MessageItem> {
                                    override fun compare(
                                        p0: MessageItem,
                                        p1: MessageItem
                                    ): Int {
                                        return p1.getCreateTimeUtc().compareTo(
                                            p0.getCreateTimeUtc()
                                        )
                                    }
                                })
                            for (index in 0 until oldMessageList.size) {
                                var item = MessageItem()
                                // The first cached entry gets fromNum 2 when fresh items come
                                // before it, and 1 when it opens the list. Every other cached
                                // entry gets 0.
                                if (index == 0) {
                                    if (list.size > 0) {
                                        item.setFromNum(2)
                                    } else {
                                        item.setFromNum(1)
                                    }
                                    item.setActionId(oldMessageList.get(index).getActionId())
                                    item.setMessage(oldMessageList.get(index).getMessage())
                                    item.setSenderAvatarUrl(oldMessageList.get(index).getSenderAvatarUrl())
                                    item.setCreateTimeUtc(oldMessageList.get(index).getCreateTimeUtc())
                                    item.setObjectId(oldMessageList.get(index).getObjectId())
                                    item.setSenderId(oldMessageList.get(index).getSenderId())
                                    item.setSenderName(oldMessageList.get(index).getSenderName())
                                    mList.add(item)
                                } else {
                                    item.setFromNum(0)
                                    item.setActionId(oldMessageList.get(index).getActionId())
                                    item.setMessage(oldMessageList.get(index).getMessage())
                                    item.setSenderAvatarUrl(oldMessageList.get(index).getSenderAvatarUrl())
                                    item.setCreateTimeUtc(oldMessageList.get(index).getCreateTimeUtc())
                                    item.setObjectId(oldMessageList.get(index).getObjectId())
                                    item.setSenderId(oldMessageList.get(index).getSenderId())
                                    item.setSenderName(oldMessageList.get(index).getSenderName())
                                    mList.add(item)
                                }
                            }
                        }
                        if (mList.size > 0) {
                            val messageResultGson =
                                com.google.gson.Gson().toJson(mList)
                            SharedPreferencesManager.getInstance().setStringData(
                                messageCacheKey,
                                messageResultGson
                            )
                        }
                    } else {
                        // When the server returns nothing, cached entries are shown with the
                        // fromNum they were stored with, and the cache is not rewritten.
                        if (oldMessageList.size > 0) {
                            for (index in 0 until oldMessageList.size) {
                                var item = MessageItem()
                                item.setFromNum(oldMessageList.get(index).getFromNum())
                                item.setActionId(oldMessageList.get(index).getActionId())
                                item.setMessage(oldMessageList.get(index).getMessage())
                                item.setSenderAvatarUrl(oldMessageList.get(index).getSenderAvatarUrl())
                                item.setCreateTimeUtc(oldMessageList.get(index).getCreateTimeUtc())
                                item.setObjectId(oldMessageList.get(index).getObjectId())
                                item.setSenderId(oldMessageList.get(index).getSenderId())
                                item.setSenderName(oldMessageList.get(index).getSenderName())
                                mList.add(item)
                            }
                        }
                    }
                    // Consecutive messages with actionId 4 from the same sender are grouped into one entry
                    var offset = 0
                    for (index in 0 until mList.size) {
                        var list = ArrayList<MessageItem>()
                        var item = NewMessageItem()
                        item.setFromNum(mList.get(index).getFromNum())
                        item.setActionId(mList.get(index).getActionId())
                        item.setMessage(mList.get(index).getMessage())
                        item.setSenderAvatarUrl(mList.get(index).getSenderAvatarUrl())
                        item.setCreateTimeUtc(mList.get(index).getCreateTimeUtc())
                        item.setObjectId(mList.get(index).getObjectId())
                        item.setSenderId(mList.get(index).getSenderId())
                        item.setSenderName(mList.get(index).getSenderName())
                        // Entries already folded into an earlier actionId 4 group are skipped
                        // here. The NewMessageItem above is built first and then thrown away.
                        if (index < offset) {
                            continue
                        }
                        if (mList.get(index).getActionId() == 4) {
                            var senderId = mList.get(index).getSenderId()
                            // The scan starts at index itself, so a group always holds at least
                            // the current entry. offset ends at the first entry that breaks the
                            // run, or at mList.size when the run reaches the end. For example, [4
                            // from A, 4 from A, 2 from B] gives one entry whose data holds two
                            // items, then one entry for B.
                            for (i in index until mList.size) {
                                if (senderId == mList.get(i).getSenderId() && mList.get(i).getActionId() == 4) {
                                    list.add(mList.get(i))
                                    // This only matters when the run reaches the last entry.
                                    // Otherwise the break below overwrites offset.
                                    offset = i + 1
                                    continue
                                }
                                offset = i
                                break
                            }
                            item.setData(list)
                            mNewList.add(item)
                        } else {
                            mNewList.add(item)
                        }
                    }
                    adapter.notifyDataSetChanged()
                    if (!loadMore) swipe_layout.setRefreshing(false)
                    // Only a refresh that produced entries jumps back to the top. Load-more keeps
                    // the scroll position.
                    if (!loadMore && mList.size > 0) recycler_view.scrollToPosition(0)
                    // Emptiness is judged on the grouped list, so a view with only grouped entries
                    // still counts as non-empty.
                    showEmptyView(mNewList)
                }

                // A failed request only stops the spinner. The lists and the empty view are left
                // as they were.
                override fun onFail(types: ServerErrorTypes?) {
                    if (!loadMore) swipe_layout.setRefreshing(false)
                }
            })
    }

    /**
     * This parameter shadows the mList field. Only the list passed in is checked.
     */
    fun showEmptyView(mList: ArrayList<NewMessageItem>){
        if (mList.size <= 0){
            ll_empty.setVisibility(View.VISIBLE)
            recycler_view.setVisibility(View.GONE)
        }else{
            ll_empty.setVisibility(View.GONE)
            recycler_view.setVisibility(View.VISIBLE)
        }
    }
}
