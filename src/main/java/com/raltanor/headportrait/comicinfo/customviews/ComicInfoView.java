/*
 * Custom RelativeLayout that shows a comic's description, a favorite toggle and two entry points
 * into the comic detail screen. bindComic fills the text from the resource item, tags the view
 * with the comic id and asks FavoriteUtil for the favorite state. Its callbacks, and those of
 * later add or cancel requests, only touch the UI while the tag still holds that id. Adding a
 * favorite goes through a login prompt and VisitorAccountManager; removing one goes either
 * straight to FavoriteUtil or through a confirm dialog. setActivity must be called before any
 * click, because the dialogs and the detail screen launch use that activity.
 */
package com.raltanor.headportrait.comicinfo.customviews;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.raltanor.events.facebookevent.FBEvent;
import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.MyActivityGroup;
import com.raltanor.headportrait.activities.fragments.NewChangeBodyFragment;
import com.raltanor.headportrait.changebody.ChangeBodyViewPagerAdapter;
import com.raltanor.headportrait.comic.ComicClassification;
import com.raltanor.headportrait.comicinfo.FavoriteUtil;
import com.raltanor.headportrait.comicinfo.activities.ComicInfoActivity;
import com.raltanor.headportrait.community.util.UIUtil;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.FBEventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.UserInfoManager;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogClickListener;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.SystemBlackToast;
import com.raltanor.networks.ServerErrorTypes;
import com.raltanor.renders.entities.ResourceDataItem;
import com.raltanor.utils.Util;

import java.util.ArrayList;
import java.util.List;

public class ComicInfoView extends RelativeLayout
{
    private final LayoutInflater inflater;
    private final TextView       descText;
    private final View           commitButton;
    private final View           descLayout;
    private final View           praiseView;
    private final int            defaultBottomMargin;
    /**
     * Not assigned anywhere in this class; ContentVisibilityRunnable reads it through its view
     * field.
     */
    View contentView;
    private ResourceDataItem resourceItem;
    private Activity activity;

