/*
 * A single callback that is handed one emoticon package, together with its emoticons, to add to
 * WhatsApp.
 */
package com.raltanor.headportrait.emoticon.adapter.anewadapters

import com.raltanor.headportrait.aa_ui_datas_provider.uimodels.normalcates.UIEmoticonPackageWithEmoticon

interface SSAdd2WhatsAppListerner {
    fun onAddToWhatsApp(uiEmoticonPackage: UIEmoticonPackageWithEmoticon)
}
