/*
 * Holds typed references to the views of the social detail layout, found once so callers need no
 * repeated lookups. The static inflate methods create the layout and pass it to bind. bind checks
 * the required children one by one and throws, naming the first absent id; only when all are
 * present does it call the private constructor. The constructor stores those checked views, then
 * fills a second group of fields with plain findViewById calls on the root, without checks.
 * getRoot returns the same view that bind received.
 */
package com.raltanor.headportrait.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.raltanor.headportrait.R;

public final class ActSocialdetailBinding implements ViewBinding {
    /**
     * The view handed to bind, cast to RelativeLayout. getRoot returns it, and the constructor
     * searches under it for the second group of views.
     */
    @NonNull
    private final RelativeLayout rootLayout;

    /**
     * The first group of fields, down to divider2, comes from bind, and each one was checked
     * non-null there before the constructor ran.
     */
    @NonNull
    public final FrameLayout frameLayout1;

    @NonNull
    public final ImageView imageView1;

    /**
     * Field names here do not follow the ids: imageView2 is bound from R.id.btn_save_share, so
     * search bind for the id before renaming either.
     */
    @NonNull
    public final ImageView imageView2;

    /**
     * Bound from R.id.play_image, not from an id with the socialdetail_image_view prefix.
     */
    @NonNull
    public final ImageView imageView3;

    @NonNull
    public final ImageView imageView4;

    @NonNull
    public final FrameLayout frameLayout2;

    @NonNull
    public final ImageView imageView5;

    @NonNull
    public final ImageView imageView6;

    @NonNull
    public final ImageView imageView7;

    @NonNull
    public final ImageView imageView8;

    /**
     * Bound from R.id.head_avatar.
     */
    @NonNull
    public final ImageView imageView9;

    @NonNull
    public final ImageView imageView10;

    @NonNull
    public final ImageView imageView11;

    @NonNull
    public final ImageView imageView12;

    @NonNull
    public final ImageView imageView13;

    @NonNull
    public final ImageView imageView14;

    @NonNull
    public final ImageView imageView15;

    @NonNull
    public final ImageView imageView16;

    @NonNull
    public final ImageView imageView17;

    @NonNull
    public final LinearLayout linearLayout1;

    @NonNull
    public final LinearLayout linearLayout2;

    @NonNull
    public final LinearLayout linearLayout3;

    @NonNull
    public final LinearLayout linearLayout4;

    @NonNull
    public final LinearLayout linearLayout5;

    @NonNull
    public final LinearLayout linearLayout6;

    @NonNull
    public final LinearLayout linearLayout7;

    @NonNull
    public final RecyclerView recyclerView1;

    @NonNull
    public final RecyclerView recyclerView2;

    @NonNull
    public final RecyclerView recyclerView3;

    /**
     * Found under R.id.progress_bar. It is a different view from the ProgressBar field
     * progressBar, which comes from R.id.progressBar.
     */
    @NonNull
    public final CircularProgressIndicator progressIndicator;

    @NonNull
    public final RelativeLayout relativeLayout2;

    @NonNull
    public final LinearLayout linearLayout8;

    @NonNull
    public final RelativeLayout relativeLayout3;

    @NonNull
    public final LinearLayout linearLayout9;

    @NonNull
    public final RecyclerView recyclerView4;

    @NonNull
    public final TextView textView1;

    @NonNull
    public final TextView textView2;

    @NonNull
    public final TextView textView3;

    @NonNull
    public final TextView textView4;

    @NonNull
    public final TextView textView5;

    @NonNull
    public final TextView textView6;

    @NonNull
    public final TextView textView7;

    @NonNull
    public final TextView textView8;

    @NonNull
    public final TextView textView9;

    @NonNull
    public final TextView textView10;

    @NonNull
    public final TextView textView11;

    @NonNull
    public final TextView textView12;

    /**
     * Typed only as View because bind needs nothing from it beyond its presence under its id.
     */
    @NonNull
    public final View divider1;