    /**
     * Inflates the shared layout and caches the description, favorite and description-block views
     * that later binding and sliding use.
     */
    public ComicInfoView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        inflater = LayoutInflater.from(context);
        // The layout is inflated with attachToRoot false and then added explicitly, so it fills
        // this view with MATCH_PARENT in both directions.
        View inflate = inflater.inflate(R.layout.comic_info_incomic_layout, this, false);
        addView(inflate, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        descText = (TextView) inflate.findViewById(R.id.comic_desc_full_tv);
        praiseView = inflate.findViewById(R.id.comic_praise_iv);
        descLayout = inflate.findViewById(R.id.comic_desc_layout);
        // The margin from the layout file is kept so slideDescLayout can restore it when called
        // with 0. The cast needs the description block's parent to be a RelativeLayout.
        defaultBottomMargin = ((LayoutParams) descLayout.getLayoutParams()).bottomMargin;
        // Both this area and the commit button open the detail screen; they differ only in the
        // event they log.
        findViewById(R.id.full_con).setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MCEventManager.inst.EventLog(EventTypes.Comic_Btn_Feeling);
                openComicInfo();
            }
        });

        commitButton = findViewById(R.id.commit_btn);
        commitButton.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                MCEventManager.inst.EventLog(EventTypes.Comic_Btn_Info);
                openComicInfo();
            }
        });
    }

    public void setActivity(Activity activity)
    {
        this.activity = activity;
    }

    /**
     * Call again each time the view is reused for another comic. needShowTips and
     * needAdditionalAnimation are not read here.
     */
    public void bindComic(final String comicId, final ResourceDataItem resourceItem, final boolean needShowTips, final boolean needAdditionalAnimation)
    {
        this.resourceItem = resourceItem;
        if (resourceItem != null && resourceItem.detail != null && !resourceItem.detail.isEmpty())
        {
            // Only the two-character sequence backslash plus n is replaced. For example, text
            // stored as line1\nline2 is shown on two lines.
            String desc = resourceItem.detail.replace("\\n", "\n");//将转义的换行符替换为真实换行
            descText.setText(desc);
        }
        else
        {
            descText.setText(getResources().getText(R.string.comics_picdetails_comment_hint));
        }

        // The favorite icon stays hidden until the favorite check answers. Success and failure
        // both reveal it, so it is never left hidden after a reply that passes the tag check.
        praiseView.setVisibility(View.INVISIBLE);
        setTag(comicId);//设置TAG，防止进行实际收藏数据接口回调进行ＵＩ操作时，造成与当前cell持有漫画ＩＤ数据不一致
        List<String> list = new ArrayList<>();
        list.add(comicId);
        FavoriteUtil.checkFavorites(getContext(), list, true, new FavoriteUtil.OnCallback()
        {
            @Override
            public void onSucess()
            {
                // The tag is compared by identity with the comicId captured for this bind. A reply
                // that arrives after the view has been rebound to another comic is therefore
                // dropped.
                if (comicId == getTag())
                {
                    updateFavoriteState();
                }
            }

            @Override
            public void onFail(ServerErrorTypes type)
            {
                if (comicId == getTag())
                {
                    updateFavoriteState();
                }
            }

            // The selected state mirrors FavoriteUtil.isFavorite at the time of the reply. The
            // click listener is installed only after that, so taps before the reply do nothing.
            private void updateFavoriteState()
            {
                praiseView.setVisibility(View.VISIBLE);
                praiseView.setEnabled(true);
                praiseView.setSelected(FavoriteUtil.isFavorite(comicId));
                praiseView.setOnClickListener(new OnClickListener()
                {@Override
                public void onClick(View v)
                {
                    if (praiseView.isSelected())
                    {//点击时处于选中状态，则将该漫画移除收藏
                        // A confirm dialog is used only when the current classification's theme id
                        // is -2 and the comic source is DEFAULT. In every other case the favorite
                        // is cancelled at once without asking.
                        boolean isPraise = (int)ComicClassification.classifications.get(NewChangeBodyFragment.currentClassIndex).getComicTheme().getId() == -2 && MyActivityGroup.comicSource == MyActivityGroup.TypeComicSource.DEFAULT;
                        boolean canDelete = isPraise;
                        if(canDelete)
                        {
                            confirmRemoveFavorite(comicId);
                        }
                        else
                        {
                            if (!GetPhoneInfo.isNetworkConnected())
                            {
                                UIUtil.ShowNoNetwork();
                                return;
                            }
                            if (ComicInfoView.this.resourceItem != null && ComicInfoView.this.resourceItem.resourceLst != null)
                            {
                                FBEvent.logFBEvent(FBEventTypes.Caricature_Like_Cancel, ComicInfoView.this.resourceItem.resourceLst.Name);
                            }
                            // No UI change happens on failure, so the icon stays selected if the
                            // server rejects the cancel.
                            FavoriteUtil.cancelFavorite(getContext(), comicId, new FavoriteUtil.OnCallback()
                            {
                                @Override
                                public void onSucess()
                                {
                                    if (comicId == getTag())
                                    {
                                        praiseView.setSelected(false);
                                    }
                                }

                                @Override
                                public void onFail(ServerErrorTypes type)
                                {

                                }
                            }, false);
                        }
                    }
                    else
                    {
                        if (!GetPhoneInfo.isNetworkConnected())
                        {
                            UIUtil.ShowNoNetwork();
                            return;
                        }
                        // The stored isLogin flag decides whether the login prompt is skipped.
                        // Confirming the prompt and being logged in both lead to
                        // addFavoriteAfterLogin.
                        if (SharedPreferencesManager.getInstance().getBoolean("isLogin"))
                        {
                            addFavoriteAfterLogin(comicId);
                        }
                        else
                        {
                            MaterialDialogUtils.showMessageDialog(activity, getResources().getString(R.string.comics_logintoaccessfavorites_popupheader),
                                    getResources().getString(R.string.comics_logintoaccessfavorites_cancel_btn), getResources().getString(R.string.comics_logintoaccessfavorites_login_btn),
                                    new MaterialDialogClickListener()
                            {
                                @Override
                                public void ConfirmClick(DialogInterface dialog, int which)
                                {
                                    addFavoriteAfterLogin(comicId);
                                }

                                @Override
                                public void CancelClick(DialogInterface dialog, int which)
                                {
                                    return;
                                }
                            });

                        }
                    }
                }
                });
            }
        }, false);
    }

    /**
     * Confirming here checks the network, logs the event and cancels the favorite. On success it
     * also reloads the current class in NewChangeBodyFragment, which must already have an
     * instance.
     */
    private void confirmRemoveFavorite(final String comicId)
    {
        MaterialDialogUtils.createBuilder(activity)
                .setTitle(R.string.comics_removefromfavorites_popup_header)
                .setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        MCEventManager.inst.EventLog(EventTypes.Comic_Favorite_Btn_Cancel);
                    }
                }).setPositiveButton(R.string.btn_set_ok, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which)
            {
                if (!GetPhoneInfo.isNetworkConnected())
                {
                    UIUtil.ShowNoNetwork();
                    return;
                }
                MCEventManager.inst.EventLog(EventTypes.Comic_Favorite_Btn_Ok, comicId);
                if (resourceItem != null && resourceItem.resourceLst != null)
                {
                    FBEvent.logFBEvent(FBEventTypes.Caricature_Like_Cancel, resourceItem.resourceLst.Name);
                }
                FavoriteUtil.cancelFavorite(getContext(), comicId, new FavoriteUtil.OnCallback()
                {
                    @Override
                    public void onSucess()
                    {
                        if (comicId == getTag())
                        {
                            praiseView.setSelected(false);
                        }
                        // The reload runs even when the tag no longer matches, because the list
                        // may still show the removed comic.
                        NewChangeBodyFragment.instance.reloadCurrentClass();
                    }

                    @Override
                    public void onFail(ServerErrorTypes type)
                    {

                    }
                }, false);
            }
        }).show();
    }

    /**
     * The event logging and the add request happen only inside the success callback of
     * visitorOperate, which receives the CollectComic login format.
     */
    private void addFavoriteAfterLogin(final String comicId)
    {
        VisitorAccountManager.getInstance().visitorOperate(activity, VisitorAccountManager.ShowLoginFormat.CollectComic, new TargetPointLoginSuccessCallBack()
        {
            @Override
            public void success()
            {
                MCEventManager.inst.EventLog(EventTypes.Comic_Btn_Favorite, comicId, UserInfoManager.instance().getUserIntId());
                if (resourceItem != null && resourceItem.resourceLst != null)
                {
                    FBEvent.logFBEvent(FBEventTypes.Caricature_Like, resourceItem.resourceLst.Name);
                }
                FavoriteUtil.addFavorite(getContext(), comicId, true, new FavoriteUtil.OnCallback()
                {
                    @Override
                    public void onSucess()
                    {
                        // The first successful add across app runs shows a different toast and
                        // then sets fav_success_first. Every later add shows the normal toast.
                        if (!SharedPreferencesManager.getInstance().getBooleanWithDefault("fav_success_first", false))
                        {
                            new SystemBlackToast(getContext(), getResources().getString(R.string.comics_addfavorite_1sttime));
                            SharedPreferencesManager.getInstance().putBoolean("fav_success_first", true);
                        }
                        else
                        {
                            new SystemBlackToast(getContext(), getResources().getString(R.string.comics_addfavorite));
                        }
                        // The toast above is shown even if the view has moved on to another comic;
                        // only the icon change is guarded by the tag.
                        if (comicId == getTag())
                        {
                            praiseView.setSelected(true);
                        }
                    }

                    @Override
                    public void onFail(ServerErrorTypes type)
                    {
                    }
                });
            }
        });
    }

    @Override
    public void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
    }

    /**
     * The method returns silently when there is no activity group, when the current page holder is
     * missing or already loaded, or when there is no resource data. Only a missing network shows a
     * message.
     */
    private void openComicInfo()
    {
        if (MyActivityGroup.instance == null)
        {
            return;
        }
        ChangeBodyViewPagerAdapter.ViewHolder holder = MyActivityGroup.instance.getCurrentViewHolder();
        if (holder == null || holder.loaded)
        {
            return;
        }
        if (resourceItem == null || resourceItem.resourceLst == null)
        {
            return;
        }
        if (!GetPhoneInfo.isNetworkConnected())
        {
            UIUtil.ShowNoNetwork();
            return;
        }
        FBEvent.logFBEvent(FBEventTypes.Caricature_Infor_Entrance , resourceItem.resourceLst.Name);
        Intent intent = new Intent(activity, ComicInfoActivity.class);
        try
        {
            // The detail activity receives the resource list as JSON under PARAM_JSON. If
            // serialization throws, the activity is still started, just without that extra.
            intent.putExtra("PARAM_JSON", Util.toJSONString(resourceItem.resourceLst));
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        activity.startActivity(intent);
        // The detail screen slides in from the bottom while this screen stays in place.
        activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.slide_out_stay);

    }

    /**
     * A nonzero bottomMargin is applied and also hides the full_con area. A value of 0 restores
     * the margin captured at construction.
     */
    public void slideDescLayout(final int bottomMargin, Animation animation)
    {
        LayoutParams params = (LayoutParams) descLayout.getLayoutParams();
        params.bottomMargin = bottomMargin != 0 ? bottomMargin : defaultBottomMargin;
        descLayout.setLayoutParams(params);
        if (bottomMargin != 0)
        {
            findViewById(R.id.full_con).setVisibility(GONE);
        }
        if (animation != null)
        {
            descLayout.startAnimation(animation);
            // The animation is cleared once its duration has elapsed, so the block ends at the
            // position set by the layout params.
            descLayout.postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    descLayout.clearAnimation();
                    if (bottomMargin != 0)
                    {

                    }
                }
            }, animation.getDuration());
        }
    }
}
