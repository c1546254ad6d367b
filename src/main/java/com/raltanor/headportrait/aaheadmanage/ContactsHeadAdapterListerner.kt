/*
 * Callbacks the adapter fires with the contact bean of the row that was tapped.
 */
package com.raltanor.headportrait.aaheadmanage

interface ContactsHeadAdapterListerner {
    fun onClickAdd(item: ContactsBean)
    fun onClickShare(item: ContactsBean)
    fun onClickCreateHead(item: ContactsBean)
    fun onClickEditHead(item: ContactsBean)
}
