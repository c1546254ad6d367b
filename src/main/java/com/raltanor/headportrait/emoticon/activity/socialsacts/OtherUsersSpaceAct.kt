package com.raltanor.headportrait.emoticon.activity.socialsacts

import android.os.Bundle

import com.raltanor.common.activity.BaseActivity
import com.raltanor.headportrait.R
import com.raltanor.headportrait.emoticon.activity.mainact_fragments.MineFragment

class OtherUsersSpaceAct:BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.activity_personalhomepage_oneuser)
        // userId is 0 when the "userId" extra is missing. That 0 is still passed to MineFragment.
        val userId = intent.getIntExtra("userId",0)
        val mineFragment = MineFragment(userId)
        // A fragment restored after recreation lacks the user id, so it is replaced, not added to.
        val beginTransaction = supportFragmentManager.beginTransaction()
        beginTransaction.replace(R.id.fragment_content,mineFragment)
        beginTransaction.commit()
    }
}
