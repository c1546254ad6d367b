/*
 * Builds the seven report reasons and binds them, in order, to a list of check boxes that then
 * behave as a single-choice group. getSelectedBean maps the first checked box back to its reason
 * by position.
 */
package com.raltanor.headportrait.aa_complaints

import android.content.Context
import android.widget.CheckBox
import com.raltanor.headportrait.R

/**
 * The boxes are paired with reasons by index, so the list may hold at most seven boxes.
 */
class ComplaingtsUtil(private val context: Context, private val checkBoxS: ArrayList<CheckBox>) {

    private lateinit var beans:ArrayList<ComplaintsBean>
    init {
        bindBoxes()
    }

    /**
     * Codes 1 to 6 come first and code 0 ("other") comes last; this order is the order in which
     * the boxes get their labels.
     */
    private fun createBeans(context: Context): ArrayList<ComplaintsBean> {
        val beans = ArrayList<ComplaintsBean>()
        beans.add(ComplaintsBean(1,context.getString(R.string.report_content_popup_spam)))
        beans.add(ComplaintsBean(2,context.getString(R.string.report_content_popup_nudity)))
        beans.add(ComplaintsBean(3,context.getString(R.string.report_content_popup_violence)))
        beans.add(ComplaintsBean(4,context.getString(R.string.report_content_popup_illegalactivity)))
        beans.add(ComplaintsBean(5,context.getString(R.string.report_content_popup_copyright)))
        beans.add(ComplaintsBean(6,context.getString(R.string.report_content_popup_dontlike)))
        beans.add(ComplaintsBean(0,context.getString(R.string.report_content_popup_other)))
        return beans
    }

    private fun uncheckOthers(ignore: CheckBox) {
        // The comparison is by reference, so a click leaves at most the clicked box checked.
        // Because a CheckBox toggles itself before its click listener runs, clicking an already
        // checked box leaves none selected.
        checkBoxS.forEach { if(it!=ignore) it.isChecked = false }
    }

    /**
     * Returns null when no box is checked. For example, if the seventh box is checked, beans[6] is
     * returned, which has type 0.
     */
    fun getSelectedBean():ComplaintsBean?{
        checkBoxS.forEachIndexed { index, checkBox ->
            if(checkBox.isChecked){
                return beans[index]
            }
        }
        return null
    }

    /**
     * Calling this again rebuilds the reasons and unchecks every box, which resets the selection.
     */
    fun bindBoxes(){
        beans = createBeans(context)
        checkBoxS.forEachIndexed { index, checkBox ->
            checkBox.text = beans[index].text
            checkBox.isChecked = false
            checkBox.setOnClickListener{uncheckOthers(checkBox)}
        }
    }
}
