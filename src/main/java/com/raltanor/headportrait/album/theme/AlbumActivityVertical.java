/*
 * Runs the album screen: a ViewPager of cartoon, emoticon and original-work fragments with
 * matching tabs, and a toolbar menu that shows either an edit item or a delete item. Tab taps and
 * swipes both go through switchViewType, which records the current page, ends edit mode and asks
 * that fragment to load or clear its selection. A static editMode flag, written only by
 * setEditMode, decides which menu item is visible, while fragment listeners enable the delete item
 * or swap the edit icon. Deleting a non-empty selection asks for confirmation first, and back
 * leaves edit mode before it closes the screen.
 */
package com.raltanor.headportrait.album.theme;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import com.google.android.material.tabs.TabLayout;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.raltanor.headportrait.R;
import com.raltanor.headportrait.activities.BaseAppCompatActivity;
import com.raltanor.headportrait.album.theme.fragments.AlbumCartoonFragment;
import com.raltanor.headportrait.album.theme.fragments.AlbumEmoticonFragment;
import com.raltanor.headportrait.album.theme.fragments.AlbumOriginalFragment;
import com.raltanor.headportrait.events.EventTypes;
import com.raltanor.headportrait.events.MCEventManager;
import com.raltanor.headportrait.utils.MaterialDialogUtils;
import com.raltanor.headportrait.utils.PermissionHelper;
import com.raltanor.headportrait.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 新版相册
 */
public class AlbumActivityVertical extends BaseAppCompatActivity {
    ViewPager viewPager;
    /**
     * onCreate replaces this with the intent's come_from_type extra, so it is null when the
     * launching intent lacks that extra; being static, it keeps the last value across instances.
     */
    public static String comeFromType = "come_from_entry";

    public static int CARTOON_FROM = 1;
    public static int EMOTION_FROM = 2;

    /**
     * Static, so every instance of this activity shares the edit state and it outlives a destroyed
     * instance; it is read through isEditMode and written only through setEditMode.
     */
    private static boolean editMode = false;

    private Toolbar toolbar;
    private TabLayout tabLayout;
    private Menu optionsMenu;
    private enum ViewType {
        CARTOON,
        EMOTION,
        ORIGINAL
    }
    /**
     * Starts null, so the first switchViewType call always runs instead of returning early.
     */
    private ViewType currentViewType = null;

    // fragments
    private AlbumCartoonFragment cartoonFragment;
    private AlbumEmoticonFragment emoticonFragment;
    private AlbumOriginalFragment originalFragment;

    /**
     * 切换显示模式, 显示: 卡通形象/表情/原创作品
     *
     * @param viewType 目标显示类型
     * @param pending  是否需要做好显示准备
     */
    private void switchViewType(ViewType viewType, boolean pending) {
        // Asking again for the page already shown returns here. A single tap or swipe reaches this
        // from both the tab listener and the page listener, so only the first caller acts, and its
        // pending flag is the one applied.
        if (currentViewType == viewType) {
            return;
        }
        currentViewType = viewType;

        // Every page change first ends edit mode, and setEditMode also hides the delete menu item.
        setEditMode(false);

        switch (viewType) {
            case CARTOON:
                MCEventManager.inst.EventLog(EventTypes.Album_Btn_Comic);
                // With pending set, the fragment's pendingLoad flag is raised first; only the
                // cartoon page is asked to load here, while the other two pages only clear their
                // selection.
                if (pending)
                    cartoonFragment.pendingLoad = true;
                cartoonFragment.lazyLoad();
                break;
            case EMOTION:
                MCEventManager.inst.EventLog(EventTypes.Album_Btn_Emoticon);
                refreshMenu(false);
                if (pending)
                    emoticonFragment.pendingLoad = true;
                emoticonFragment.clearSelection();
                break;
            case ORIGINAL:
                MCEventManager.inst.EventLog(EventTypes.Album_Btn_0riginal);
                if (pending)
                    originalFragment.pendingLoad = true;
                originalFragment.clearSelection();
                break;
            default:
                break;
        }
    }

    /**
     * Order matters here: the fragments must exist before bindFragmentListeners and the adapter
     * use them, and the adapter must be set before setupWithViewPager builds the tabs from its
     * pages.
     */
    void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        List<Fragment> fragments = createFragments();

        //设置监听器
        bindFragmentListeners();

