/*
 * Holds one titled group of contacts; the adapter draws the title row, then each bean in order.
 */
package com.raltanor.headportrait.aaheadmanage

class ContactsBeanWithTitle {
    val title = ""
    val beans = ArrayList<ContactsBean>()
}