    @NonNull
    public final View divider2;

    // Views that SocialDetailAct reads by name; looked up from the root like the others.
    @NonNull
    public final TextView btnRemix;

    @NonNull
    public final ImageView btnReport;

    @NonNull
    public final ImageView btnSave;

    @NonNull
    public final ImageView btnShare;

    @NonNull
    public final ImageView communityLoading;

    @NonNull
    public final ImageView imgBg;

    @NonNull
    public final ImageView imgBgMohu;

    @NonNull
    public final ImageView imgPlatform1;

    @NonNull
    public final ImageView imgPlatform2;

    @NonNull
    public final ImageView imgPlatform3;

    @NonNull
    public final ImageView ivHd;

    @NonNull
    public final LinearLayout llCartoonType;

    @NonNull
    public final LinearLayout lltHdRenderfail;

    @NonNull
    public final RecyclerView lvRemixed;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final RelativeLayout rlMojiworld;

    /**
     * Declared as LinearLayout. The assignment from findViewById casts to this type, so the view
     * under R.id.rl_video must be a LinearLayout or construction throws ClassCastException.
     */
    @NonNull
    public final LinearLayout rlVideo;

    @NonNull
    public final RelativeLayout rltPp;

    @NonNull
    public final RecyclerView rlvHeadlistview;

    @NonNull
    public final TextView tvJpg;

    @NonNull
    public final TextView tvLikenumbers;

    @NonNull
    public final TextView tvRemoveWatermark;

    @NonNull
    public final TextView tvVideo;

    @NonNull
    public final View vHd;