        AlbumViewPagerAdapter adapter = new AlbumViewPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);

        // This runs before the toolbar menu exists; optionsMenu is still null, so the menu update
        // inside setEditMode returns without doing anything.
        switchViewType(ViewType.CARTOON, false);

        //top bar
        toolbar = (Toolbar) findViewById(R.id.momentcan_toolbar);
        setSupportActionBar(toolbar);

        toolbar.setOnMenuItemClickListener(menuItemClickListener);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works like onBackPressed, but also logs Album_Btn_Close: outside edit mode it
                // closes the screen, and inside edit mode it only leaves edit mode and resets the
                // current page's selection.
                if (!isEditMode()) {
                    HashMap<String, String> maps = new HashMap<>();
                    maps.put("entry_album_back", "click");
                    Util.logEvent(AlbumActivityVertical.this, "event_enter_album", "entry_album_back", maps);
                    MCEventManager.inst.EventLog(EventTypes.Album_Btn_Close);
                    finish();
                } else {
                    setEditMode(false);
                    if (currentViewType == ViewType.CARTOON && cartoonFragment != null) {
                        cartoonFragment.resetSelection();
                    }
                    if (currentViewType == ViewType.EMOTION && emoticonFragment != null) {
                        emoticonFragment.clearSelection();
                    }
                    if (currentViewType == ViewType.ORIGINAL && originalFragment != null) {
                        originalFragment.clearSelection();
                    }
                }

            }
        });

        //TAB
        tabLayout = (TabLayout) findViewById(R.id.momentcan_tablayout);
        setupTabListener();
        tabLayout.setupWithViewPager(viewPager);
        // Titles are set by index and must match the fragment order from createFragments (0
        // cartoon, 1 emoticon, 2 original works); any further tab keeps the title
        // setupWithViewPager gave it.
        int tabCount = tabLayout.getTabCount();
        for (int i = 0; i < tabCount; i++) {
            if (i == 0) {
                tabLayout.getTabAt(i).setText(getResources().getText(R.string.album_cartoon));
            } else if (i == 1) {
                tabLayout.getTabAt(i).setText(getResources().getText(R.string.album_expression));
            } else if (i == 2) {
                tabLayout.getTabAt(i).setText(getResources().getText(R.string.profile_mymomies_works));
            }
        }

        // Swipes map the page index to a view type, and any index other than 0 or 1 becomes
        // ORIGINAL; this path passes pending as false, while tab taps pass true.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                ViewType viewType = ViewType.ORIGINAL;
                if (position == 0) {
                    viewType = ViewType.CARTOON;
                } else if (position == 1) {
                    viewType = ViewType.EMOTION;
                }
                switchViewType(viewType, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu is kept so later code can toggle its items; until this runs, optionsMenu is
        // null and every menu update in this class is skipped.
        getMenuInflater().inflate(R.menu.favorite_menu, menu);
        optionsMenu = menu;
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Same visibility rule as updateMenuItems: edit mode shows delete and hides edit, and
        // otherwise the reverse.
        if (editMode) {
            menu.findItem(R.id.action_edit).setVisible(false);
            menu.findItem(R.id.action_delete).setVisible(true);
        } else {
            menu.findItem(R.id.action_edit).setVisible(true);
            menu.findItem(R.id.action_delete).setVisible(false);
        }

        return true;
    }

    private Toolbar.OnMenuItemClickListener menuItemClickListener = new Toolbar.OnMenuItemClickListener() {
        @Override
        public boolean onMenuItemClick(MenuItem item) {
            switch (item.getItemId()) {
                // EDIT
                case R.id.action_edit:
                    // Taps are debounced. The first tap clears menuClickable, and
                    // enableMenuRunnable sets it back 500 ms later, so a second tap inside that
                    // window is ignored. The debounce starts before the empty-list check, so even
                    // a tap that does nothing blocks the menu.
                    if (!menuClickable) return true;
                    menuClickable = false;
                    delayMenuEnable();

                    // 如果列表为空 不能进入编辑模式
                    if (currentViewType == ViewType.EMOTION) {
                        if (AlbumEmoticonFragment.emoticonList == null || AlbumEmoticonFragment.emoticonList.size() <= 0) {
                            return true;
                        }
                    } else if (currentViewType == ViewType.CARTOON) {
                        if (AlbumCartoonFragment.cartoonMessages == null || AlbumCartoonFragment.cartoonMessages.size() <= 0) {
                            return true;
                        }
                    } else if (currentViewType == ViewType.ORIGINAL) {
                        if (AlbumOriginalFragment.artWorks == null || AlbumOriginalFragment.artWorks.size() <= 0) {
                            return true;
                        }
                    }

                    // Outside edit mode this item enters editing; inside edit mode the same item
                    // acts as delete.
                    if (!isEditMode()) {
                        startEdit();
                    } else {
                        handleDelete();
                    }
                    return true;

                // DELETE
                case R.id.action_delete:
                    if (!menuClickable) return true;
                    menuClickable = false;
                    delayMenuEnable();
                    // Returns early only when all three fragments have empty selections; a
                    // selection on any page lets handleDelete run, and handleDelete then acts on
                    // the current page only.
                    if (cartoonFragment.selectedMessages.size() <= 0 && emoticonFragment.selectedGifs.size() <= 0 && originalFragment.selectedArtWorks.size() <= 0) {
                        return true;
                    }
                    handleDelete();
                    return true;
                default:
                    return true;
            }
        }
    };

    /**
     * Cleared by each accepted menu tap and restored by enableMenuRunnable after the delay set in
     * delayMenuEnable.
     */
    private boolean menuClickable = true;
    private Runnable enableMenuRunnable = new Runnable() {
        @Override
        public void run() {
            menuClickable = true;
        }
    };

    public Handler handler = new Handler() {
    };

    private void setupTabListener() {
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                onTabChanged(tab, true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                onTabChanged(tab, false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }

            // Only selection matters, since unselect passes false and reselect does nothing;
            // positions follow the fragment order from createFragments.
            void onTabChanged(TabLayout.Tab tab, boolean selected) {
                if (selected) {
                    switch (tab.getPosition()) {
                        case 0:
                            switchViewType(ViewType.CARTOON, true);
                            break;
                        case 1:
                            switchViewType(ViewType.EMOTION, true);
                            break;
                        case 2:
                            switchViewType(ViewType.ORIGINAL, true);
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    /**
     * The three edit-state listeners behave alike: in edit mode the edit item gets the disabled
     * delete icon, otherwise the selector icon, and nothing changes before the menu exists.
     */
    private InitEmoticonFragmentListener emoticonListener = new InitEmoticonFragmentListener() {
        @Override
        public void onEditStateChanged(boolean isEditMode) {
            if (isEditMode) {
                if (optionsMenu != null) {
                    optionsMenu.findItem(R.id.action_edit).setIcon(getResources().getDrawable(R.drawable.sample_reels_delete_disable));
                }
            } else {
                if (optionsMenu != null) {
                    optionsMenu.findItem(R.id.action_edit).setIcon(getResources().getDrawable(R.drawable.album_deleteicon_selector));
                }
            }
        }
    };

    private InitCartoonFragmentListener cartoonListener = new InitCartoonFragmentListener() {
        @Override
        public void onEditStateChanged(boolean isEditMode) {
            if (isEditMode) {
                if (optionsMenu != null) {
                    optionsMenu.findItem(R.id.action_edit).setIcon(getResources().getDrawable(R.drawable.sample_reels_delete_disable));
                }
            } else {
                if (optionsMenu != null) {
                    optionsMenu.findItem(R.id.action_edit).setIcon(getResources().getDrawable(R.drawable.album_deleteicon_selector));
                }
            }
        }
    };
    private InitOriginalFragmentListener originalListener = new InitOriginalFragmentListener() {
        @Override
        public void onEditStateChanged(boolean isEditMode) {
            if (isEditMode) {
                if (optionsMenu != null) {
                    optionsMenu.findItem(R.id.action_edit).setIcon(getResources().getDrawable(R.drawable.sample_reels_delete_disable));
                }
            } else {
                if (optionsMenu != null) {
                    optionsMenu.findItem(R.id.action_edit).setIcon(getResources().getDrawable(R.drawable.album_deleteicon_selector));
                }
            }
        }
    };

    // 初始化Fragment, 并添加监听器
    // 结果填入fragments
    private List<Fragment> createFragments() {
        // List order fixes the page positions (cartoon 0, emoticon 1, original 2), which the tab
        // titles, onPageSelected and onTabChanged all assume.
        List<Fragment> fragments = new ArrayList<Fragment>();

        cartoonFragment = new AlbumCartoonFragment();
        cartoonFragment.setInitListener(cartoonListener);
        fragments.add(cartoonFragment);

        emoticonFragment = new AlbumEmoticonFragment();
        emoticonFragment.setInitListener(emoticonListener);
        fragments.add(emoticonFragment);

        originalFragment = new AlbumOriginalFragment();
        originalFragment.setInitListener(originalListener);
        fragments.add(originalFragment);

        return fragments;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before initViews, which looks up the pager, toolbar and tabs by
        // id.
        setContentView(R.layout.album_main_vertical);

        comeFromType = getIntent().getStringExtra("come_from_type");

        initViews();

        PermissionHelper.getInstance().requestStoragePermission(this);

    }

    // 开启编辑模式
    private void startEdit() {
        // Selection listeners are bound again each time editing starts; then edit mode is set and
        // only the current page is refreshed.
        bindFragmentListeners();
        if (!isEditMode()) {
            setEditMode(true);

            if (currentViewType == ViewType.EMOTION) {
                emoticonFragment.refresh();
            } else  if (currentViewType == ViewType.CARTOON) {
                cartoonFragment.refresh();
            } else  if (currentViewType == ViewType.ORIGINAL) {
                originalFragment.refresh();
            }
        }
    }

    /**
     * Menu visibility comes from the static editMode flag through updateMenuItems.
     */
    private void refreshMenu(boolean isEditMode) {
        updateMenuItems();
    }

    private void handleDelete() {
        // Outside edit mode this only enters edit mode and refreshes the current page, like
        // startEdit but without rebinding listeners. Inside edit mode, a non-empty selection on
        // the current page opens a confirm dialog, while an empty one just leaves edit mode. Any
        // exception is printed and swallowed.
        try {
            if (!isEditMode()) {
                setEditMode(true);
                if (currentViewType == ViewType.EMOTION) {
                    emoticonFragment.refresh();
                } else  if (currentViewType == ViewType.CARTOON) {
                    cartoonFragment.refresh();
                } else  if (currentViewType == ViewType.ORIGINAL) {
                    originalFragment.refresh();
                }
            } else {
                // 表情
                if (currentViewType == ViewType.EMOTION) {

                    // Analytics are wrapped separately, so a failure while building the selected
                    // names does not stop the delete flow.
                    try {
                        HashMap<String, String> maps = new HashMap<>();
                        maps.put("entry_album_emoticon_delete", "click");
                        maps.put("entry_album_emoticon_selected", emoticonFragment.getSelectedNames());
                        Util.logEvent(this, "event_enter_album", "entry_album_emoticon_delete", maps);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    if (emoticonFragment.selectedGifs.size() > 0) {

                        // Cancel runs resumeEditing, which leaves edit mode and clears the
                        // selection; confirm leaves edit mode first and then deletes the selected
                        // items.
                        MaterialDialogUtils.createBuilder(AlbumActivityVertical.this)
                                .setMessage(R.string.dialog_makesure_cancel)
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        resumeEditing();
                                    }
                                }).setPositiveButton(R.string.Ensure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                setEditMode(false);
                                emoticonFragment.deleteSelected();
                            }
                        }).show();

                    } else {
                        setEditMode(false);
                        emoticonFragment.clearSelection();
                    }
                    // 卡通形象
                }else if (currentViewType == ViewType.CARTOON) {

                    try {
                        HashMap<String, String> maps = new HashMap<>();
                        maps.put("entry_album_cartoon_delete", "click");
                        maps.put("entry_album_cartoon_selected", cartoonFragment.getSelectedNames());
                        Util.logEvent(this, "event_enter_album", "entry_album_cartoon_delete", maps);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }

                    // Unlike the other pages, confirming here also refreshes the cartoon fragment
                    // after deleting, and an empty selection reloads it with lazyLoad instead of
                    // clearing it.
                    if (cartoonFragment.selectedMessages.size() > 0) {

                        MaterialDialogUtils.createBuilder(AlbumActivityVertical.this)
                                .setMessage(R.string.dialog_makesure_cancel)
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        resumeEditing();
                                    }
                                })
                                .setPositiveButton(R.string.Ensure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setEditMode(false);
                                        cartoonFragment.deleteSelected();
                                        cartoonFragment.refresh();
                                    }
                                })
                                .show();
                    } else {
                        setEditMode(false);
                        cartoonFragment.lazyLoad();
                    }
                    //原创
                }else if (currentViewType == ViewType.ORIGINAL) {
                    // The original page logs no analytics before showing its dialog.
                    if (originalFragment.selectedArtWorks.size() > 0) {
                        MaterialDialogUtils.createBuilder(this)
                                .setMessage(R.string.dialog_makesure_cancel)
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    resumeEditing();

                                    }
                                })
                                .setPositiveButton(R.string.Ensure, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        setEditMode(false);
                                        originalFragment.deleteSelected();
                                    }
                                })
                                .show();
                    }else{
                        setEditMode(false);
                        originalFragment.clearSelection();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void resumeEditing() {
        // Runs from a dialog's cancel button. It clears the edit flag, logs an edit event for the
        // emoticon or cartoon page, and resets or clears the current page's selection; the
        // original page logs nothing.
        try {
            setEditMode(false);
            if (currentViewType == ViewType.EMOTION) {
                HashMap<String, String> maps = new HashMap<>();
                maps.put("entry_album_edit_gif", "click");
                Util.logEvent(this, "event_enter_album", "entry_album_edit_gif", maps);
                emoticonFragment.clearSelection();

            } else if (currentViewType == ViewType.CARTOON) {

                HashMap<String, String> maps = new HashMap<>();
                maps.put("entry_album_edit_cartoon", "click");
                Util.logEvent(this, "event_enter_album", "entry_album_edit_cartoon", maps);
                cartoonFragment.resetSelection();

            } else if (currentViewType == ViewType.ORIGINAL) {
                originalFragment.clearSelection();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Called from initViews and again from every startEdit; each call installs new listeners that
     * enable the delete item when a fragment reports a selection and disable it when it reports
     * none, doing nothing while the menu is not yet created.
     */
    public void bindFragmentListeners() {
        if (cartoonFragment != null) {
            cartoonFragment.setSelectChangeListener(new AlbumCartoonFragment.selectChange() {
                @Override
                public void onSelectionChanged(boolean selected) {
                    if (selected) {
                        if (optionsMenu != null) {
                            optionsMenu.findItem(R.id.action_delete).setEnabled(true);
                        }
                    } else {
                        if (optionsMenu != null) {
                            optionsMenu.findItem(R.id.action_delete).setEnabled(false);
                        }
                    }
                }
            });
        }


        if (emoticonFragment != null) {
            emoticonFragment.setGifChangeListener(new AlbumEmoticonFragment.selectGifChange() {
                @Override
                public void onSelectionChanged(boolean selected) {
                    if (selected) {
                        if (optionsMenu != null) {
                            optionsMenu.findItem(R.id.action_delete).setEnabled(true);
                        }
                    } else {
                        if (optionsMenu != null) {
                            optionsMenu.findItem(R.id.action_delete).setEnabled(false);
                        }
                    }
                }
            });
        }
        if (originalFragment != null) {
            originalFragment.setSelectChangeListener(new AlbumOriginalFragment.selectChangeOriginal() {
                @Override
                public void onSelectionChanged(boolean selected) {
                    if (selected) {
                        if (optionsMenu != null) {
                            optionsMenu.findItem(R.id.action_delete).setEnabled(true);
                        }
                    } else {
                        if (optionsMenu != null) {
                            optionsMenu.findItem(R.id.action_delete).setEnabled(false);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void onBackPressed() {
        // Outside edit mode this logs, calls finish and still falls through to
        // super.onBackPressed. Inside edit mode it leaves edit mode and returns after resetting
        // the current page's selection, so the screen stays open. super runs only when no page
        // matched or an exception was caught.
        try {
            if (!isEditMode()) {
                HashMap<String, String> maps = new HashMap<>();
                maps.put("entry_album_back", "click");
                Util.logEvent(this, "event_enter_album", "entry_album_back", maps);
                finish();
            } else {
                setEditMode(false);
                if (currentViewType == ViewType.CARTOON && cartoonFragment != null) {
                    cartoonFragment.resetSelection();
                    return;
                }
                if (currentViewType == ViewType.EMOTION && emoticonFragment != null) {
                    emoticonFragment.clearSelection();
                    return;
                }
                if (currentViewType == ViewType.ORIGINAL && originalFragment != null) {
                    originalFragment.clearSelection();
                    return;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        super.onBackPressed();
    }

    /**
     * Static, so the flag can be read without an activity reference.
     */
    public static boolean isEditMode() {
        return editMode;
    }

    /**
     * The only writer of editMode; it also updates the menu so edit and delete visibility follow
     * the flag.
     */
    public void setEditMode(boolean isEditMode) {
        AlbumActivityVertical.editMode = isEditMode;
        refreshMenu(isEditMode);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    public void delayMenuEnable() {
        // Restores menuClickable through enableMenuRunnable after 500 ms.
        handler.postDelayed(enableMenuRunnable, 500);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        MCEventManager.inst.ActivityDestroy(this.getClass());
    }

    private void updateMenuItems() {
        // Does nothing until onCreateOptionsMenu has stored the menu.
        if (optionsMenu == null) return;

        if (editMode) {
            optionsMenu.findItem(R.id.action_edit).setVisible(false);
            optionsMenu.findItem(R.id.action_delete).setVisible(true);
        } else {
            optionsMenu.findItem(R.id.action_edit).setVisible(true);
            optionsMenu.findItem(R.id.action_delete).setVisible(false);
        }
    }

    @Override
    public boolean isNeedLogin() {
        // This screen opens without requiring a login.
        return false;
    }
}
