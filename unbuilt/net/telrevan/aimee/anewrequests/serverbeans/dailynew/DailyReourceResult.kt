/*
 * Adds a DailyResource list, empty by default, to the fields of SSBaseBeans.
 */
package net.telrevan.aimee.anewrequests.serverbeans.dailynew

import net.telrevan.aimee.anewrequests.serverbeans.SSBaseBeans

class DailyReourceResult : SSBaseBeans() {
    var response = arrayListOf<DailyResource>()
}
