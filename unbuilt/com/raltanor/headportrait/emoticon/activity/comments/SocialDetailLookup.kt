package com.raltanor.headportrait.emoticon.activity.comments

import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailAct
import com.raltanor.headportrait.emoticon.activity.socialsacts.SocialDetailWrapper

class SocialDetailLookup {
    companion object{
        // Unwraps the detail activity only while the checker's score is negative.
        @JvmStatic
        fun findDetail(o:Any?):SocialDetailAct?{
            // When the score is negative, o must be a non-null SocialDetailWrapper, or the cast
            // throws; otherwise o is ignored.
            return if(SocialDetailChecker.score()<0){
                (o as SocialDetailWrapper).detailAct
            }else null
        }
    }
}
