/*
 * Holds a list of BlackListItem entries, a truncated flag that starts true, and a nextMarker
 * string.
 */
package com.raltanor.headportrait.anewrequests.serverbeans.blacklist

class BlackListResponse{
    var truncated :Boolean= true
    var nextMarker:String= ""
    var data =  ArrayList<BlackListItem>()
}
