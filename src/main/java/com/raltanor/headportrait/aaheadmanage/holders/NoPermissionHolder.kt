/*
 * Holds a row's button, looked up once when the holder is built, so an adapter can attach its
 * click action.
 */
package com.raltanor.headportrait.aaheadmanage.holders

import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.raltanor.headportrait.R

class NoPermissionHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    val button: Button

    init {
        button = itemView.findViewById(R.id.btn_openpermisson)
    }
}
