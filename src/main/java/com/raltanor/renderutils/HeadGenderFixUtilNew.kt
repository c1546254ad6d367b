/*
 * Picks head portraits whose genders best fit a pattern string, with one gender character per
 * position. getHeadsForGenders first has buildGenderCombinations expand the pattern into candidate
 * gender strings. That step reads the preset head list to choose which gender an "N" position
 * tries first. selectHeadCombination then fills each candidate greedily from a head list and keeps
 * the best fill, breaking ties by where heads sit. buildGenderCombinations removes front entries
 * from the list it reads, so the list used for selection is fetched again.
 */
package com.raltanor.renderutils

import android.text.TextUtils
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil
import com.raltanor.renders.local.HeadInfoBean

object HeadGenderFixUtilNew {
    @JvmField
    val instance = this

    private const val defaultHeadCount = 5

    /**
     * 生成风格信息,多个头的性别组合
     */
    fun getHeadsForGenders(
            headGenders: String, maxHeadCount: Int,
            returnMaxHeadCount: Int, sex: Int
    ): List<HeadInfoBean> {
        // An empty pattern returns the preset list fetched with a count of 1. This guard also
        // keeps combinations from being empty below.
        if (TextUtils.isEmpty(headGenders)) {
            return HeadManagerUtil.getHeadInfoListPre(1)
        }
        val mGenderSize = headGenders.length
        var allValidHeads = HeadManagerUtil.getHeadInfoListPre(maxHeadCount)
        val combinations = ArrayList<String>()
        buildGenderCombinations(allValidHeads, headGenders, combinations)
        // 类型为 2 时只用预设头像列表，否则优先使用新的头像列表
        allValidHeads = if (sex == 2) {
            HeadManagerUtil.getHeadInfoListPre(maxHeadCount)
        } else {
            var checkedHeads = HeadManagerUtil.getHeadInfoListPreNew()
            if (checkedHeads.size <= 0) {
                checkedHeads = HeadManagerUtil.getHeadInfoListPre(maxHeadCount)
            }
            checkedHeads
        }
        val selectedHeads = selectHeadCombination(allValidHeads, combinations)
        // Preset heads fetched with returnMaxHeadCount that contains does not find in the
        // selection are appended after it, in that list's order.
        if (returnMaxHeadCount > 0) {
            val thumbnailHeads = HeadManagerUtil.getHeadInfoListPre(returnMaxHeadCount)
            for (thumb in thumbnailHeads) {
                if (!selectedHeads.contains(thumb)) {
                    selectedHeads.add(thumb)
                }
            }
        }
        return selectedHeads
    }