    /**
     * Only bind calls this, passing the checked views in exactly this parameter order. Many
     * parameters share a type, so swapping two of them would still compile but would bind the
     * wrong view to a field.
     */
    private ActSocialdetailBinding(@NonNull RelativeLayout rootView,
            @NonNull FrameLayout frameLayout1,
            @NonNull ImageView imageView1,
            @NonNull ImageView imageView2,
            @NonNull ImageView imageView3,
            @NonNull ImageView imageView4,
            @NonNull FrameLayout frameLayout2,
            @NonNull ImageView imageView5,
            @NonNull ImageView imageView6,
            @NonNull ImageView imageView7,
            @NonNull ImageView imageView8,
            @NonNull ImageView imageView9,
            @NonNull ImageView imageView10,
            @NonNull ImageView imageView11,
            @NonNull ImageView imageView12,
            @NonNull ImageView imageView13,
            @NonNull ImageView imageView14,
            @NonNull ImageView imageView15,
            @NonNull ImageView imageView16,
            @NonNull ImageView imageView17,
            @NonNull LinearLayout linearLayout1,
            @NonNull LinearLayout linearLayout2,
            @NonNull LinearLayout linearLayout3,
            @NonNull LinearLayout linearLayout4,
            @NonNull LinearLayout linearLayout5,
            @NonNull LinearLayout linearLayout6,
            @NonNull LinearLayout linearLayout7,
            @NonNull RecyclerView recyclerView1,
            @NonNull RecyclerView recyclerView2,
            @NonNull RecyclerView recyclerView3,
            @NonNull CircularProgressIndicator progressIndicator,
            @NonNull RelativeLayout relativeLayout2,
            @NonNull LinearLayout linearLayout8,
            @NonNull RelativeLayout relativeLayout3,
            @NonNull LinearLayout linearLayout9,
            @NonNull RecyclerView recyclerView4,
            @NonNull TextView textView1,
            @NonNull TextView textView2,
            @NonNull TextView textView3,
            @NonNull TextView textView4,
            @NonNull TextView textView5,
            @NonNull TextView textView6,
            @NonNull TextView textView7,
            @NonNull TextView textView8,
            @NonNull TextView textView9,
            @NonNull TextView textView10,
            @NonNull TextView textView11,
            @NonNull TextView textView12,
            @NonNull View divider1,
            @NonNull View divider2) {
        // Stores the root as given, so every field refers to a live view inside that hierarchy.
        this.rootLayout = rootView;
        this.frameLayout1 = frameLayout1;
        this.imageView1 = imageView1;
        this.imageView2 = imageView2;
        this.imageView3 = imageView3;
        this.imageView4 = imageView4;
        this.frameLayout2 = frameLayout2;
        this.imageView5 = imageView5;
        this.imageView6 = imageView6;
        this.imageView7 = imageView7;
        this.imageView8 = imageView8;
        this.imageView9 = imageView9;
        this.imageView10 = imageView10;
        this.imageView11 = imageView11;
        this.imageView12 = imageView12;
        this.imageView13 = imageView13;
        this.imageView14 = imageView14;
        this.imageView15 = imageView15;
        this.imageView16 = imageView16;
        this.imageView17 = imageView17;
        this.linearLayout1 = linearLayout1;
        this.linearLayout2 = linearLayout2;
        this.linearLayout3 = linearLayout3;
        this.linearLayout4 = linearLayout4;
        this.linearLayout5 = linearLayout5;
        this.linearLayout6 = linearLayout6;
        this.linearLayout7 = linearLayout7;
        this.recyclerView1 = recyclerView1;
        this.recyclerView2 = recyclerView2;
        this.recyclerView3 = recyclerView3;
        this.progressIndicator = progressIndicator;
        this.relativeLayout2 = relativeLayout2;
        this.linearLayout8 = linearLayout8;
        this.relativeLayout3 = relativeLayout3;
        this.linearLayout9 = linearLayout9;
        this.recyclerView4 = recyclerView4;
        this.textView1 = textView1;
        this.textView2 = textView2;
        this.textView3 = textView3;
        this.textView4 = textView4;
        this.textView5 = textView5;
        this.textView6 = textView6;
        this.textView7 = textView7;
        this.textView8 = textView8;
        this.textView9 = textView9;
        this.textView10 = textView10;
        this.textView11 = textView11;
        this.textView12 = textView12;
        this.divider1 = divider1;
        this.divider2 = divider2;
        // The second group is resolved with View.findViewById on the root, which matches the root
        // itself and any depth below it. Unlike the checks in bind, nothing here throws when an id
        // is absent: the field gets null instead of an exception.
        this.btnRemix = rootView.findViewById(R.id.btn_remix);
        this.btnReport = rootView.findViewById(R.id.btn_report);
        this.btnSave = rootView.findViewById(R.id.btn_save);
        this.btnShare = rootView.findViewById(R.id.btn_share);
        this.communityLoading = rootView.findViewById(R.id.community_loading);
        this.imgBg = rootView.findViewById(R.id.img_bg);
        this.imgBgMohu = rootView.findViewById(R.id.img_bg_mohu);
        this.imgPlatform1 = rootView.findViewById(R.id.img_platform_1);
        this.imgPlatform2 = rootView.findViewById(R.id.img_platform_2);
        this.imgPlatform3 = rootView.findViewById(R.id.img_platform_3);
        this.ivHd = rootView.findViewById(R.id.iv_hd);
        this.llCartoonType = rootView.findViewById(R.id.ll_cartoon_type);
        this.lltHdRenderfail = rootView.findViewById(R.id.llt_hd_renderfail);
        this.lvRemixed = rootView.findViewById(R.id.lv_remixed);
        // R.id.progressBar is a different id from R.id.progress_bar, which bind uses for
        // progressIndicator.
        this.progressBar = rootView.findViewById(R.id.progressBar);
        this.rlMojiworld = rootView.findViewById(R.id.rl_mojiworld);
        this.rlVideo = rootView.findViewById(R.id.rl_video);
        this.rltPp = rootView.findViewById(R.id.rlt_pp);
        this.rlvHeadlistview = rootView.findViewById(R.id.rlv_headlistview);
        this.tvJpg = rootView.findViewById(R.id.tv_jpg);
        this.tvLikenumbers = rootView.findViewById(R.id.tv_likenumbers);
        this.tvRemoveWatermark = rootView.findViewById(R.id.tv_remove_watermark);
        this.tvVideo = rootView.findViewById(R.id.tv_video);
        this.vHd = rootView.findViewById(R.id.v_hd);
    }

