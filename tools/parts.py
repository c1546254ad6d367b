#!/usr/bin/env python3
"""The app's parts by source folder: part_of("com/raltanor/headportrait/emoticon/adapter/X.java") -> "social, comments, messages, GIF"."""

HP = "com/raltanor/headportrait/"
RT = "com/raltanor/"

# (prefix, part): the longest matching prefix wins.
RULES = []


def _add(part, base, folders):
    for folder in folders.split():
        RULES.append((base + folder + "/", part))


_add("base-core", RT, "common utils config constant cache event events graphics mcc mmc akitely facepp cartoonme")
_add("base-core", "com/", "kevin norrarix ralmebex google calnetec")
_add("base-core", HP, "utils cache db language statistics events helpers crash testresource call datapicker webview lw mc databinding")
_add("base-data and network", RT, "networks datas")
_add("base-data and network", HP, "data anewrequests aanewrequest nio geturls aadbs aa_ui_datas_provider aa_awsutils aa_countryutils "
               "aa_stores downmanager downloadzip upload check")
_add("render and heads", RT, "renders renderutils")
_add("render and heads", HP, "changebody head multiperson aaheadmanage aa_avator_sync bgManager newbgmanager")
_add("avatar camera and dressing", HP, "camera createavatar dressing newdressings newdressinglikebbmoji imagescan community/imagescan")
_add("start, new home, keyboard", HP, "start daohang course emoticon")
_add("start, new home, keyboard", RT, "keyboard")
_add("social, comments, messages, GIF", HP, "emoticon/activity/comments emoticon/activity/message emoticon/activity/socialsacts "
               "emoticon/adapter emoticon/dialog acreategifs aa_complaints")
_add("community (older)", HP, "community")
_add("shop and orders", HP, "ecommerce beanmall set/activity/ordersystem set/fragment")
_add("IM, wallet, pay, ads, push", HP, "ecommerce/im ecommerce/cash ecommerce/mywallet ecommerce/walletpassword ecommerce/mycredits "
               "ecommerce/payments billing pay buy buyVIP advs notifys notification community/pollingmsg")
_add("IM, wallet, pay, ads, push", RT, "headline fcm googlecloudmessaging")
_add("IM, wallet, pay, ads, push", "com/", "telriro")
_add("older home and comic editor", HP, "activities comic newcartoon classification studio")
_add("older content", HP, "comicinfo album text search template emoticon/theme")
_add("settings and account", HP, "set login register updatapass aalogin")
_add("share to other apps", HP, "share qq weibotool wxapi")
_add("share to other apps", RT, "mshare weixinutil aaaddtowhatsapp")
_add("the other version's tree", "net/", "telrevan")
RULES.sort(key=lambda r: -len(r[0]))


def part_of(path):
    """path: relative to a source root (src/main/java, unbuilt or stubs)."""
    for prefix, part in RULES:
        if path.startswith(prefix):
            return part
    if path.startswith(HP) and "/" not in path[len(HP):]:
        return "base-core"  # hp top files
    return "other"
