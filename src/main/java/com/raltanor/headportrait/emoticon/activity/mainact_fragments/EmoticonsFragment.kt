/*
 * Shows emoticon themes as tabs over a ViewPager of SSReconmmendFragment pages. The base class
 * first calls initActivity, which stores the host activity, then initView, which finds the pager
 * and the tabs, then initData, which asks SSDataProvider for the theme list. The success callback
 * puts a home entry first, builds one tab and one page per theme, and then calls initViewPager.
 * The inner FragmentAdapter reads the outer fragmentList and the titles by position, so both must
 * be filled before initViewPager attaches the adapter.
 */
package com.raltanor.headportrait.emoticon.activity.mainact_fragments

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.raltanor.headportrait.R
import com.raltanor.headportrait.aa_ui_datas_provider.SSDataProvider
import com.raltanor.headportrait.anewrequests.serverbeans.emoticons.SSEmoticonThemeBean
import com.raltanor.headportrait.emoticon.activity.MainHomeActivity
import com.raltanor.headportrait.emoticon.fragment.anewfragment.SSReconmmendFragment

class EmoticonsFragment : BaseMainFragment() {
    /**
     * Set in initActivity by a cast that throws if the host is not a MainHomeActivity, and used to
     * inflate the custom tab views.
     */
    lateinit var mainActivity: MainHomeActivity
    private lateinit var viewPager: ViewPager
    private lateinit var tabLayout: TabLayout
    private var fragmentAdapter: FragmentAdapter? = null
    private var fragmentList: ArrayList<Fragment> = ArrayList()
    private var themeBeans: ArrayList<SSEmoticonThemeBean> = ArrayList()
    var titles: ArrayList<String> = ArrayList()

    private fun initThemeData() {
        SSDataProvider.getEmoticonCates(requireActivity(), object : SSDataProvider.EmoticonCatesGetListerner {
            override fun onSuccess(bean: ArrayList<SSEmoticonThemeBean>) {
                // The home entry is added only when the server list is not empty, so an empty
                // result builds no tabs and no pages.
                if (bean.isNotEmpty()) {
                    // Put the home page theme in front of the server's themes
                    val themeBean = SSEmoticonThemeBean()
                    themeBean.name = resources.getString(R.string.homepage)
                    themeBean.id = -3
                    bean.add(0, themeBean)
                }
                themeBeans = bean

                // The pages are rebuilt from scratch, and every index below matches across
                // themeBeans, titles, the tabs and fragmentList.
                if (themeBeans != null && themeBeans!!.size > 0) {
                    fragmentList = ArrayList()

                    // Tab titles come from this fixed list of six, not from the theme names.
                    // Themes beyond the sixth entry, counting the home entry, use their own names.
                    titles.add(getString(R.string.homepage))
                    titles.add(getString(R.string.Miangzi))
                    titles.add(getString(R.string.fashion))
                    titles.add(getString(R.string.anime))
                    titles.add(getString(R.string.healthy))
                    titles.add(getString(R.string.rich))
                    for (i in themeBeans!!.indices) {
                        val themeBean = themeBeans!![i]
                        // The theme's index is recorded as its page, so the home entry is page 0.
                        themeBean.page = i
                        val tab: TabLayout.Tab = tabLayout.newTab()
                        // For example, 7 server themes plus the home entry give 8 entries: indices
                        // 0 to 5 keep the fixed titles, while 6 and 7 append their names, with a
                        // null name as an empty string.
                        if (i >= titles.size) {
                            titles.add(themeBean.name ?: "")
                        }

                        tabLayout.addTab(tab.setText(titles[i]))
                        val fragment: SSReconmmendFragment = SSReconmmendFragment()
                        // Each page gets its index and the id of its theme, so the home page
                        // receives -3.
                        fragment.setPageArgs(i, themeBean.id)
                        fragmentList.add(fragment)
                    }
                    initViewPager()
                }
            }
        })
    }

    private fun initViewPager() {
        // The adapter holds the same titles list that the loop filled.
        fragmentAdapter = FragmentAdapter(childFragmentManager, titles)
        viewPager.adapter = fragmentAdapter // 给ViewPager设置适配器
        // Keeps one page on each side of the current page alive.
        viewPager.offscreenPageLimit = 1
        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so custom views
        // must be set after it.
        tabLayout.setupWithViewPager(viewPager)//将TabLayout和ViewPager关联起来。
        val tabCount = tabLayout.tabCount
        for (i in 0 until tabCount) {
            val tab = tabLayout.getTabAt(i)
            // Passing 0 as the selected position draws the first tab as selected.
            tab!!.setCustomView(fragmentAdapter!!.getTabView(i, 0))
        }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                setTabSelectState(tab, true)
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {
                setTabSelectState(tab, false)
            }

            override fun onTabReselected(tab: TabLayout.Tab) {}
            private fun setTabSelectState(tab: TabLayout.Tab, isSelect: Boolean) {
                // Any failure here, such as a tab with no custom view, is only printed, and the
                // tab keeps its old style.
                try {
                    val view = tab.customView
                    val position = tab.position
                    fragmentAdapter!!.setTabImage(position, isSelect, false, view!!)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        })
    }

    /**
     * An inner class, so it can reach the fragment's fragmentList.
     */
    inner class FragmentAdapter(fm: FragmentManager, var titles: List<String>) :
        FragmentStatePagerAdapter(fm) {

        /**
         * Returns the page instance built for that position rather than creating a new one.
         */
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            // The page count comes from fragmentList, so fixed titles beyond the number of themes
            // are never shown.
            return fragmentList.size
        }

        override fun getPageTitle(position: Int): CharSequence {
            return titles[position]
        }

        fun getTabView(currentPosition: Int, selectPosition: Int): View {
            val v = LayoutInflater.from(mainActivity).inflate(R.layout.item_tab_img, null)
            // A tab is drawn as selected only when its position matches selectPosition.
            val select = selectPosition == currentPosition
            setTabImage(currentPosition, select, false, v)
            return v
        }

        @SuppressLint("NewApi")
        fun setTabImage(position: Int, isSelect: Boolean, isMerchant: Boolean, view: View) {
            val tv = view.findViewById<View>(R.id.emoticon_bottom_tab_item_text) as TextView
            // A position with no title leaves the view's text and style unchanged.
            if (titles.size > position) {
                tv.text = titles[position]
                if (isSelect) {
                    tv.setTextAppearance(R.style.theme_tab_bottom_menu_text_select)
                    tv.setBackgroundResource(R.drawable.theme_tab_bottom_menu_bg_select)
                } else {
                    tv.setTextAppearance(R.style.tab_bottom_menu_text)
                    tv.setBackgroundResource(R.drawable.theme_tab_bottom_menu_bg_unselect)
                }
            }
        }

    }

    override fun initActivity() {
        this.mainActivity = activity as MainHomeActivity
    }

    override fun initData() {
        initThemeData()
    }

    override fun initView() {
        // Runs after the base class has inflated thisView, so both views can be found.
        viewPager = thisView.findViewById(R.id.viewPager)
        tabLayout = thisView.findViewById(R.id.tabLayout)
    }

    override fun getLayoutID(): Int {
        return R.layout.app_fragment_main_emoticon_light
    }


}