    /**
     * Returns the view given to bind. For a binding made by inflate, that is the inflated layout
     * root, attached to a parent only when attachToParent was true.
     */
    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Inflates without a parent. The root element's layout_ attributes are then not resolved
     * against any container, and the view stays detached.
     */
    @NonNull
    public static ActSocialdetailBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Precondition: parent must be non-null whenever attachToParent is true, because it is
     * dereferenced at the addView call.
     */
    @NonNull
    public static ActSocialdetailBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches on its own. A non-null parent here only supplies LayoutParams
        // for the root element. Attaching is done explicitly below so that bind always receives
        // the layout root and not the parent, which inflate would return if asked to attach.
        View root = inflater.inflate(R.layout.act_socialdetail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs after the view has been added, so a missing-id exception leaves the root
        // already attached to parent.
        return bind(root);
    }

    /**
     * Resolves each required child in a fixed order and stops at the first one that is absent.
     * When several are missing, the order decides which id the exception reports.
     */
    @NonNull
    public static ActSocialdetailBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it still names the view that
        // was not found.
        int id;
        // Labeled block: every break missingId skips the return at the end of the block and falls
        // through to the throw below it, which is the only other way out.
        missingId: {
            id = R.id.socialdetail_frame_layout1;
            // findChildViewById searches the children of rootView, not rootView itself, and
            // returns null when rootView is not a ViewGroup; in that case this first lookup
            // already fails and the message names socialdetail_frame_layout1.
            FrameLayout frameLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout1 == null) {
                break missingId;
            }

            id = R.id.socialdetail_image_view1;
            ImageView imageView1 = ViewBindings.findChildViewById(rootView, id);
            if (imageView1 == null) {
                break missingId;
            }

            // Several ids in this chain lack the socialdetail_ prefix: btn_save_share here, and
            // later play_image, head_avatar, progress_bar and tv_recreate. Renaming one in the
            // layout means renaming its R.id reference here too, or this class no longer compiles.
            id = R.id.btn_save_share;
            ImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
            if (imageView2 == null) {
                break missingId;
            }

            id = R.id.play_image;
            ImageView imageView3 = ViewBindings.findChildViewById(rootView, id);
            if (imageView3 == null) {
                break missingId;
            }

            id = R.id.socialdetail_image_view4;
            ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = R.id.socialdetail_frame_layout2;
            FrameLayout frameLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (frameLayout2 == null) {
                break missingId;
            }

            id = R.id.socialdetail_image_view5;
            ImageView imageView5 = ViewBindings.findChildViewById(rootView, id);
            if (imageView5 == null) {
                break missingId;
            }

            id = R.id.socialdetail_image_view6;
            ImageView imageView6 = ViewBindings.findChildViewById(rootView, id);
            if (imageView6 == null) {
                break missingId;
            }

            id = R.id.socialdetail_image_view7;
            ImageView imageView7 = ViewBindings.findChildViewById(rootView, id);
            if (imageView7 == null) {
                break missingId;
            }

            id = R.id.socialdetail_image_view8;
            ImageView imageView8 = ViewBindings.findChildViewById(rootView, id);
            if (imageView8 == null) {
                break missingId;
            }

            // imageView9 takes the view under R.id.head_avatar, so the field name gives no hint of
            // what the layout puts there.
            id = R.id.head_avatar;
            ImageView imageView9 = ViewBindings.findChildViewById(rootView, id);
            if (imageView9 == null) {
                break missingId;
            }