    /**
     * 选择头像组合
     */
    private fun selectHeadCombination(
            allValidHeadList: List<HeadInfoBean>,
            combinations: MutableList<String>
    ): ArrayList<HeadInfoBean> {
        // All candidates share one length, so the first one's length is the full-match score.
        // combinations must be non-empty, or the indexing at the end fails.
        val allHeadCount = if (combinations.isEmpty()) 0 else combinations[0].length
        var maxScoreCombinations: ArrayList<ArrayList<HeadInfoBean>> = ArrayList()
        var maxScore = -1
        for (combination in combinations) {
            val selectedHeads = ArrayList<HeadInfoBean?>()
            var matchCount = 0
            for (j in combination.indices) {
                selectedHeads.add(null)
            }

            // Each candidate works on its own list of the heads, so fills do not affect one
            // another.
            val remainingHeads = ArrayList<HeadInfoBean>()
            for (head in allValidHeadList) {
                remainingHeads.add(head)
            }

            val n = combination.length
            for (i in 0 until n) {
                val gender = combination.substring(i, i + 1)

                // Each position takes the first remaining head whose genderStringFM equals its
                // character. The break right after the removal stops iteration over the list just
                // changed. For "FM" with heads [A(M), B(F)], B fills slot 0 and A fills slot 1,
                // giving two matches.
                for (head in remainingHeads) {
                    if (head.genderStringFM() == gender) {
                        selectedHeads[i] = head
                        matchCount++
                        remainingHeads.remove(head)
                        break
                    }
                }
            }

            // 补充未匹配的位置
            for (i in selectedHeads.indices) {
                // Unmatched positions take leftover heads from the front, then repeat slot 0, so a
                // head may appear twice. Slots still null are dropped below.
                if (selectedHeads[i] == null) {
                    if (remainingHeads.size > 0) {
                        selectedHeads[i] = remainingHeads.removeAt(0)
                    } else {
                        selectedHeads[i] = selectedHeads[0]
                    }
                }
            }

            val finalSelectedHeads = ArrayList<HeadInfoBean>()
            for (head in selectedHeads) {
                if (head != null) {
                    finalSelectedHeads.add(head)
                }
            }

            // A higher count replaces the kept fills and an equal count joins them, and a full
            // match follows the same rule. Since maxScore starts at -1, the first candidate is
            // always kept.
            if (matchCount == allHeadCount) {
                if (maxScore < allHeadCount) {
                    maxScoreCombinations.clear()
                }
                maxScore = allHeadCount
                maxScoreCombinations.add(finalSelectedHeads)
            } else if (matchCount > maxScore) {
                maxScoreCombinations.clear()
                maxScore = matchCount
                maxScoreCombinations.add(finalSelectedHeads)
            } else if (matchCount >= maxScore) {
                maxScoreCombinations.add(finalSelectedHeads)
            }
        }

        val allCombinations = ArrayList<ArrayList<HeadInfoBean>>()
        allCombinations.addAll(maxScoreCombinations)

        // Ties are narrowed head by head, in list order, to the fills where that head sits
        // earliest. A single survivor is returned at once; if none survive, the first best fill is
        // returned. For [A,B] and [B,A] with A listed first, [A,B] wins.
        if (maxScoreCombinations.size > 1) {
            for (head in allValidHeadList) {
                val headId = head.headUID

                val topCombinations = ArrayList<ArrayList<HeadInfoBean>>()
                var highestRank = Integer.MAX_VALUE
                for (k in maxScoreCombinations.indices) {
                    val curComb = maxScoreCombinations[k]
                    for (m in curComb.indices) {
                        if (curComb[m].headUID == headId) {
                            if (m < highestRank) {
                                topCombinations.clear()
                            }
                            if (m <= highestRank) {
                                highestRank = m
                                topCombinations.add(curComb)
                            }
                        }
                    }
                }

                if (topCombinations.size == 1) {
                    return topCombinations[0]
                }
                // If no fill contains this head, no fill survives for later heads either.
                maxScoreCombinations = topCombinations
            }

            return if (maxScoreCombinations.size == 0) {
                allCombinations[0]
            } else {
                maxScoreCombinations[0]
            }
        }

        return maxScoreCombinations[0]
    }

    /***
     * 生成不重复的性别组合，并且尽最大可能和支持的性别最多的人物匹配
     */
    private fun buildGenderCombinations(
            allValidHeads: MutableList<HeadInfoBean>,
            genders: String,
            combinations: MutableList<String>
    ) {
        if (genders.isEmpty()) return
        var genderSingle: String?
        var genderReverse: String? = null
        genderSingle = genders.substring(0, 1)
        // "N" tries the gender of the current front head first ("F" if none remain), then the
        // other gender. Any other character is used as it is, with no second choice.
        if (genderSingle == "N") {
            val matchHeadSize = allValidHeads.size
            genderSingle = if (matchHeadSize > 0)
                allValidHeads[0].genderStringFM()
            else
                "F"
            if (genderSingle == "M") {
                genderReverse = "F"
            } else {
                genderReverse = "M"
            }
        }
        // Each existing string is followed by its reversed-gender twin, so k "N" characters give
        // 2^k strings. "MN" with front heads [F, M] gives "M", then "MM" and "MF".
        if (combinations.size == 0) {
            combinations.add(genderSingle!!)
            if (genderReverse != null) {
                combinations.add(genderReverse)
            }
        } else {
            val newCombinations = ArrayList<String>()

            for (i in combinations.indices) {
                var combo = combinations[i]
                combo += genderSingle!!
                newCombinations.add(combo)

                if (genderReverse != null) {
                    var reverseCombo = combinations[i]
                    reverseCombo += genderReverse
                    newCombinations.add(reverseCombo)
                }
            }

            combinations.clear()
            combinations.addAll(newCombinations)
        }

        // Dropping the front head lines the list up with the next pattern character.
        if (allValidHeads.size > 0) {
            allValidHeads.removeAt(0)
        }
        val subGenders = genders.substring(1)
        buildGenderCombinations(allValidHeads, subGenders, combinations)
    }
}
