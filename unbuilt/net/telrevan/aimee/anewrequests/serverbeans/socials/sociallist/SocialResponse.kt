/*
 * Holds a list of SocialItem entries together with a nextMarker string and a truncated flag.
 */
package net.telrevan.aimee.anewrequests.serverbeans.socials.sociallist

class SocialResponse {
    var nextMarker = ""
    var truncated = true
    var data = ArrayList<SocialItem>()
}
