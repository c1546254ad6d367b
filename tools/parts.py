#!/usr/bin/env python3
"""The parts of shared/WORK.md: part_of("com/raltanor/headportrait/emoticon/adapter/X.java") -> "P6"."""

HP = "com/raltanor/headportrait/"
RT = "com/raltanor/"

# (prefix, part): the longest matching prefix wins.
RULES = []


def _add(part, base, folders):
    for folder in folders.split():
        RULES.append((base + folder + "/", part))


_add("P1", RT, "common utils config constant cache event events graphics mcc mmc akitely facepp cartoonme")
_add("P1", "com/", "kevin norrarix ralmebex google calnetec")
_add("P1", HP, "utils cache db language statistics events helpers crash testresource call datapicker webview lw mc databinding")
_add("P2", RT, "networks datas")
_add("P2", HP, "data anewrequests aanewrequest nio geturls aadbs aa_ui_datas_provider aa_awsutils aa_countryutils "
               "aa_stores downmanager downloadzip upload check")
_add("P3", RT, "renders renderutils")
_add("P3", HP, "changebody head multiperson aaheadmanage aa_avator_sync bgManager newbgmanager")
_add("P4", HP, "camera createavatar dressing newdressings newdressinglikebbmoji imagescan community/imagescan")
_add("P5", HP, "start daohang course emoticon")
_add("P5", RT, "keyboard")
_add("P6", HP, "emoticon/activity/comments emoticon/activity/message emoticon/activity/socialsacts "
               "emoticon/adapter emoticon/dialog acreategifs aa_complaints")
_add("P7", HP, "community")
_add("P8", HP, "ecommerce beanmall set/activity/ordersystem set/fragment")
_add("P9", HP, "ecommerce/im ecommerce/cash ecommerce/mywallet ecommerce/walletpassword ecommerce/mycredits "
               "ecommerce/payments billing pay buy buyVIP advs notifys notification community/pollingmsg")
_add("P9", RT, "headline fcm googlecloudmessaging")
_add("P9", "com/", "telriro")
_add("P10", HP, "activities comic newcartoon classification studio")
_add("P11", HP, "comicinfo album text search template emoticon/theme")
_add("P12", HP, "set login register updatapass aalogin")
_add("P13", HP, "share qq weibotool wxapi")
_add("P13", RT, "mshare weixinutil aaaddtowhatsapp")
_add("P14", "net/", "telrevan")
RULES.sort(key=lambda r: -len(r[0]))


def part_of(path):
    """path: relative to a source root (src/main/java, unbuilt or stubs)."""
    for prefix, part in RULES:
        if path.startswith(prefix):
            return part
    if path.startswith(HP) and "/" not in path[len(HP):]:
        return "P1"  # hp top files
    return "other"
