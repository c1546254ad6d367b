/*
 * Picks head portraits whose genders fit a pattern string, with one head per character.
 * getHeadsByGenders expands the pattern with expandGenders, where each N splits into two gender
 * strings. It passes those strings, and a head source chosen by the app's current people-count
 * setting, to pickHeadsForGenders. That method scores each string by how many positions it fills
 * with a head of the right gender, keeps the best results and breaks ties by head order. Extra top
 * heads may then be appended to the result.
 */
package com.raltanor.renderutils

import android.text.TextUtils

import com.raltanor.headportrait.changebody.operators.HeadManagerUtil
import com.raltanor.headportrait.crash.CrashApplicationLike
import com.raltanor.renders.local.HeadInfoBean

object HeadGenderFixUtil {
    /** The object under the name the render managers reach it by. */
    @JvmField
    val instance = this


    private val defaultHeadCount = 5


    /**
     * 解析性别List字符串，返回需要的人头
     * @param heads :人头库
     * @param genderLists: 性别列表，比如[FM, MF]
     * @return 符合性别字符串的人头
     */
    private fun pickHeadsForGenders(heads: List<HeadInfoBean>, genderLists: List<String>): ArrayList<HeadInfoBean> {
        // Each gender string is tried alone on a fresh copy of heads. anyHeads keeps the results
        // with the most matched characters so far, and maxMatch holds that count.
        val gencount = genderLists.size
        //可选的所有不重复的人头集合
        var anyHeads = ArrayList<ArrayList<HeadInfoBean>>()

        var maxMatch = -1

        for (index in 0 until gencount) {
            // .保存筛选后要输出的人头列表
            val outList = ArrayList<HeadInfoBean?>()
            //第index个性别是以一个字符串来表示的，比如 FM 表示男女性别头各一个
            val genders = genderLists[index]
            // init outList
            for (i in 0 until genders.length) {
                outList.add(null)
            }
            // .保存备选人头列表，所有人头都在列表中 copy一份，避免污染外面的集合
            val matchHeads = ArrayList(heads)
            // .1.给genders字符中的性别找对应的人头
            var matchIndex = 0
            // .每次处理一位性别
            var i = 0
            while (i < genders.length) {
                val g = genders.substring(i, i + 1) //出去 m/f 性别 一位
                // 依次查找备选人头列表, 按照顺序给相同性别的人头
                for (item in matchHeads) {
                    // Each character takes the first unused head of that gender, and removing it
                    // keeps one head from filling two positions. Example: heads [A(F), B(M)] with
                    // "MM" put B at position 0 and find no second M, so matchIndex ends at 1.
                    if (item.genderStringFM() == g) {
                        // 找到一个人头，则加到输出列表中
                        outList[i] = item
                        matchIndex++
                        // 从备选人头中删除已经用过的人头（引用）
                        matchHeads.remove(item)
                        break
                    }
                }
                i++
            }
            // .2.给剩下的缺的人头填充多余的人头，如果人头还不够，重复选用人头（引用）
            for (i in outList.indices) {
                if (outList[i] == null) {
                    if (matchHeads.size > 0) {
                        // Gaps take leftover heads in order, so that example becomes [B, A]. Once
                        // the copy is empty, a gap reuses slot 0, and nulls left when slot 0
                        // itself was empty are dropped below.
                        outList[i] = matchHeads.removeAt(0)
                    } else {
                        outList[i] = outList[0]
                    }
                }
            }
            val filetOut = ArrayList<HeadInfoBean>()
            for (item in outList) {
                if (item != null)
                    filetOut.add(item)
            }
            //所有人头性别都匹配上，追加返回
            if (matchIndex == genders.length) {
                if (maxMatch < genders.length) {
                    anyHeads.clear()
                }
                maxMatch = genders.length
                anyHeads.add(filetOut)
            } else {
                // A partial result clears the list only when it beats maxMatch, and joins the list
                // when it ties. A result with fewer matches is dropped.
                if (matchIndex > maxMatch) {
                    maxMatch = matchIndex
                    //从优先级列表中删除
                    anyHeads.clear()
                }
                if (matchIndex >= maxMatch) {
                    anyHeads.add(filetOut)
                }
            }
        }
        // .排序后给每个人头确定优先级（按照每个人头位置的索引加权）
        // .HUID对应的索引值越小，优先级越高
        val anyHeadHeads = ArrayList<ArrayList<HeadInfoBean>>()
        anyHeadHeads.addAll(anyHeads)
        // Ties go to the candidate in which earlier heads sit at smaller indices. Example: heads
        // [A(F), B(M), C(F)] with ["FM", "FF"] give [A, B] and [A, C]. A is at 0 in both, and then
        // only [A, B] holds B, so it is returned.
        if (anyHeads.size > 1) {
            //按照gottenheads的topHeads索引排序
            for (h in heads.indices) {
                val huid = heads[h].headUID
                var high_level = Integer.MAX_VALUE
                val level = ArrayList<ArrayList<HeadInfoBean>>()
                for (headList in anyHeads) {
                    for (j in headList.indices) {
                        if (headList[j].headUID == huid) {
                            if (j < high_level) {
                                level.clear()
                                high_level = j
                            }
                            if (j <= high_level)
                                level.add(headList)
                        }
                    }
                }
                // A head found in no candidate leaves level empty, which also empties anyHeads, so
                // the fallback to the first saved candidate is returned.
                if (level.size == 1) {
                    return level[0]
                } else {
                    anyHeads = level
                }
            }
            if (anyHeads.size == 0) {
                return anyHeadHeads[0]
            } else {
                return anyHeads[0]
            }
        }
        return anyHeads[0]
    }


