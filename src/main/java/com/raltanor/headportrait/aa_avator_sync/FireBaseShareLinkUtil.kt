/*
 * Builds a Firebase short Dynamic Link for a shared avatar and reports the result through a
 * callback interface. The deep link carries the id and the encoded icon. It is wrapped with social
 * preview metadata, Android and iOS minimum versions, and Google Analytics and iTunes Connect
 * campaign parameters. buildShortDynamicLink returns a Task, so the result arrives later. Success
 * and failure are passed to FireBaseShareListener.
 */
package com.raltanor.headportrait.aa_avator_sync

import android.net.Uri
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks

object FireBaseShareLinkUtil {

    fun createShareLink(
        id: Int,
        icon: String,
        linkTitle: String,
        linkDes: String,
        listener: FireBaseShareListener
    ) {
        // For id 42 the deep link carries k=42, with icon percent-encoded into the query.
        val temAvatarLink = "https://share.example/avatarshare.html?k=$id&icon=${Uri.encode(icon)}"
        // Used as the https URI prefix that the short link is issued under.
        val domain = "links.example"
        val mLink =
            FirebaseDynamicLinks.getInstance()
                .createDynamicLink().setLink(Uri.parse(temAvatarLink))
                    .setDomainUriPrefix("https://$domain")
                    .setSocialMetaTagParameters(
                        DynamicLink.SocialMetaTagParameters.Builder()
                            .setTitle(linkTitle)
                            .setDescription(linkDes)
                            .setImageUrl(Uri.parse(icon))
                            .build()
                    ).setAndroidParameters(
                        DynamicLink.AndroidParameters.Builder().setMinimumVersion(9001201).build()
                    )
                    .setIosParameters(
                        DynamicLink.IosParameters.Builder("com.example.avatarapp")
                            .setAppStoreId("000000000").setMinimumVersion("5.0.0").build()
                    )
                    .setGoogleAnalyticsParameters(
                        DynamicLink.GoogleAnalyticsParameters.Builder()
                            .setSource("avatarapp").setMedium("deeplink").setCampaign("avatarapp-avatar").build()
                    )
                    .setItunesConnectAnalyticsParameters(
                        DynamicLink.ItunesConnectAnalyticsParameters.Builder()
                            .setProviderToken("PROVIDER_TOKEN").setCampaignToken("avatarapp-avatar")
                            .build()
                    )
                    .buildShortDynamicLink()
        mLink.addOnSuccessListener(OnSuccessListener { shortDynamicLink ->
            val temViewURI = shortDynamicLink.shortLink
            val temUIL = shortDynamicLink.previewLink
            // If either the short link or the preview link is null, neither onGetUrl nor onFail is
            // called.
            if (temViewURI != null && temUIL != null) {
                listener.onGetUrl(
                    temViewURI,
                    temUIL
                )
            }
        }).addOnFailureListener(OnFailureListener { e ->
            e.printStackTrace()
            // Failure is printed to the log and then passed on with no detail about the exception.
            listener.onFail()
        })


    }

    /**
     * Callbacks come from Task listeners registered without an executor, which the Tasks API runs
     * on the main thread.
     */
    interface FireBaseShareListener {
        fun onGetUrl(shareLinkUri: Uri, previewShareLinkUri: Uri)
        fun onFail()
    }


}
