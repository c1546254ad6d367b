package com.raltanor.headportrait.emoticon.activity.mainact_fragments;
import com.raltanor.networks.listeners.BaseReqListener;

import java.util.ArrayList;

class ContentFragment$7 extends BaseReqListener
{

    // Gives the fragment's head info list only while the shared flag is negative.
    public static ArrayList getHeadInfoBeanList(Object obj)
    {
        ArrayList arraylist;
        if (BranchFlag.value() < 0)
        {
            // obj must be a ContentFragment, or this cast throws ClassCastException.
            arraylist = ((ContentFragment) (obj)).headInfoBeanList;
        } else
        {
            // A flag of zero also lands here, so callers must handle null.
            arraylist = null;
        }
        return arraylist;
    }

}