            id = R.id.socialdetail_image_view10;
            ImageView imageView10 = ViewBindings.findChildViewById(rootView, id);
            if (imageView10 == null) {
                break missingId;
            }

            id = R.id.socialdetail_image_view11;
            ImageView imageView11 = ViewBindings.findChildViewById(rootView, id);
            if (imageView11 == null) {
                break missingId;
            }

            id = R.id.socialdetail_image_view12;
            ImageView imageView12 = ViewBindings.findChildViewById(rootView, id);
            if (imageView12 == null) {
                break missingId;
            }

            id = R.id.socialdetail_image_view13;
            ImageView imageView13 = ViewBindings.findChildViewById(rootView, id);
            if (imageView13 == null) {
                break missingId;
            }

            id = R.id.socialdetail_image_view14;
            ImageView imageView14 = ViewBindings.findChildViewById(rootView, id);
            if (imageView14 == null) {
                break missingId;
            }

            id = R.id.socialdetail_image_view15;
            ImageView imageView15 = ViewBindings.findChildViewById(rootView, id);
            if (imageView15 == null) {
                break missingId;
            }

            id = R.id.socialdetail_image_view16;
            ImageView imageView16 = ViewBindings.findChildViewById(rootView, id);
            if (imageView16 == null) {
                break missingId;
            }

            id = R.id.socialdetail_image_view17;
            ImageView imageView17 = ViewBindings.findChildViewById(rootView, id);
            if (imageView17 == null) {
                break missingId;
            }

