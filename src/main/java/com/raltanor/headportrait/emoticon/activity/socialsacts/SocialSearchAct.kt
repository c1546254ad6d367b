/*
 * Opens a screen holding one SocialSearchFragment, built from the SocialSearchIntentData passed
 * under the "data" extra. The data's id always goes into the fragment arguments as compositionId,
 * and its type picks the resourceCode and searchContent strings.
 */
package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.raltanor.common.activity.BaseActivity
import com.raltanor.headportrait.R
import com.raltanor.headportrait.emoticon.fragment.socials.SocialSearchFragment

class SocialSearchAct : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.social_search_act)
        // The extra is required, so a launch without a "data" parcel throws here.
        val intentData = intent.getParcelableExtra<SocialSearchIntentData>("data")!!

        val emoticonCode = intentData.resourceCode ?: "0"

        var fragment: Fragment
        val bundle = Bundle()


        bundle.putInt("compositionId", intentData.id)

        // Type 3 sends "0" for both strings, type 2 sends the resource code with "ylk", and every
        // other type sends the resource code with "0".
        if (intentData.type == 3) {
            fragment = SocialSearchFragment()
            bundle.putString("resourceCode", "0")
            bundle.putString("searchContent", "0")
        } else if (intentData.type == 2) {
            fragment = SocialSearchFragment()
            bundle.putString("resourceCode", emoticonCode)
            bundle.putString("searchContent", "ylk")
        } else {
            fragment = SocialSearchFragment()
            bundle.putString("resourceCode", emoticonCode)
            bundle.putString("searchContent", "0")
        }
        fragment.arguments = bundle
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.fragmentLayout, fragment)
        // On recreation the transaction is left uncommitted, because the fragment manager restores
        // the earlier fragment itself.
        if (savedInstanceState == null) transaction.commit()

    }

}
