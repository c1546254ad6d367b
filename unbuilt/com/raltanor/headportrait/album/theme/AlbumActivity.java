/*
 * Hosts a three-tab album screen, with tab codes 100, 200 and 300, where each tab shows one
 * fragment in the R.id.realtabcontent container, and runs a shared edit mode for selecting and
 * deleting items. onCreate reads the last tab from shared preferences, builds that tab's fragment
 * and wires every button. Later tab clicks find fragments by their tags and add, show or hide
 * them, and bindSelectListeners connects each fragment's selection callback to the delete button.
 * Edit state lives in a static flag read through isEditMode and changed through setEditMode, which
 * also swaps the header views. Most buttons are debounced by clickEnabled, which
 * unlockClicksDelayed sets back 500 ms later.
 */
package com.raltanor.headportrait.album.theme;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.fragments.BaseFragmentActivity;
import com.raltanor.headportrait.crash.CrashApplicationLike;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.language.control.InitAppLanguage;
import com.raltanor.headportrait.set.activity.PersonalCenterActivity;
import com.raltanor.headportrait.set.listener.TargetPointLoginSuccessCallBack;
import com.raltanor.headportrait.set.operators.VisitorAccountManager;
import com.raltanor.headportrait.statistics.GetPhoneInfo;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.PermissionHelper;
import com.raltanor.headportrait.utils.SharedPreferencesManager;
import com.raltanor.headportrait.utils.Util;

import java.util.HashMap;
import java.util.Locale;

/**
 * The tab code in currentType is the key to almost every branch here. 100 picks the cartoon
 * fragment (tag "album_cartoon"), 200 the emoticon fragment (tag "album_gif") and 300 the original
 * fragment (tag "album_original"). Any tab change must keep currentType, the tab highlight and the
 * visible fragment in step.
 */
public class AlbumActivity extends BaseFragmentActivity {

    /**
     * Static, so it is shared by every instance of this activity. onCreate overwrites it from the
     * "come_from_type" intent extra, and it becomes null when the launching intent has no such
     * extra.
     */
    public static String comeFromType = "come_from_entry";
    // 100 卡通视图, 200 表情视图, 300 原创视图
    private int currentType = 100;
    /**
     * Public static mode values that nothing in this class reads; edit state is kept in the static
     * editMode flag instead.
     */
    public static int modeSelect = 1;
    public static int modeEdit = 2;

    private TextView cartoonTab;
    private TextView emoticonTab;
    private TextView originalTab;
    private TextView backButton;
    private TextView cancelDeleteButton;
    private TextView selectedDeleteButton;
    private TextView setAlbumText;
    private ImageView editImage;
    /**
     * These three references are refreshed from the fragment manager by tag before most uses,
     * because a fragment kept in a field can be replaced or detached by a tab switch or by state
     * restoration.
     */
    private AlbumCartoonFragment cartoonFragment;
    private AlbumEmoticonFragment emoticonFragment;
    private AlbumOriginalFragment originalFragment;

    /**
     * fragmentTransaction is reassigned with beginTransaction before each tab switch, because a
     * transaction can be committed only once.
     */
    private FragmentManager fragmentManager;
    private FragmentTransaction fragmentTransaction;

    /**
     * Neither constant is read anywhere in this class; tabs are told apart by the 100/200/300
     * codes.
     */
    private final int typeCartoonId = 1, typeEmoticonId = 2;
    /**
     * Debounce flag. Guarded handlers return at once while it is false, and unlockRunnable sets it
     * back to true 500 ms after unlockClicksDelayed is called.
     */
    private boolean clickEnabled = true;// 点击事件是否会执行

