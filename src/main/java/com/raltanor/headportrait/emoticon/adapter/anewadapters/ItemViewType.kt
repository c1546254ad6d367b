package com.raltanor.headportrait.emoticon.adapter.anewadapters

/**
 * View types of the list adapters. The load-more footer has one value under all of its names, and
 * so has the plain item row; the other types of one list differ from both and from each other.
 */
class ItemViewType {
    companion object {
        val instance: Companion get() = this

        const val normalType = 0
        const val normal = normalType
        const val item = normalType
        const val TYPE_NORMAL = normalType
        const val contentType = normalType
        const val messageType = normalType

        const val footerType = 1
        const val footer = footerType
        const val foot = footerType
        const val TYPE_FOOTER = footerType
        const val VIEW_TYPE_FOOTER = footerType

        const val gridType = 2
        /** The search pages' grid cell: their span lookups give view type 2 one cell. */
        const val emoticon = gridType
        const val listType = 3
        const val titleType = 4
        const val uploadingType = 5
        const val onlyShowType = 6
        const val hand = 7
        const val cartoonType = 8
        const val emotionType = 9
        const val keyWordsType = 10
        const val socialTwoType = 11
        const val socialThreeType = 12
        const val VIEW_TYPE_ADVIEW = 13
        const val VIEW_TYPE_COLUMN = 10
        // the feed's row types are its column styles: one column 2, two columns 11, three columns 12
        const val VIEW_TYPE_SINGLECOLUMNS = gridType
        const val socialType = VIEW_TYPE_SINGLECOLUMNS
        const val VIEW_TYPE_DOUBLE_ITEM = socialTwoType
        const val VIEW_TYPE_SINGLE_ITEM = socialThreeType
        const val VIEW_TYPE_TEMPLATE = 6

        fun getBodyView(): Int = normalType

        fun getFooterView(): Int = footerType

        // the same types, for the adapters that ask for them as calls
        fun footer(): Int = footer
        fun item(): Int = item
        fun messageType(): Int = messageType
        fun onlyShowType(): Int = onlyShowType
        fun contentType(): Int = contentType
        fun footerType(): Int = footerType
        fun gridType(): Int = gridType
        fun cartoonType(): Int = cartoonType
        fun emotionType(): Int = emotionType
        fun keyWordsType(): Int = keyWordsType
        fun listType(): Int = listType
        fun normal(): Int = normal
        fun normalType(): Int = normalType
        fun titleType(): Int = titleType
    }
}