            id = R.id.socialdetail_linear_layout1;
            LinearLayout linearLayout1 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout1 == null) {
                break missingId;
            }

            id = R.id.socialdetail_linear_layout2;
            LinearLayout linearLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout2 == null) {
                break missingId;
            }

            id = R.id.socialdetail_linear_layout3;
            LinearLayout linearLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout3 == null) {
                break missingId;
            }

            id = R.id.socialdetail_linear_layout4;
            LinearLayout linearLayout4 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout4 == null) {
                break missingId;
            }

            id = R.id.socialdetail_linear_layout5;
            LinearLayout linearLayout5 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout5 == null) {
                break missingId;
            }

            id = R.id.socialdetail_linear_layout6;
            LinearLayout linearLayout6 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout6 == null) {
                break missingId;
            }

            id = R.id.socialdetail_linear_layout7;
            LinearLayout linearLayout7 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout7 == null) {
                break missingId;
            }

            id = R.id.socialdetail_recycler_view1;
            RecyclerView recyclerView1 = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView1 == null) {
                break missingId;
            }

            id = R.id.socialdetail_recycler_view2;
            RecyclerView recyclerView2 = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView2 == null) {
                break missingId;
            }

            id = R.id.socialdetail_recycler_view3;
            RecyclerView recyclerView3 = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView3 == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            // The result is assigned as CircularProgressIndicator. If the view under
            // R.id.progress_bar is some other class, the assignment throws ClassCastException
            // instead of reaching the null check.
            CircularProgressIndicator progressIndicator = ViewBindings.findChildViewById(rootView, id);
            if (progressIndicator == null) {
                break missingId;
            }

            id = R.id.socialdetail_relative_layout2;
            RelativeLayout relativeLayout2 = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout2 == null) {
                break missingId;
            }

            id = R.id.socialdetail_linear_layout8;
            LinearLayout linearLayout8 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout8 == null) {
                break missingId;
            }

            id = R.id.socialdetail_relative_layout3;
            RelativeLayout relativeLayout3 = ViewBindings.findChildViewById(rootView, id);
            if (relativeLayout3 == null) {
                break missingId;
            }

            id = R.id.socialdetail_linear_layout9;
            LinearLayout linearLayout9 = ViewBindings.findChildViewById(rootView, id);
            if (linearLayout9 == null) {
                break missingId;
            }

            id = R.id.socialdetail_recycler_view4;
            RecyclerView recyclerView4 = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView4 == null) {
                break missingId;
            }

            id = R.id.socialdetail_text_view1;
            TextView textView1 = ViewBindings.findChildViewById(rootView, id);
            if (textView1 == null) {
                break missingId;
            }

            id = R.id.socialdetail_text_view2;
            TextView textView2 = ViewBindings.findChildViewById(rootView, id);
            if (textView2 == null) {
                break missingId;
            }

            id = R.id.socialdetail_text_view3;
            TextView textView3 = ViewBindings.findChildViewById(rootView, id);
            if (textView3 == null) {
                break missingId;
            }

            id = R.id.socialdetail_text_view4;
            TextView textView4 = ViewBindings.findChildViewById(rootView, id);
            if (textView4 == null) {
                break missingId;
            }

            id = R.id.socialdetail_text_view5;
            TextView textView5 = ViewBindings.findChildViewById(rootView, id);
            if (textView5 == null) {
                break missingId;
            }

            id = R.id.socialdetail_text_view6;
            TextView textView6 = ViewBindings.findChildViewById(rootView, id);
            if (textView6 == null) {
                break missingId;
            }

            // textView7 is found under R.id.tv_recreate, the only text view in this chain outside
            // the socialdetail_text_view numbering.
            id = R.id.tv_recreate;
            TextView textView7 = ViewBindings.findChildViewById(rootView, id);
            if (textView7 == null) {
                break missingId;
            }

            id = R.id.socialdetail_text_view8;
            TextView textView8 = ViewBindings.findChildViewById(rootView, id);
            if (textView8 == null) {
                break missingId;
            }

            id = R.id.socialdetail_text_view9;
            TextView textView9 = ViewBindings.findChildViewById(rootView, id);
            if (textView9 == null) {
                break missingId;
            }

            id = R.id.socialdetail_text_view10;
            TextView textView10 = ViewBindings.findChildViewById(rootView, id);
            if (textView10 == null) {
                break missingId;
            }

            id = R.id.socialdetail_text_view11;
            TextView textView11 = ViewBindings.findChildViewById(rootView, id);
            if (textView11 == null) {
                break missingId;
            }

            id = R.id.socialdetail_text_view12;
            TextView textView12 = ViewBindings.findChildViewById(rootView, id);
            if (textView12 == null) {
                break missingId;
            }

            id = R.id.socialdetail_divider1;
            View divider1 = ViewBindings.findChildViewById(rootView, id);
            if (divider1 == null) {
                break missingId;
            }

            // Last required lookup. Passing it is the only way to reach the return below.
            id = R.id.socialdetail_divider2;
            View divider2 = ViewBindings.findChildViewById(rootView, id);
            if (divider2 == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so binding a view whose root is another type
            // throws ClassCastException here, even if every child was found.
            return new ActSocialdetailBinding((RelativeLayout) rootView, frameLayout1, imageView1,
                    imageView2, imageView3, imageView4, frameLayout2, imageView5, imageView6,
                    imageView7, imageView8, imageView9, imageView10, imageView11, imageView12,
                    imageView13, imageView14, imageView15, imageView16, imageView17, linearLayout1,
                    linearLayout2, linearLayout3, linearLayout4, linearLayout5, linearLayout6,
                    linearLayout7, recyclerView1, recyclerView2, recyclerView3, progressIndicator,
                    relativeLayout2, linearLayout8, relativeLayout3, linearLayout9, recyclerView4,
                    textView1, textView2, textView3, textView4, textView5, textView6, textView7,
                    textView8, textView9, textView10, textView11, textView12, divider1, divider2);
        }
        // Converts the failing id to its full resource name for the message. For example, if only
        // socialdetail_divider2 is absent, every earlier lookup passes, id still holds
        // R.id.socialdetail_divider2, and the message ends in the package-qualified name
        // id/socialdetail_divider2.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException signals the absent view, and its message carries the readable
        // resource name, not the numeric id.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