    /**
     * An anonymous Handler built with no Looper argument, so it binds to the looper of the thread
     * that constructs the activity. Only unlockClicksDelayed uses it, to post unlockRunnable.
     */
    public Handler handler = new Handler() {
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The locale is set up and resources are updated before setContentView, so the layout is
        // inflated from the updated resources.
        InitAppLanguage.initLanguage(Locale.getDefault().toString());
        InitAppLanguage.updateResources(this.getResources());
        MCEventManager.instance.prepare();
        MCEventManager.instance.onPageCreate(this.getClass());
        setContentView(R.layout.album_main);
        // Registers this activity in a list kept by CrashApplicationLike; saveInfoAndExit in the
        // exit menu item belongs to the same class.
        CrashApplicationLike.activities.add(this);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // Only 100 and 200 are accepted from the stored value. Anything else, including 300, falls
        // back to 100, so a stored 300 opens on the cartoon tab.
        currentType = SharedPreferencesManager.getInstance().getInt("ENTER_POR_CURRENT_TYPE");
        if (currentType != 100 && currentType != 200)
            currentType = 100;
        comeFromType = getIntent().getStringExtra("come_from_type");
        cartoonTab = (TextView) findViewById(R.id.album_iv_cartoon);
        emoticonTab = (TextView) findViewById(R.id.album_iv_emoticon);
        originalTab = (TextView) findViewById(R.id.album_iv_original);
        backButton = (TextView) findViewById(R.id.album_iv_back);
        cancelDeleteButton = (TextView) findViewById(R.id.album_cancel_delete);
        selectedDeleteButton = (TextView) findViewById(R.id.album_seleted_delete);
        editImage = (ImageView) findViewById(R.id.album_edit_img);
        setAlbumText = (TextView) findViewById(R.id.set_album_text);
        // Sync the header with the static edit flag right away. That flag outlives this instance,
        // so a recreated activity can start with the edit views shown.
        updateEditViews(isEditMode());

        // On restoration, onSaveInstanceState stored the live fragments under these keys; they are
        // fetched here only so that they can be removed below.
        if (savedInstanceState != null) {
            cartoonFragment = (AlbumCartoonFragment) fragmentManager.getFragment(savedInstanceState, "cartoonFragment");
            emoticonFragment = (AlbumEmoticonFragment) fragmentManager.getFragment(savedInstanceState, "emoticonFragment");
            originalFragment = (AlbumOriginalFragment) fragmentManager.getFragment(savedInstanceState, "originalFragment");
        }
        // Restored fragments are removed in the same transaction that adds a fresh fragment for
        // currentType. After a restore, only one newly built fragment remains in the container.
        if (cartoonFragment != null) {
            fragmentTransaction.remove(cartoonFragment);
        }
        if (emoticonFragment != null) {
            fragmentTransaction.remove(emoticonFragment);
        }
        if (originalFragment != null) {
            fragmentTransaction.remove(originalFragment);
        }
        // Clearing the bundle once the fragment references have been read keeps the restored
        // entries from being used again by anything that reads savedInstanceState later.
        if (savedInstanceState != null)
            savedInstanceState.clear();
        // Each branch adds the chosen tab's fragment under its lookup tag, with the init listener
        // that mirrors its selection state onto editImage, and then paints the tab strip: the
        // active tab gets the tab_line background and the #fa9c14 text color, and the others are
        // cleared to #a3a4a8.
        if (currentType == 100) {
            cartoonFragment = new AlbumCartoonFragment();
            cartoonFragment.setInitListener(cartoonListener);
            fragmentTransaction.add(R.id.realtabcontent, cartoonFragment, "album_cartoon");
            fragmentTransaction.commit();
            cartoonTab.setBackgroundResource(R.drawable.tab_line);
            cartoonTab.setTextColor(Color.parseColor("#fa9c14"));
            // View.setBackground exists from API 16 onward. Below that, setBackgroundResource(0)
            // is used to remove the background instead.
            if (GetPhoneInfo.getSdkVersion() >= 16) {
                emoticonTab.setBackground(null);
                originalTab.setBackground(null);
            } else {
                emoticonTab.setBackgroundResource(0);
                originalTab.setBackgroundResource(0);
            }
            emoticonTab.setTextColor(Color.parseColor("#a3a4a8"));
            originalTab.setTextColor(Color.parseColor("#a3a4a8"));
        } else if (currentType == 200) {
            emoticonFragment = new AlbumEmoticonFragment();
            emoticonFragment.setInitListener(emoticonListener);
            fragmentTransaction.add(R.id.realtabcontent, emoticonFragment, "album_gif");
            fragmentTransaction.commit();
            if (GetPhoneInfo.getSdkVersion() >= 16) {
                cartoonTab.setBackground(null);
                originalTab.setBackground(null);
            } else {
                cartoonTab.setBackgroundResource(0);
                originalTab.setBackgroundResource(0);
            }
            cartoonTab.setTextColor(Color.parseColor("#a3a4a8"));
            originalTab.setTextColor(Color.parseColor("#a3a4a8"));
            emoticonTab.setBackgroundResource(R.drawable.tab_line);
            emoticonTab.setTextColor(Color.parseColor("#fa9c14"));
        } else if (currentType == 300) {
            originalFragment = new AlbumOriginalFragment();
            originalFragment.setInitListener(originalListener);
            fragmentTransaction.add(R.id.realtabcontent, originalFragment, "album_original");
            fragmentTransaction.commit();
            originalTab.setBackgroundResource(R.drawable.tab_line);
            originalTab.setTextColor(Color.parseColor("#fa9c14"));
            if (GetPhoneInfo.getSdkVersion() >= 16) {
                cartoonTab.setBackground(null);
                emoticonTab.setBackground(null);
            } else {
                cartoonTab.setBackgroundResource(0);
                emoticonTab.setBackgroundResource(0);
            }
            cartoonTab.setTextColor(Color.parseColor("#a3a4a8"));
            emoticonTab.setTextColor(Color.parseColor("#a3a4a8"));
        }

        // Edit button: first enters edit mode, and a second press while editing goes through
        // confirmDelete. Nothing happens when the current tab's static data list is null or empty,
        // so an empty album cannot enter edit mode.
        editImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!clickEnabled)
                    return;
                // Lock further clicks at once and schedule the unlock, so a quick double tap
                // cannot both enter edit mode and start a delete.
                clickEnabled = false;
                unlockClicksDelayed();
                cartoonFragment = (AlbumCartoonFragment) fragmentManager.findFragmentByTag("album_cartoon");
                emoticonFragment = (AlbumEmoticonFragment) fragmentManager.findFragmentByTag("album_gif");
                originalFragment = (AlbumOriginalFragment) fragmentManager.findFragmentByTag("album_original");
                boolean hasData = false;
                // Each tab's data lives in a static field on its fragment class (gifBeans for 200,
                // messages for 100 and 300). An unknown tab code counts as having data.
                if (currentType == 200) {
                    if (AlbumEmoticonFragment.gifBeans != null
                            && AlbumEmoticonFragment.gifBeans.size() > 0) {
                        hasData = true;
                    }
                } else if (currentType == 100) {
                    if (AlbumCartoonFragment.messages != null
                            && AlbumCartoonFragment.messages.size() > 0) {
                        hasData = true;
                    }
                } else if (currentType == 300) {
                    if (AlbumOriginalFragment.messages != null
                            && AlbumOriginalFragment.messages.size() > 0) {
                        hasData = true;
                    }
                } else {
                    hasData = true;
                }
                if (hasData) {
                    if (!isEditMode()) {
                        startEditing();
                    } else
                        confirmDelete();
                }
            }
        });
        // Cancel leaves edit mode and asks only the current tab's fragment to clear its selection.
        // A tab whose fragment is not found by its tag is skipped.
        cancelDeleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                cartoonFragment = (AlbumCartoonFragment) fragmentManager.findFragmentByTag("album_cartoon");
                emoticonFragment = (AlbumEmoticonFragment) fragmentManager.findFragmentByTag("album_gif");
                originalFragment = (AlbumOriginalFragment) fragmentManager.findFragmentByTag("album_original");
                setEditMode(false);
                if (currentType == 100 && cartoonFragment != null) {
                    cartoonFragment.clearSelection();
                }
                if (currentType == 200 && emoticonFragment != null) {
                    emoticonFragment.clearSelection();
                }
                if (currentType == 300 && originalFragment != null) {
                    originalFragment.clearSelection();
                }
            }
        });
        // Delete button. It is visible only in edit mode, and it starts disabled until a selection
        // callback enables it. With data present it goes straight to confirmDelete, which shows
        // the confirmation dialog when something is selected.
        selectedDeleteButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!clickEnabled)
                    return;
                clickEnabled = false;
                unlockClicksDelayed();
                cartoonFragment = (AlbumCartoonFragment) fragmentManager.findFragmentByTag("album_cartoon");
                emoticonFragment = (AlbumEmoticonFragment) fragmentManager.findFragmentByTag("album_gif");
                originalFragment = (AlbumOriginalFragment) fragmentManager.findFragmentByTag("album_original");
                boolean hasData = false;
                if (currentType == 200) {
                    if (AlbumEmoticonFragment.gifBeans != null
                            && AlbumEmoticonFragment.gifBeans.size() > 0) {
                        hasData = true;
                    }
                } else if (currentType == 100) {
                    if (AlbumCartoonFragment.messages != null
                            && AlbumCartoonFragment.messages.size() > 0) {
                        hasData = true;
                    }
                } else if (currentType == 300) {
                    if (AlbumOriginalFragment.messages != null
                            && AlbumOriginalFragment.messages.size() > 0) {
                        hasData = true;
                    }
                } else {
                    hasData = true;
                }
                if (hasData) {
                    confirmDelete();
                }
            }
        });
        // Outside edit mode this logs the back event to both analytics channels and finishes. In
        // edit mode it acts like the cancel button and only leaves edit mode.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isEditMode()) {
                    HashMap<String, String> event = new HashMap<String, String>();
                    event.put("entry_album_back", "click");
                    Util.onSetJsonObjectEvent(AlbumActivity.this, "event_enter_album", "entry_album_back", event);
                    MCEventManager.instance.sendEvent(EventTypes.Album_Btn_Close);
                    finish();
                } else {
                    cartoonFragment = (AlbumCartoonFragment) fragmentManager.findFragmentByTag("album_cartoon");
                    emoticonFragment = (AlbumEmoticonFragment) fragmentManager.findFragmentByTag("album_gif");
                    originalFragment = (AlbumOriginalFragment) fragmentManager.findFragmentByTag("album_original");
                    setEditMode(false);
                    if (currentType == 100 && cartoonFragment != null) {
                        cartoonFragment.clearSelection();
                    }
                    if (currentType == 200 && emoticonFragment != null) {
                        emoticonFragment.clearSelection();
                    }
                    if (currentType == 300 && originalFragment != null) {
                        originalFragment.clearSelection();
                    }
                }
            }
        });
        // Cartoon tab. Edit mode is always turned off first, and a click on the tab already shown
        // just re-arms clickEnabled and returns, without reloading anything.
        cartoonTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!clickEnabled)
                    return;
                setEditMode(false);
                clickEnabled = false;
                if (currentType == 100) {
                    clickEnabled = true;
                    return;
                }
                MCEventManager.instance.sendEvent(EventTypes.Album_Btn_Comic);
                currentType = 100;
                cartoonTab.setBackgroundResource(R.drawable.tab_line);
                cartoonTab.setTextColor(Color.parseColor("#fa9c14"));
                if (GetPhoneInfo.getSdkVersion() >= 16) {
                    emoticonTab.setBackground(null);
                    originalTab.setBackground(null);
                } else {
                    emoticonTab.setBackgroundResource(0);
                    originalTab.setBackgroundResource(0);
                }
                emoticonTab.setTextColor(Color.parseColor("#a3a4a8"));
                originalTab.setTextColor(Color.parseColor("#a3a4a8"));
                // The tag lookups decide which path runs. If no cartoon fragment exists, a new one
                // is added and the others are hidden. Otherwise the visible fragments are hidden
                // and the cartoon fragment is either shown or added again.
                cartoonFragment = (AlbumCartoonFragment) fragmentManager.findFragmentByTag("album_cartoon");
                emoticonFragment = (AlbumEmoticonFragment) fragmentManager.findFragmentByTag("album_gif");
                originalFragment = (AlbumOriginalFragment) fragmentManager.findFragmentByTag("album_original");
                fragmentTransaction = fragmentManager.beginTransaction();
                if (cartoonFragment == null) {
                    AlbumCartoonFragment newFragment = new AlbumCartoonFragment();
                    newFragment.setInitListener(cartoonListener);
                    fragmentTransaction.add(R.id.realtabcontent, newFragment, "album_cartoon");

                    // Hiding uses isAdded here but isVisible in the other path, so an already
                    // hidden fragment is not hidden a second time.
                    if (emoticonFragment != null && emoticonFragment.isAdded())
                        fragmentTransaction.hide(emoticonFragment);
                    if (originalFragment != null && originalFragment.isAdded())
                        fragmentTransaction.hide(originalFragment);
                    fragmentTransaction.commit();
                    currentType = 100;
                    // The selection listener is bound again after the switch, because a newly
                    // found or created fragment has no listener from this activity yet.
                    bindSelectListeners();
                    unlockClicksDelayed();
                } else {
                    if (cartoonFragment != null && cartoonFragment.isVisible())
                        fragmentTransaction.hide(cartoonFragment);
                    if (emoticonFragment != null && emoticonFragment.isVisible())
                        fragmentTransaction.hide(emoticonFragment);
                    if (originalFragment != null && originalFragment.isVisible())
                        fragmentTransaction.hide(originalFragment);
                    if (!cartoonFragment.isAdded()) {
                        AlbumCartoonFragment newFragment = new AlbumCartoonFragment();
                        newFragment.setInitListener(cartoonListener);
                        fragmentTransaction.add(R.id.realtabcontent, newFragment, "album_cartoon");
                    } else
                        fragmentTransaction.show(cartoonFragment);
                    fragmentTransaction.commit();
                    currentType = 100;
                    // After the commit, the existing cartoon fragment reloads its pages and drops
                    // any selection left from an earlier edit session.
                    cartoonFragment.loadPages();
                    cartoonFragment.selectedMessages.clear();
                    bindSelectListeners();
                    unlockClicksDelayed();
                }
            }
        });
        // Emoticon tab. It follows the same flow as the cartoon tab, and it also calls
        // updateEditViews(false) directly, on top of the setEditMode(false) call, so the header
        // shows normal mode before the fragments are swapped.
        emoticonTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!clickEnabled)
                    return;
                setEditMode(false);
                clickEnabled = false;
                if (currentType == 200) {
                    clickEnabled = true;
                    return;
                }
                MCEventManager.instance.sendEvent(EventTypes.Album_Btn_Emoticon);
                currentType = 200;
                if (GetPhoneInfo.getSdkVersion() >= 16) {
                    cartoonTab.setBackground(null);
                    originalTab.setBackground(null);
                } else {
                    cartoonTab.setBackgroundResource(0);
                    originalTab.setBackgroundResource(0);
                }
                cartoonTab.setTextColor(Color.parseColor("#a3a4a8"));
                originalTab.setTextColor(Color.parseColor("#a3a4a8"));
                emoticonTab.setBackgroundResource(R.drawable.tab_line);
                emoticonTab.setTextColor(Color.parseColor("#fa9c14"));
                updateEditViews(false);
                cartoonFragment = (AlbumCartoonFragment) fragmentManager.findFragmentByTag("album_cartoon");
                emoticonFragment = (AlbumEmoticonFragment) fragmentManager.findFragmentByTag("album_gif");
                originalFragment = (AlbumOriginalFragment) fragmentManager.findFragmentByTag("album_original");
                fragmentTransaction = fragmentManager.beginTransaction();
                if (emoticonFragment == null) {
                    AlbumEmoticonFragment newFragment = new AlbumEmoticonFragment();
                    newFragment.setInitListener(emoticonListener);
                    fragmentTransaction.add(R.id.realtabcontent, newFragment, "album_gif");
                    if (cartoonFragment != null && cartoonFragment.isAdded())
                        fragmentTransaction.hide(cartoonFragment);
                    if (originalFragment != null && originalFragment.isAdded())
                        fragmentTransaction.hide(originalFragment);
                    fragmentTransaction.commit();
                    currentType = 200;
                    bindSelectListeners();
                    unlockClicksDelayed();
                } else {
                    if (cartoonFragment != null && cartoonFragment.isVisible())
                        fragmentTransaction.hide(cartoonFragment);
                    if (emoticonFragment != null && emoticonFragment.isVisible())
                        fragmentTransaction.hide(emoticonFragment);
                    if (originalFragment != null && originalFragment.isVisible())
                        fragmentTransaction.hide(originalFragment);
                    if (!emoticonFragment.isAdded()) {
                        AlbumEmoticonFragment newFragment = new AlbumEmoticonFragment();
                        newFragment.setInitListener(emoticonListener);
                        fragmentTransaction.add(R.id.realtabcontent, newFragment, "album_gif");
                    } else
                        fragmentTransaction.show(emoticonFragment);
                    fragmentTransaction.commit();
                    currentType = 200;
                    // Reloads the existing emoticon fragment's data once it is shown again.
                    emoticonFragment.refresh();
                    bindSelectListeners();
                    unlockClicksDelayed();
                }
            }
        });
        // Original tab. Leaving edit mode and the event report happen at once, but the actual
        // switch to tab 300 runs only inside the callback given to
        // VisitorAccountManager.visitorOperate.
        originalTab.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (!clickEnabled)
                    return;
                setEditMode(false);
                clickEnabled = false;
                if (currentType == 300) {
                    clickEnabled = true;
                    return;
                }
                MCEventManager.instance.sendEvent(EventTypes.Album_Btn_0riginal);
                VisitorAccountManager.getInstance().visitorOperate(AlbumActivity.this,
                        VisitorAccountManager.ShowLoginFormat.MyOriginal,
                        new TargetPointLoginSuccessCallBack() {
                            // Nothing here changes currentType or the tab strip until success
                            // runs, so currentType keeps its old value until the callback fires.
                            @Override
                            public void success() {
                                currentType = 300;
                                originalTab.setBackgroundResource(R.drawable.tab_line);
                                originalTab.setTextColor(Color.parseColor("#fa9c14"));
                                if (GetPhoneInfo.getSdkVersion() >= 16) {
                                    cartoonTab.setBackground(null);
                                    emoticonTab.setBackground(null);
                                } else {
                                    cartoonTab.setBackgroundResource(0);
                                    emoticonTab.setBackgroundResource(0);
                                }
                                cartoonTab.setTextColor(Color.parseColor("#a3a4a8"));
                                emoticonTab.setTextColor(Color.parseColor("#a3a4a8"));
                                cartoonFragment = (AlbumCartoonFragment) fragmentManager.findFragmentByTag("album_cartoon");
                                emoticonFragment = (AlbumEmoticonFragment) fragmentManager.findFragmentByTag("album_gif");
                                originalFragment = (AlbumOriginalFragment) fragmentManager.findFragmentByTag("album_original");
                                fragmentTransaction = fragmentManager.beginTransaction();
                                if (originalFragment == null) {
                                    AlbumOriginalFragment newFragment = new AlbumOriginalFragment();
                                    newFragment.setInitListener(originalListener);
                                    fragmentTransaction.add(R.id.realtabcontent, newFragment, "album_original");
                                    if (cartoonFragment != null && cartoonFragment.isAdded())
                                        fragmentTransaction.hide(cartoonFragment);
                                    if (emoticonFragment != null && emoticonFragment.isAdded())
                                        fragmentTransaction.hide(emoticonFragment);
                                    // commitAllowingStateLoss lets this commit go through even if
                                    // the activity's state has already been saved. A callback that
                                    // arrives later than the click can run into that case, where
                                    // plain commit would throw.
                                    fragmentTransaction.commitAllowingStateLoss();
                                    currentType = 300;
                                    bindSelectListeners();
                                    unlockClicksDelayed();
                                } else {
                                    if (cartoonFragment != null && cartoonFragment.isVisible())
                                        fragmentTransaction.hide(cartoonFragment);
                                    if (emoticonFragment != null && emoticonFragment.isVisible())
                                        fragmentTransaction.hide(emoticonFragment);
                                    if (originalFragment != null && originalFragment.isVisible())
                                        fragmentTransaction.hide(originalFragment);
                                    if (!originalFragment.isAdded()) {
                                        AlbumOriginalFragment newFragment = new AlbumOriginalFragment();
                                        newFragment.setInitListener(originalListener);
                                        fragmentTransaction.add(R.id.realtabcontent, newFragment, "album_original");
                                    } else
                                        fragmentTransaction.show(originalFragment);
                                    fragmentTransaction.commit();
                                    currentType = 300;
                                    // As with the cartoon tab, the existing fragment reloads its
                                    // pages and its leftover selection is cleared.
                                    originalFragment.loadPages();
                                    originalFragment.selectedMessages.clear();
                                    bindSelectListeners();
                                    unlockClicksDelayed();
                                }
                            }
                        });
                // Clicks are unlocked 500 ms after visitorOperate is called, whether or not
                // success ever runs. Otherwise the tabs would stay locked if no success callback
                // arrives.
                unlockClicksDelayed();
            }
        });
        // Binds selection listeners to whatever fragment onCreate added, so the delete button
        // reacts from the first selection.
        bindSelectListeners();
        // The permission check runs only after every view and listener has been wired.
        PermissionHelper.getInstance().checkPermissions(this);
    }

    /**
     * Listeners are bound before edit mode is turned on, so the first selection made in edit mode
     * already reaches the delete button. After that, the current fragment is reloaded:
     * reloadCurrentPage for 200, refreshSelection for 100 and 300. Nothing happens if the activity
     * is already in edit mode.
     */
    private void startEditing() {
        bindSelectListeners();
        if (!isEditMode()) {
            setEditMode(true);
            if (currentType == 200) {
                emoticonFragment.reloadCurrentPage();
            } else if (currentType == 100) {
                cartoonFragment.refreshSelection();
            } else if (currentType == 300) {
                originalFragment.refreshSelection();
            }
        }
    }

    /**
     * Swaps the header between normal and edit layouts. Entering edit mode also disables and
     * deselects the delete button until a selection callback turns it on. Leaving edit mode does
     * not touch its enabled state, because the button is hidden then.
     */
    private void updateEditViews(boolean inEditMode) {
        if (inEditMode) {
            backButton.setVisibility(View.INVISIBLE);
            editImage.setVisibility(View.INVISIBLE);
            cancelDeleteButton.setVisibility(View.VISIBLE);
            selectedDeleteButton.setVisibility(View.VISIBLE);
            setAlbumText.setVisibility(View.INVISIBLE);
            selectedDeleteButton.setEnabled(false);
            selectedDeleteButton.setSelected(false);
        } else {
            backButton.setVisibility(View.VISIBLE);
            editImage.setVisibility(View.VISIBLE);
            cancelDeleteButton.setVisibility(View.INVISIBLE);
            selectedDeleteButton.setVisibility(View.INVISIBLE);
            setAlbumText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Outside edit mode this only enters it, just as startEditing does. Inside edit mode it
     * reports the delete attempt and, when the current tab has a selection, asks for confirmation
     * before deleting. With nothing selected, it just leaves edit mode and resets the selection.
     */
    private void confirmDelete() {
        try {
            if (!isEditMode()) {
                setEditMode(true);
                if (currentType == 200) {
                    emoticonFragment.reloadCurrentPage();
                } else if (currentType == 100) {
                    cartoonFragment.refreshSelection();
                } else if (currentType == 300) {
                    originalFragment.refreshSelection();
                }
            } else {
                if (currentType == 200) {
                    // The analytics report has its own try block, so a failure while collecting
                    // the selected names is printed and does not stop the delete flow below.
                    try {
                        HashMap<String, String> event = new HashMap<String, String>();
                        event.put("entry_album_emoticon_delete", "click");
                        event.put("entry_album_emoticon_selected", emoticonFragment.getSelectedNames());
                        Util.onSetJsonObjectEvent(AlbumActivity.this, "event_enter_album", "entry_album_emoticon_delete", event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // For tab 200 the selection count comes from selectedGifs; tabs 100 and 300
                    // use selectedMessages.
                    if (emoticonFragment.selectedGifs.size() > 0) {
                        MaterialDialogUtils.create(this)
                                .setContent(R.string.dialog_makesure_cancel)
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Declining the dialog does not delete anything:
                                        // cancelEdit resets the selection and leaves edit mode.
                                        cancelEdit();

                                    }
                                })
                                .setPositiveButton(R.string.Ensure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // For emoticons the page is reloaded both before and after
                                        // the delete. Edit mode is turned off only at the end,
                                        // once the selection has been reset.
                                        emoticonFragment.reloadCurrentPage();
                                        emoticonFragment.deleteSelected();
                                        emoticonFragment.resetSelection();
                                        emoticonFragment.reloadCurrentPage();
                                        setEditMode(false);
                                    }
                                }).show();
                    } else {
                        setEditMode(false);
                        emoticonFragment.resetSelection();
                        emoticonFragment.reloadCurrentPage();
                    }
                } else if (currentType == 100) {
                    try {
                        HashMap<String, String> event = new HashMap<String, String>();
                        event.put("entry_album_cartoon_delete", "click");
                        event.put("entry_album_cartoon_selected", cartoonFragment.getSelectedNames());
                        Util.onSetJsonObjectEvent(AlbumActivity.this, "event_enter_album", "entry_album_cartoon_delete", event);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (cartoonFragment.selectedMessages.size() > 0) {
                        MaterialDialogUtils.create(this)
                                .setContent(R.string.dialog_makesure_cancel)
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelEdit();
                                    }
                                })
                                .setPositiveButton(R.string.Ensure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // For cartoons, edit mode is left first, then the selected
                                        // items are deleted and the fragment refreshes its
                                        // selection.
                                        setEditMode(false);
                                        cartoonFragment.deleteSelected();
                                        cartoonFragment.refreshSelection();
                                    }
                                }).show();

                    } else {
                        setEditMode(false);
                        cartoonFragment.resetSelection();
                        cartoonFragment.refreshSelection();
                    }
                } else if (currentType == 300) {
                    // Tab 300 sends no analytics event before asking for confirmation, unlike tabs
                    // 100 and 200.
                    if (originalFragment.selectedMessages.size() > 0) {
                        MaterialDialogUtils.create(this).setContent(R.string.dialog_makesure_cancel)
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        cancelEdit();
                                    }
                                })
                                .setPositiveButton(R.string.Ensure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setEditMode(false);
                                        originalFragment.deleteSelected();
                                        originalFragment.refreshSelection();
                                    }
                                }).show();
                    } else {
                        setEditMode(false);
                        originalFragment.resetSelection();
                        originalFragment.refreshSelection();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared by the negative button of every confirmation dialog. It reports the event for tabs
     * 200 and 100, resets and refreshes the current fragment's selection, and then leaves edit
     * mode.
     */
    private void cancelEdit() {
        try {
            if (currentType == 200) {
                HashMap<String, String> event = new HashMap<String, String>();
                event.put("entry_album_edit_gif", "click");
                Util.onSetJsonObjectEvent(AlbumActivity.this, "event_enter_album", "entry_album_edit_gif", event);
                emoticonFragment.resetSelection();
                emoticonFragment.reloadCurrentPage();
            } else if (currentType == 100) {
                HashMap<String, String> event = new HashMap<String, String>();
                event.put("entry_album_edit_cartoon", "click");
                Util.onSetJsonObjectEvent(AlbumActivity.this, "event_enter_album", "entry_album_edit_cartoon", event);
                cartoonFragment.resetSelection();
                cartoonFragment.refreshSelection();
            } else if (currentType == 300) {
                originalFragment.resetSelection();
                originalFragment.refreshSelection();
            }
            setEditMode(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 绑定选中监听
     */
    public void bindSelectListeners() {
        // Only null fields are filled from the tags; a field that already holds a fragment is kept
        // as it is. Each listener found then enables and selects the delete button when its
        // fragment reports a selection, and disables and deselects it otherwise.
        if (cartoonFragment == null)
            cartoonFragment = (AlbumCartoonFragment) fragmentManager.findFragmentByTag("album_cartoon");
        if (emoticonFragment == null)
            emoticonFragment = (AlbumEmoticonFragment) fragmentManager.findFragmentByTag("album_gif");
        if (originalFragment == null)
            originalFragment = (AlbumOriginalFragment) fragmentManager.findFragmentByTag("album_original");
        if (cartoonFragment != null) {
            cartoonFragment.setSelectListener(new AlbumCartoonFragment.selectChange() {
                @Override
                public void onSelectChanged(boolean isSelect) {
                    if (isSelect) {
                        selectedDeleteButton.setEnabled(true);
                        selectedDeleteButton.setSelected(true);
                    } else {
                        selectedDeleteButton.setEnabled(false);
                        selectedDeleteButton.setSelected(false);
                    }
                }
            });
        }
        if (emoticonFragment != null) {
            emoticonFragment.setSelectListener(new AlbumEmoticonFragment.selectGifChange() {
                @Override
                public void onSelectChanged(boolean isSelect) {
                    if (isSelect) {
                        selectedDeleteButton.setEnabled(true);
                        selectedDeleteButton.setSelected(true);
                    } else {
                        selectedDeleteButton.setEnabled(false);
                        selectedDeleteButton.setSelected(false);
                    }
                }
            });
        }
        if (originalFragment != null) {
            originalFragment.setSelectListener(new AlbumOriginalFragment.selectChangeOriginal() {
                @Override
                public void onSelectChanged(boolean isSelect) {
                    if (isSelect) {
                        selectedDeleteButton.setEnabled(true);
                        selectedDeleteButton.setSelected(true);
                    } else {
                        selectedDeleteButton.setEnabled(false);
                        selectedDeleteButton.setSelected(false);
                    }
                }
            });
        }
    }

    /**
     * 监听手机返回键
     */
    @Override
    public void onBackPressed() {
        try {
            // Outside edit mode, finish() runs first and the code then falls through to
            // super.onBackPressed. In edit mode, leaving edit mode and clearing the current tab's
            // selection returns early, so the back press does not close the screen. If no fragment
            // matches currentType, it falls through to the default back handling.
            if (!isEditMode()) {
                HashMap<String, String> event = new HashMap<String, String>();
                event.put("entry_album_back", "click");
                Util.onSetJsonObjectEvent(AlbumActivity.this, "event_enter_album", "entry_album_back", event);
                finish();
            } else {
                cartoonFragment = (AlbumCartoonFragment) fragmentManager.findFragmentByTag("album_cartoon");
                emoticonFragment = (AlbumEmoticonFragment) fragmentManager.findFragmentByTag("album_gif");
                originalFragment = (AlbumOriginalFragment) fragmentManager.findFragmentByTag("album_original");
                setEditMode(false);
                if (currentType == 100 && cartoonFragment != null) {
                    cartoonFragment.clearSelection();
                    return;
                }
                if (currentType == 200 && emoticonFragment != null) {
                    emoticonFragment.clearSelection();
                    return;
                }
                if (currentType == 300 && originalFragment != null) {
                    originalFragment.clearSelection();
                    return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * Static, so edit mode is shared across instances and survives this activity being recreated.
     * Change it only through setEditMode, which keeps the header views in step.
     */
    private static boolean editMode = false;

    public static boolean isEditMode() {
        return AlbumActivity.editMode;
    }

    /**
     * The one place that changes editMode. It updates the static flag and redraws the header views
     * together.
     */
    public void setEditMode(boolean inEditMode) {
        AlbumActivity.editMode = inEditMode;
        updateEditViews(inEditMode);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Item ids 1 and 2 are the cases handled in onOptionsItemSelected, so the two places must
        // change together.
        menu.add(0, 1, 1, R.string.btn_set);
        menu.add(0, 2, 2, R.string.btn_exit);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case 1:
                Intent personalCenterIntent = new Intent(this, PersonalCenterActivity.class);
                // FLAG_ACTIVITY_REORDER_TO_FRONT brings a running PersonalCenterActivity to the
                // front instead of starting another copy.
                personalCenterIntent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                startActivity(personalCenterIntent);
                break;
            case 2:
                // 退出式销毁当前Activity
                finish();
                CrashApplicationLike.getInstance().saveInfoAndExit();
                break;
        }
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Fragments are looked up by tag and stored under fixed keys. onCreate reads these same
        // keys back on restoration, only to remove the fragments and build a fresh one.
        cartoonFragment = (AlbumCartoonFragment) fragmentManager.findFragmentByTag("album_cartoon");
        emoticonFragment = (AlbumEmoticonFragment) fragmentManager.findFragmentByTag("album_gif");
        originalFragment = (AlbumOriginalFragment) fragmentManager.findFragmentByTag("album_original");
        if (cartoonFragment != null)
            fragmentManager.putFragment(outState, "cartoonFragment", cartoonFragment);
        if (emoticonFragment != null)
            fragmentManager.putFragment(outState, "emoticonFragment", emoticonFragment);
        if (originalFragment != null)
            fragmentManager.putFragment(outState, "originalFragment", originalFragment);
        super.onSaveInstanceState(outState);
    }

    /**
     * Posts unlockRunnable with a 500 ms delay. Each call posts another copy, so overlapping calls
     * simply set the flag to true more than once.
     */
    public void unlockClicksDelayed() {
        handler.postDelayed(unlockRunnable, 500);
    }

    private Runnable unlockRunnable = new Runnable() {
        @Override
        public void run() {
            clickEnabled = true;
        }
    };

    /**
     * Always returns false.
     */
    public boolean isTabSwitchable() {
        return false;
    }

    @Override
    protected void onStart() {
        // The language is restored before super.onStart, so the activity's start work runs with
        // the restored setting.
        InitAppLanguage.restoreLanguage();
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the onPageCreate call in onCreate.
        MCEventManager.instance.onPageDestroy(this.getClass());
    }

    /**
     * Init listeners passed to each fragment when it is created in this class. They mirror the
     * fragment's selection state onto the edit button's selected state, while bindSelectListeners
     * drives the delete button.
     */
    private InitOriginalFragmentListener originalListener = new InitOriginalFragmentListener() {
        @Override
        public void onSelectChanged(boolean b) {
            editImage.setSelected(b);
        }
    };
    private InitEmoticonFragmentListener emoticonListener = new InitEmoticonFragmentListener() {
        @Override
        public void onSelectChanged(boolean b) {
            editImage.setSelected(b);
        }
    };
    private InitCartoonFragmentListener cartoonListener = new InitCartoonFragmentListener() {
        @Override
        public void onSelectChanged(boolean b) {
            editImage.setSelected(b);
        }
    };
}
