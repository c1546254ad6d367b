package net.telrevan.aimee.emoticon.adapter.anewadapters.socialadapters

object SocialUtil {

    // 根据value值得到宽高比例
    public fun getAspectRatio(url: String): Float {
        // For example, "pic_300x400.png" gives "300x400", so 300/400 = 0.75. Names missing these
        // parts return 1.
        var numList = url.split("_")
        if (numList.size < 2) {
            return 1f
        }

        var widthHeight = numList[1].split(".")[0]
        if (widthHeight.length == 1) {
            return 1f
        }

        val list = widthHeight.split("x")
        if (list.size < 2) {
            return 1f
        } else {
            val w = list[0].toIntOrNull() ?: return 1f
            val h = list[1].toIntOrNull() ?: return 1f
            return (w * 1f) / h
        }
    }
}
