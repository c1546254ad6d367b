package com.raltanor.headportrait.emoticon.activity.mainact_fragments;

import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialItemDetail;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouce;
import com.raltanor.headportrait.anewrequests.serverbeans.socials.sociallist.SocialResrouceItem;
import com.raltanor.networks.listeners.BaseReqListener;
import com.raltanor.renders.BaseHeadManager;
import com.raltanor.renderutils.HeadGenderFixUtil;

import java.util.ArrayList;

/**
 * Request listener tied to a content fragment; keeps a reference to the owning fragment.
 * dispatchSuccess casts both arguments, so a wrong type throws ClassCastException.
 */
class ContentFragment$7 extends BaseReqListener<SocialItemDetail> {

    final /* synthetic */ ContentFragment this_;
    ContentFragment$7(ContentFragment contentFragment) {
        super();
        // Stored as given, even if null; the final field never changes afterward.
        this.this_ = contentFragment;
    }

	@Override
	public void onSuccess(SocialItemDetail response) {
		// Casting throws ClassCastException unless the response is a SocialItemDetail; null passes
		// through.
		onSocialItemDetailLoaded(this,
				(SocialItemDetail) response);
	}

    /**
     * Stores the given detail in the fragment's socialItemDetail field when the guard
     * value is not negative; otherwise leaves the field as it is and returns null.
     */
    public static SocialItemDetail assignSocialItemDetail(Object fragment,
            Object detail) {
        // The assignment's value is returned, so callers get the cast detail back; a fragment or
        // detail of another type throws ClassCastException.
        return GuardState.state()
                >= 0 ? (((ContentFragment) fragment).socialItemDetail = (SocialItemDetail) detail) : null;
    }

    /**
     * Hands the result to the listener's onSuccess when the status check passes.
     */
    public static void dispatchSuccess(Object thisObj, Object result) {
        // A negative checkStatus result drops the result silently; onSuccess runs only for zero or
        // above.
        if (statusHolder.checkStatus() >= 0) {
            ((ContentFragment$7) thisObj).onSuccess((SocialItemDetail) result);
        }
    }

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

	// The shared helper is only handed out while the gate's state is not positive.
	public static HeadGenderFixUtil getHeadGenderFixUtil(){
		// Callers must handle null, returned whenever the gate state is above zero.
		return GenderFixGate.getState()
				<= 0 ? HeadGenderFixUtil.instance : null;
	}

    /**
     * Returns null unless the status is negative; parse must be a BaseHeadManager.
     */
    public static ArrayList parseHeadInfos(Object parse) {
        int status = HeadManagerHolder.getStatus();
        if (status < 0) {
            return ((BaseHeadManager) parse).getHeadInfos();
        }
        return null;
    }

    // Returns the resource of the given list item when the key's rank is negative, otherwise null.
    public static SocialResrouce parseResource(Object o) {
        // The cast runs only for a negative rank; then null throws NullPointerException and a
        // non-item throws ClassCastException.
        return sortKey.rank() < 0 ? ((SocialResrouceItem) o).getResource() : null;
    }

    // Passes the fragment on only while the gate reports a positive value.
    public static void notifyFragment(Object o) {
        if (CallGate.state()
                > 0) {
            // A null argument passes the cast; any other non-ContentFragment throws
            // ClassCastException.
            ContentFragment.dispatchResult((ContentFragment) o);
        }
    }
}
