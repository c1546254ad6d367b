/*
 * Shows contacts in a RecyclerView as a flat list: a top row at 0, a header row at 1, then, for
 * each group, a title row followed by one row per contact. locateGroup walks the groups to turn a
 * flat position back into a group and item index, and both view-type lookup and binding use it.
 * When groups is null, the list has only the top row and a no-permission row. Taps on an item row
 * are passed to the listener together with that row's ContactsBean.
 */
package com.raltanor.headportrait.aaheadmanage

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aaheadmanage.holders.FirstCViewHolder
import com.raltanor.headportrait.aaheadmanage.holders.HeaderViewHolder
import com.raltanor.headportrait.aaheadmanage.holders.HeadinfoViewHolder
import com.raltanor.headportrait.aaheadmanage.holders.NoPermissionHolder
import com.raltanor.headportrait.changebody.operators.HeadManagerContacts

class ContactsHeadAdapter(private val context: Context, private val headerView: View) : androidx.recyclerview.widget.RecyclerView.Adapter<androidx.recyclerview.widget.RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_TOP = 0
        private const val TYPE_HEADER = 1
        private const val TYPE_TITLE = 2
        private const val TYPE_ITEM = 3
        private const val TYPE_NO_PERMISSION = 4
    }

    private var groups: List<ContactsBeanWithTitle>? = null
    private var listener: ContactsHeadAdapterListerner? = null

    /**
     * groupIndex and itemIndex are both -1 when nothing was found, and itemIndex is -1 alone when
     * the position is a group's title row.
     */
    class GroupE {
        var groupIndex = -1
        var itemIndex = -1
    }

    // Maps an adapter position (after the two leading rows) to a group title or an item inside a group
    private fun locateGroup(position: Int): GroupE {
        val e = GroupE()
        // Example with group A holding 2 beans and group B holding 1: position 2 gives A's title,
        // position 4 gives A's item 1, and position 5 gives B's title. A position past the end
        // returns both indices as -1.
        val map = position - 2
        var cur = -1
        for (i in groups!!.indices) {
            cur++
            if (cur == map) {
                e.groupIndex = i
                e.itemIndex = -1
                return e
            } else {
                if (groups!![i].beans != null) {
                    for (j in 0 until groups!![i].beans.size) {
                        cur++
                        if (cur == map) {
                            e.groupIndex = i
                            e.itemIndex = j
                            return e
                        }
                    }
                }
            }
        }
        return e
    }

    override fun getItemCount(): Int {
        // The 2 counts the top and header rows. Each group adds one title row plus its beans, so
        // groups of 2 and 3 give 2+3+4=9.
        var nu = 2
        if (groups != null) {
            for (i in groups!!.indices) {
                nu++
                nu += groups!![i].beans.size
            }
        }
        return nu
    }

    override fun getItemViewType(position: Int): Int {
        // Position 0 is checked before the null test, so the top row shows even without groups,
        // and position 1 then becomes the no-permission row.
        if (position == 0) {
            return TYPE_TOP
        }
        if (groups == null) {
            return TYPE_NO_PERMISSION
        }
        if (position == 1) {
            return TYPE_HEADER
        }
        val e = locateGroup(position)
        // An index that was not found also lands on TYPE_TITLE.
        return if (e.itemIndex >= 0) {
            TYPE_ITEM
        } else {
            TYPE_TITLE
        }
    }

    override fun onBindViewHolder(holder: androidx.recyclerview.widget.RecyclerView.ViewHolder, position: Int) {
        // The type is worked out again from the position, and locateGroup is walked a second time
        // below, so each bind costs two passes over the groups.
        val type = getItemViewType(position)
        if (type == TYPE_ITEM) {
            val e = locateGroup(position)
            val mHolder = holder as HeadinfoViewHolder
            val item = groups!![e.groupIndex].beans[e.itemIndex]
            mHolder.nameText.text = item.name
            // The divider line is shown only when there is more than one group.
            if (groups!!.size > 1) {
                mHolder.v_line.visibility = View.VISIBLE
            } else {
                mHolder.v_line.visibility = View.GONE
            }
            // A contact counts as having no head only when it has neither headInfo nor contacts.
            // In that case the add and share buttons are disabled and the create icon is shown
            // instead of the menu.
            if (item.headInfo == null && item.contacts == null) {
                mHolder.noHeadIcon.visibility = View.VISIBLE
                mHolder.menuIcon.visibility = View.GONE
                mHolder.addIcon.setImageResource(R.drawable.ic_avatarm_icon_myalist_add_disable)
                mHolder.addIcon.isEnabled = false
                mHolder.shareIcon.setImageResource(R.drawable.ic_avatarm_icon_myalist_share_disable)
                mHolder.shareIcon.isEnabled = false
            } else {
                mHolder.noHeadIcon.visibility = View.GONE
                mHolder.addIcon.setImageResource(R.drawable.ic_avatarm_icon_myalist_add_normal)
                mHolder.addIcon.isEnabled = true
                mHolder.shareIcon.setImageResource(R.drawable.ic_avatarm_icon_myalist_share_normal)
                mHolder.shareIcon.isEnabled = true
                mHolder.menuIcon.visibility = View.VISIBLE
                // headInfo takes precedence: its icon comes from HeadManagerContacts by UID, and
                // the contacts avatar URL is used only when headInfo is null.
                if (item.headInfo != null) {
                    mHolder.headIcon.setImageBitmap(HeadManagerContacts.getInstance().GetHeadIcon(item.headInfo!!.headUID))
                } else {
                    mHolder.headIcon.setUrl(item.contacts!!.avatarUrl)
                }
            }
            // The listeners are set again on every bind, so a recycled holder always reports the
            // bean it currently shows.
            mHolder.addIcon.setOnClickListener { listener?.onClickAdd(item) }
            mHolder.shareIcon.setOnClickListener { listener?.onClickShare(item) }
            mHolder.noHeadIcon.setOnClickListener { listener?.onClickCreateHead(item) }
            mHolder.headIcon.setOnClickListener { listener?.onClickEditHead(item) }
            // Tapping the name follows the same no-head rule as above, choosing between create and
            // edit.
            mHolder.nameText.setOnClickListener {
                if (item.headInfo == null && item.contacts == null) {
                    listener?.onClickCreateHead(item)
                } else {
                    listener?.onClickEditHead(item)
                }
            }
        } else if (type == TYPE_HEADER) {

        } else if (type == TYPE_TITLE) {
            val e = locateGroup(position)
            val mHolder = holder as FirstCViewHolder
            mHolder.textView.text = groups!![e.groupIndex].title
        } else if (type == TYPE_NO_PERMISSION) {
            val mHolder = holder as NoPermissionHolder
            mHolder.button.setOnClickListener { }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): androidx.recyclerview.widget.RecyclerView.ViewHolder {
        var mHolder: androidx.recyclerview.widget.RecyclerView.ViewHolder
        val inflater = LayoutInflater.from(parent.context)
        if (viewType == TYPE_ITEM) {
            val view = inflater.inflate(
                    R.layout.contactshead_li_headinfo, parent, false)
            mHolder = HeadinfoViewHolder(view)
        } else if (viewType == TYPE_TITLE) {
            val view = inflater.inflate(
                    R.layout.contactshead_li_firstc, parent,
                    false)
            mHolder = FirstCViewHolder(view)
        } else if (viewType == TYPE_NO_PERMISSION) {
            val view = inflater.inflate(
                    R.layout.contactshead_li_nopermission, parent,
                    false)
            mHolder = NoPermissionHolder(view)
        } else if (viewType == TYPE_HEADER) {
            // The header row binds nothing, so it gets an empty view of its own; headerView can
            // have only one parent and is the top row's.
            mHolder = HeaderViewHolder(View(context))
        } else {
            // This branch also covers TYPE_TOP, which uses the shared headerView.
            mHolder = HeaderViewHolder(headerView)
        }
        return mHolder
    }

    /**
     * With a null listener, taps on item rows do nothing.
     */
    fun setListener(listener: ContactsHeadAdapterListerner?) {
        this.listener = listener
    }
}
