/*
 * Hosts another user's space screen by building a MineFragment for the "userId" extra, which is 0
 * when absent, and adding it to the rlt_content container through a fragment transaction.
 */
package net.telrevan.aimee.emoticon.activity.socialsacts

import android.os.Bundle

import androidx.fragment.app.FragmentTransaction

import com.raltanor.headportrait.R

import net.telrevan.aimee.emoticon.activity.mainact_fragments.MineFragment
import net.telrevan.common.activity.BaseActivity

class OtherUsersSpaceAct : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_otherspace)
        var userId = intent.getIntExtra("userId",0)
        val mineFragment =  MineFragment(userId)
        val ft: FragmentTransaction =getSupportFragmentManager().beginTransaction()
        ft.b(R.id.rlt_content, mineFragment)
        ft.j()
    }
}