    /**
     * Appends one character per call to every string built so far. N appends the first remaining
     * head's gender plus, as a second string, the other gender, or F and then M when no heads are
     * left. One head is removed in place per call. Example: "FN" with a male second head gives
     * ["FM", "FF"].
     */
    private fun expandGenders(heads: MutableList<HeadInfoBean>, headGenderPermutation: String, permutations: MutableList<String>) {
        if (headGenderPermutation.isEmpty()) return

        var g: String? = headGenderPermutation.substring(0, 1)
        var o: String? = null
        //N：先取第一个人头的性别，再补上另一种性别
        if (g == "N") {
            if (heads.size > 0) {
                val f = heads[0].genderStringFM()
                g = f
                o = if (f == "M") "F" else "M"

            } else {
                g = "F"
                o = "M"
            }
        }

        if (permutations.size == 0) {
            permutations.add(g!!)
            if (o != null)
                permutations.add(o)
        } else {
            val newPermutation = ArrayList<String>()
            for (item in permutations) {
                newPermutation.add(item + g!!)
                if (o != null)
                    newPermutation.add(item + o)
            }
            permutations.clear()
            permutations.addAll(newPermutation)
        }

        if (heads.size > 0) {
            heads.removeAt(0)
        }

        val last = headGenderPermutation.substring(1)
        expandGenders(heads, last, permutations)
    }

    /**
     * 性别逻辑的入口
     * 按 @param headGenders@ 筛选人头，返回的人头数量 == headGenders.length
     * @param maxHeadCount@ 是打底筛选的人头数量
     * @param returnMaxHeadCount@ 大于0时，把这么多个人头中不在结果里的追加到结果后面
     */
    fun getHeadsByGenders(headGenders: String, maxHeadCount: Int, returnMaxHeadCount: Int): List<HeadInfoBean> {
        if (TextUtils.isEmpty(headGenders)) {
            return HeadManagerUtil.getHeadInfoListPre(1)
        } else {
            val count = headGenders.length
            //返回默认头数
            val orginDefHeads = HeadManagerUtil.getHeadInfoListPre(maxHeadCount)
            // 按性别字符串展开所有组合，每个 N 会按人头性别展开成两种
            val permutations = ArrayList<String>()
            expandGenders(orginDefHeads, headGenders, permutations)
            //筛选出合适的人头
            val gottenHeads: List<HeadInfoBean>
            // Only the text before the first comma picks the source, and split always yields at
            // least one element. Values other than 0, 1, 3 and 4 fall back to the default list of
            // maxHeadCount.
            val appTypesP = CrashApplicationLike.getInstance().currectPeopleCount.split(",").toTypedArray()
            when (appTypesP[0]) {
                "0" -> gottenHeads = HeadManagerUtil.getHeadInfoListPreNew()
                "1" -> gottenHeads = HeadManagerUtil.getHeadInfoListPreNewSearch()
                "3" -> gottenHeads = HeadManagerUtil.getHeadInfoListPreNewSearch3()
                "4" -> gottenHeads = HeadManagerUtil.getHeadInfoListPreNewSearch4()
                else -> gottenHeads = HeadManagerUtil.getHeadInfoListPre(maxHeadCount)
            }
            val fixHeads = pickHeadsForGenders(gottenHeads, permutations)
            // Appended heads skip any that are already present by equals, so the result can be
            // longer than headGenders.
            if (returnMaxHeadCount > 0) {
                val topHead = HeadManagerUtil.getHeadInfoListPre(returnMaxHeadCount)
                for (headInfo in topHead) {
                    if (!fixHeads.contains(headInfo)) {
                        fixHeads.add(headInfo)
                    }
                }
            }
            return fixHeads
        }
    }


}
