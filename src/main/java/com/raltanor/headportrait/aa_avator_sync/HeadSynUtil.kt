/*
 * Packs a HeadInfoBean into a folder of copied image files plus a config.json built from
 * HeadSendBean, zips it, and either uploads the icon and zip through AWSUtil or reads the zip
 * straight back to make a saved copy of the head. parseHeadFromStream runs the other way: it
 * unzips a package, screens its cheek and hair ids, copies the named files into the head folders
 * under a given uid and rebuilds transforms and resource ids. Each of the three packaging entry
 * points runs writeHeadConfig, zipFolder and clearTempDir in that order on the same tmpsyn folder
 * and tmpsyn.zip, and deletes the zip in its result callbacks.
 */
package com.raltanor.headportrait.aa_avator_sync

import android.content.Context
import android.graphics.Matrix

import com.raltanor.common.threads.ThreadManager
import com.raltanor.headportrait.changebody.constanst.PathConstanst
import com.raltanor.headportrait.changebody.multiperson.AgeManager
import com.raltanor.headportrait.changebody.operators.HeadManager
import com.raltanor.headportrait.changebody.operators.HeadManagerContacts
import com.raltanor.headportrait.changebody.operators.HeadManagerUtil
import com.raltanor.headportrait.aa_awsutils.AWSUtil
import com.raltanor.headportrait.data.AttachMentsSend
import com.raltanor.headportrait.data.HeadSendBean
import com.raltanor.headportrait.downloadzip.Tools
import com.raltanor.headportrait.statistics.GetPhoneInfo
import com.raltanor.headportrait.utils.GifAnimUtil
import com.raltanor.headportrait.utils.HttpsUtil
import com.raltanor.headportrait.utils.Util
import com.raltanor.renders.BaseHeadManager
import com.raltanor.renders.RenderManager
import com.raltanor.renders.comics.ComicEncodeUtil
import com.raltanor.renders.local.HeadInfoBean
import com.raltanor.renders.local.MatrixObject

import java.io.File
import java.io.FileInputStream
import java.io.FileWriter
import java.io.InputStream
import java.io.PrintWriter
import java.util.Date
import java.util.UUID

import org.jcodec.common.StringUtils

/**
 * Keeps no per-call state besides the uploading flag; uploadHead, addHeadToNormal and
 * addHeadToPublic all write the same tmpsyn folder and tmpsyn.zip, so their packaging steps must
 * not overlap, and only uploadHead refuses a second call while one is running.
 */
object HeadSynUtil {

    /**
     * Passed to UpLoadListener.onError: errorCodeBusy when an upload is already running,
     * errorCodeInit when the head cannot be packaged or the upload reports an error.
     */
    private val errorCodeBusy = 1
    private val errorCodeInit = 2

    /**
     * Set at the start of uploadHead and cleared when packaging fails or throws, or when AWSUtil
     * reports onError or onAllSuccess; while it is true, new uploadHead calls are refused with
     * errorCodeBusy.
     */
    private var uploading = false


    private fun generateUuid(): String {
        val uuid = UUID.randomUUID().toString()
        return uuid
    }


    /**
     * Random UUID names keep every file copied into the temp folder distinct, so config.json can
     * name each one without clashes; for example newFileName("face") gives "<uuid>.face", and the
     * suffix is only a label.
     */
    private fun newFileName(suffix: String): String {
        return generateUuid() + "." + suffix
    }

    /**
     * Folder name appended to Util.rootDirPath for the package being built; the zip made from it
     * has the same path plus ".zip".
     */
    private val tempSynDir = "tmpsyn"

    /**
     * Android's Matrix.getValues fills the nine values row by row as scaleX, skewX, transX, skewY,
     * scaleY, transY and three perspective values, so indices 0, 1, 3 and 4 form the 2x2 linear
     * part and 2 and 5 the translation; the perspective values are not written.
     * parseHeadFromStream rebuilds matrices from m11, m22, dx and dy only.
     */
    private fun applyMatrix(send: AttachMentsSend, matrix: Matrix) {
        val f = FloatArray(9)
        matrix.getValues(f)
        send.m11 = f[0]
        //旋转+缩放
        send.m12 = f[1]
        send.m21 = f[3]
        send.m22 = f[4]
        send.dx = f[2]
        send.dy = f[5]
    }

    /**
     * Returns true only when s names an existing regular file and Util.copyFile gives a non-null
     * result; a null path, a missing file or a directory gives false without copying, and callers
     * then store an empty string instead of a file name.
     */
    private fun copyIfExists(s: String?, outPath: String): Boolean {
        if (s != null) {
            val f = File(s)
            if (f.exists() && f.isFile) {
                val result = Util.copyFile(f.absolutePath, outPath)
                if (result != null) {
                    return true
                }
            }
        }
        return false
    }

    /**
     * Keeps a name from config.json only if, after canonicalization resolves ".." and links, it
     * points strictly below baseDir; otherwise returns "", which the parser treats as no file.
     * With baseDir /a/tmp, "x.face" stays, "../x.face" resolves to /a/x.face and becomes "", and a
     * name resolving to /a/tmp itself also becomes "" because the prefix check includes the
     * trailing separator.
     */
    private fun nameInsideDir(baseDir: String, name: String): String {
        if (name.isEmpty()) {
            return name
        }
        val base = File(baseDir).canonicalFile
        val target = File(base, name).canonicalFile
        return if (target.path.startsWith(base.path + File.separator)) name else ""
    }

    /**
     * Rebuilds the temp folder from scratch, copies every image the bean references into it under
     * random names and writes config.json describing them; returns whether the images required for
     * the head's type were found. Throws when transMap or transMap_server_deform is null, and
     * leaves the folder on disk when it returns false, so callers clear it.
     */
    private fun writeHeadConfig(bean: HeadInfoBean): Boolean {
        val dirName = Util.rootDirPath + tempSynDir
        val dir = File(dirName)
        // The old folder and any old zip are removed first, so files from an earlier call never
        // end up in a new package.
        clearTempDir()
        deleteTempZip()
        dir.mkdirs()

        //写入配置文件
        val send = HeadSendBean()
        // The mcget...CurrectHeadType getters read the path for the bean's current headType, so
        // headType is switched to 0, 1 and 2 below to collect each variant and set back from
        // orgType afterward; an exception in between leaves the bean on the switched type.
        val orgType = bean.headType
        run {
            //输出聊天头像
            val outName = newFileName("icon")
            val inPath = bean.headIconPath
            val outPath = File(dir.absolutePath, outName).absolutePath
            val result = copyIfExists(inPath, outPath)
            send.icon4Android = if (!result) "" else outName
        }
        //单头像
        run {
            bean.headType = 0
            send.isEncrypt = !bean.isHeadNotEncrypt
            send.beardColorId = bean.mustacheColorID
            send.faceLandmarks = bean.faceLandmarks
            send.faceLandmarksA = bean.faceLandmarksA
            // When present, adapterScale must hold at least two values: index 0 goes to
            // hairModulus and index 1 to faceModulus.
            if (bean.adapterScale !== null) {
                send.hairModulus = bean.adapterScale!![0]
                send.faceModulus = bean.adapterScale!![1]

            }
            send.coreVersion = bean.coreVersion
            // parseHeadFromStream branches on whether platform starts with "ios"; this value
            // always starts with "Android:", so packages built here always take its non-iOS
            // branches.
            send.platform = "Android:" + GetPhoneInfo.getSystemVersion() + "TelreVan"
            // Only non-empty eyes and blusher entries are copied; otherwise pupilId and blushId
            // keep HeadSendBean's defaults.
            if (!StringUtils.isEmpty(bean.attachmentMap["eyes"])) {
                send.pupilId = bean.attachmentMap["eyes"]
            }
            if (!StringUtils.isEmpty(bean.attachmentMap["blusher"])) {
                send.blushId = bean.attachmentMap["blusher"]
            }
            //单头像
            run {
                val outName = newFileName("face")
                val inPath = bean.mcgetAttachementPathM4CurrectHeadType()
                val outPath = File(dir.absolutePath, outName).absolutePath
                val result = copyIfExists(inPath, outPath)
                send.monoFace = if (!result) "" else outName
            }
            //彩色头像
            run {
                val outName = newFileName("face")
                val inPath = bean.mcgetAttachementPathC4CurrectHeadType()
                val outPath = File(dir.absolutePath, outName).absolutePath
                val result = copyIfExists(inPath, outPath)
                send.colorFace = if (!result) "" else outName
            }
        }
        // Type 1 contributes only a colour face to the package; the mono type-1 face is rebuilt on
        // parse from monoFace.
        bean.headType = 1
        //通用头像
        run {
            val outName = newFileName("face")
            val inPath = bean.mcgetAttachementPathC4CurrectHeadType()
            val outPath = File(dir.absolutePath, outName).absolutePath
            val result = copyIfExists(inPath, outPath)
            send.colorUndeformedFace = if (!result) "" else outName
        }
        bean.headType = 2
        //变形头像
        run {
            //单头像
            run {
                val outName = newFileName("face")
                val inPath = bean.mcgetAttachementPathM4CurrectHeadType()
                val outPath = File(dir.absolutePath, outName).absolutePath
                val result = copyIfExists(inPath, outPath)
                send.monoDeformFace = if (!result) "" else outName
            }
            //彩色头像
            run {
                val outName = newFileName("face")
                val inPath = bean.mcgetAttachementPathC4CurrectHeadType()
                val outPath = File(dir.absolutePath, outName).absolutePath
                val result = copyIfExists(inPath, outPath)
                send.colorDeformFace = if (!result) "" else outName
            }
        }
        // Restored before avatarStyle is derived below, so the style reflects the caller's
        // headType and not the last switched value.
        bean.headType = orgType

        //文件
        run {
            //彩色脸变形胡子
            run {
                val outName = newFileName("color")
                val inPath = bean.deformBeardPath
                val outPath = File(dir.absolutePath, outName).absolutePath
                val result = copyIfExists(inPath, outPath)
                send.colorDeformBeard = if (!result) "" else outName
            }
            //彩色脸变形脸颊
            run {
                val outName = newFileName("color")
                val inPath = bean.deformCheekPath
                val outPath = File(dir.absolutePath, outName).absolutePath
                val result = copyIfExists(inPath, outPath)
                send.colorDeformCheek = if (!result) "" else outName
            }
            //黑白色变形脸颊
            run {
                val outName = newFileName("mono")
                val inPath = bean.deformCheekPath_Gray
                val outPath = File(dir.absolutePath, outName).absolutePath
                val result = copyIfExists(inPath, outPath)
                send.monoDeformCheek = if (!result) "" else outName
            }
            //小头像
            run {
                // The clip image is the one file every package needs; parseHeadFromStream copies
                // it into the multy folder.
                val outName = newFileName("jpg")
                val inPath = bean.saveheadPhotoPath
                val outPath = File(dir.absolutePath, outName).absolutePath
                val result = copyIfExists(inPath, outPath)
                send.clip_image = if (!result) "" else outName
            }
        }
        //68点等
        run {
            // 220 is added to each y offset here and subtracted again in parseHeadFromStream, so
            // values round-trip: a faceAdaptPoints y of -15 is written as 205 and read back as
            // -15. x values pass unchanged, and absent arrays leave the send fields at their
            // defaults.
            send.p68 = bean.newFaceRect68
            if (bean.faceAdaptPoints !== null) {
                send.faceOffsetY = 220 + bean.faceAdaptPoints!![1]
            }
            if (bean.faceAdaptPoints_Deform !== null) {
                send.global_offset = intArrayOf(bean.faceAdaptPoints_Deform!![0], 220 + bean.faceAdaptPoints_Deform!![1])
            }
            if (bean.glassAdaptPoints_Deform !== null) {
                send.glasses_offset = intArrayOf(bean.glassAdaptPoints_Deform!![0], 220 + bean.glassAdaptPoints_Deform!![1])
            }
            if (bean.hairAdaptPoints_Deform !== null) {
                send.hair_offset = intArrayOf(bean.hairAdaptPoints_Deform!![0], 220 + bean.hairAdaptPoints_Deform!![1])
            }
            // Types 1 and 2 swap numbers in avatarStyle (0 to 0, 1 to 2, 2 to 1, anything else to
            // 0); parseHeadFromStream applies the same swap, so a type-2 head is written as style
            // 1 and restored as type 2.
            send.avatarStyle = when (bean.headType) {
                0 -> 0
                1 -> 2
                2 -> 1
                else -> 0
            }
            send.ageStyle = bean.ageType
            // gender 0 is written as true and any other value as false, which parseHeadFromStream
            // reads back as 1.
            send.isMale = bean.gender == 0
            send.attachments = ArrayList()
            // Each decoration key becomes one attachment whose transform is looked up in transMap,
            // with "cheek" looked up under "head", the same key parseHeadFromStream stores cheek
            // matrices under. A key missing from transMap gives a null transform and so an
            // identity matrix.
            for (key in bean.attachmentMap.keys) {
                // Every typeName ends in "02", so getHairColorId always reads the code "02" here
                // and hairColorID is written as 11; a hair entry "h123" becomes "h12302", and a
                // null map value becomes "null02".
                var typeName = bean.attachmentMap[key].toString() + "02"
                val type = if (key == "cheek") "head" else key
                if (key == "hair") {
                    send.hairColorID = getHairColorId(typeName)
                }
                //装饰品
                run {
                    val att = createAttachment(key, typeName, bean.transMap!![type])
                    send.attachments.add(att)
                }
            }
            // A "face" attachment with an empty resource name is appended after the decorations in
            // both lists, taking its transform from the "face" entry of the matching map.
            run {
                val att = createAttachment("face", "", bean.transMap!!["face"])
                send.attachments.add(att)
            }
            // The deform list repeats the same keys with matrices from transMap_server_deform;
            // parseHeadFromStream reads its cheek and hair ids from this list when screening a
            // package and always builds deform transforms from it.
            send.deformAttachments = ArrayList()
            for (key in bean.attachmentMap.keys) {
                var typeName = bean.attachmentMap[key].toString() + "02"
                val type = if (key == "cheek") "head" else key
                //装饰品
                run {
                    val att = createAttachment(key, typeName, bean.transMap_server_deform!![type])
                    send.deformAttachments.add(att)
                }
            }
            run {
                val att = createAttachment("face", "", bean.transMap_server_deform!!["face"])
                send.deformAttachments.add(att)
            }
            send.skinColorID = bean.skinColorID

        }

        // config.json is written before the completeness check below, so it exists on disk even
        // when false is returned.
        val json = com.raltanor.utils.Util.toJSONString(send)
        val configPath = File(dirName, "config.json")
        val writer = PrintWriter(FileWriter(configPath))
        writer.write(json)
        writer.close()
        // Types 1 and 2 need the clip image, the undeformed and deformed colour faces and the
        // deformed colour cheek; type 0 needs only the clip image. Any missing one returns false,
        // which every caller treats as a failed package.
        if (bean.headType != 0) {
            if (send.clip_image.length == 0 || send.colorUndeformedFace.length == 0
                    || send.colorDeformFace.length == 0 || send.colorDeformCheek.length == 0) {
                return false
            }
        } else {
            if (send.clip_image.length == 0) {
                return false
            }
        }
        return true
    }

    /**
     * Builds one attachment record: the type from AttachmentType.typeIds, a resource id mapped by
     * ComicEncodeUtil from s, and the transform's values via applyMatrix; with no transform the
     * identity matrix is used, giving m11 = m22 = 1 and m12, m21, dx, dy = 0.
     */
    private fun createAttachment(positionType: String, s: String, transform: MatrixObject?): AttachMentsSend {
        val send = AttachMentsSend()
        // Every position type passed in must be a key of AttachmentType.typeIds, or the !! throws.
        send.type = AttachmentType.typeIds[positionType]!!.toInt()
        send.resourceID = ComicEncodeUtil.GetMapedColorRID(s)
        send.positionType = positionType
        val matrix: Matrix
        if (transform !== null) {
            matrix = transform.toMatrix()
        } else {
            matrix = Matrix()
        }
        applyMatrix(send, matrix)
        return send
    }

    /**
     * Removes tmpsyn whether it is a file or a folder and does nothing when it is absent; the zip
     * next to it is removed only by deleteTempZip.
     */
    private fun clearTempDir() {//删除缓存文件夹
        val dirName = Util.rootDirPath + tempSynDir
        val dir = File(dirName)
        if (dir.exists()) {
            if (dir.isFile) {
                dir.delete()
            } else {
                Util.deleteRecursively(dir)
            }
        }
    }

    private fun deleteTempZip() {
        val dirName = Util.rootDirPath + tempSynDir + ".zip"
        val dir = File(dirName)
        if (dir.exists()) {
            dir.delete()
        }
    }

    /**
     * Drops the last two characters of ids that are exactly 16 or at least 21 characters long,
     * then maps the rest with GetMapedBlackRID; ids of 17 to 20 characters or shorter than 16 are
     * mapped whole. A 22-character id is mapped from its first 20 characters. Callers treat an
     * empty result as no resource.
     */
    private fun toBlackRid(rid: String): String {
        var base = rid
        if (base.length == 16) {
            base = base.substring(0, base.length - 2)
        } else if (base.length >= 21) {
            base = base.substring(0, base.length - 2)
        }
        val blackRid = ComicEncodeUtil.GetMapedBlackRID(base)
        return blackRid
    }

    /**
     * Maps the last two characters of s to a colour id: 01 to 7, 02 to 11, 03 to 8, 04 to 14, 05
     * to 13, 06 to 12, 07 to 10, 08 to 9 and anything else to 6; getHairRid maps these ids back to
     * the same codes. s needs at least two characters or substring throws.
     */
    private fun getHairColorId(s: String): Int {
        val code = s.substring(s.length - 2, s.length)
        when (code) {
            "01" -> {
                return 7
            }
            "02" -> {
                return 11
            }
            "03" -> {
                return 8
            }
            "04" -> {
                return 14
            }
            "05" -> {
                return 13
            }
            "06" -> {
                return 12
            }
            "07" -> {
                return 10
            }
            "08" -> {
                return 9
            }
            else -> {
                return 6
            }
        }
    }

    /**
     * Receives parseHeadFromStream's result: onHeadDownLoaded once GifAnimUtil.checkResource,
     * started on the main handler, reports success, or onError when the package is refused or any
     * step of parsing throws.
     */
    interface DownLoadHeadListener {
        fun onHeadDownLoaded(headInfo: HeadInfoBean)
        fun onError()
    }

    /**
     * Unpacks a head package from stream, or reads Tools.BLACKTECH_HOT_UPDATE_FILE_PATH when
     * stream is null, then copies the files named in config.json into PathConstanst.headsDir and
     * the multy folder under names built from headUID and rebuilds a new HeadInfoBean from it.
     * Every exception is caught and reported through onError, but files already copied stay in
     * place.
     */
    fun parseHeadFromStream(context: Context, stream: InputStream?, headUID: String, listener: DownLoadHeadListener) {
        try {
            var rootDir: String
            if (stream !== null) {
                // The unzip folder is wiped first so files from an earlier package cannot be
                // picked up by name.
                rootDir = Util.appFilesDirPath + tempUnzipSynDir
                val f = File(rootDir)
                if (f.exists()) {
                    Util.deleteRecursively(f)
                }
                ZipUtils.unzip(rootDir, stream);
            } else {
                rootDir = Tools.BLACKTECH_HOT_UPDATE_FILE_PATH
            }
            val headInfo = HeadInfoBean()
            //解析文件头像
            val configPath = rootDir + "/config.json"
            val f = File(configPath)
            val send = com.raltanor.utils.Util.parseObject(FileInputStream(f), HeadSendBean::class.java)
            // Each file name from the config goes through nameInsideDir, so only names resolving
            // inside rootDir are later copied; the rest become "" and count as missing.
            send.icon4Android = nameInsideDir(rootDir, send.icon4Android)
            send.monoFace = nameInsideDir(rootDir, send.monoFace)
            send.colorFace = nameInsideDir(rootDir, send.colorFace)
            send.colorUndeformedFace = nameInsideDir(rootDir, send.colorUndeformedFace)
            send.monoDeformFace = nameInsideDir(rootDir, send.monoDeformFace)
            send.colorDeformFace = nameInsideDir(rootDir, send.colorDeformFace)
            send.colorDeformBeard = nameInsideDir(rootDir, send.colorDeformBeard)
            send.colorDeformCheek = nameInsideDir(rootDir, send.colorDeformCheek)
            send.monoDeformCheek = nameInsideDir(rootDir, send.monoDeformCheek)
            send.clip_image = nameInsideDir(rootDir, send.clip_image)
            //审核cheek 和hair id
            var deformHairId = ""
            var deformCheekId = ""
            // When several deform attachments share a position the last one wins; with none, both
            // ids stay "" and pass the checks below.
            for (att in send.deformAttachments) {
                if (att.positionType == "cheek") {
                    deformCheekId = att.resourceID
                }
                if (att.positionType == "hair") {
                    deformHairId = att.resourceID
                }
            }
            // The checks are plain substring matches anywhere in the id, so a hair id such as
            // "a3051" is refused because it contains "05"; a refused package calls onError before
            // any file is copied.
            if (deformCheekId.contains("016") || deformCheekId.contains("041")) {
                listener.onError()
                return
            }
            if (deformHairId.contains("05") || deformHairId.contains("061") || deformHairId.contains("063") || deformHairId.contains("068")) {
                listener.onError()
                return
            }

            // The landmark array is used when present; otherwise the comma string is parsed, so
            // "12,34,56" gives [12, 34, 56]. A non-integer entry throws NumberFormatException,
            // which ends in onError.
            if (send.faceLandmarks.length > 0) {
                headInfo.faceLandmarks = send.faceLandmarks
                if (send.faceLandmarksA == null || send.faceLandmarksA.size == 0) {
                    val listStr = send.faceLandmarks.split(",")
                    val list = IntArray(listStr.size)
                    var i = 0
                    for (a in listStr) {
                        list[i] = a.toInt()
                        i++
                    }
                    headInfo.faceLandmarksA = list
                } else {
                    headInfo.faceLandmarksA = send.faceLandmarksA
                }
            }

            val headDir = PathConstanst.headsDir
            val multyDir = Util.rootDirPath + "multy"
            headInfo.headUID = headUID

            var outPath: String
            //聊天头像
            run {
                // A missing name or a failed copy stores "" as the path, so callers see an empty
                // string rather than a path to a file that does not exist.
                outPath = File(headDir, headInfo.headUID + "_icon").absolutePath
                if (send.icon4Android.length != 0) {
                    val inPath = File(rootDir, send.icon4Android).absolutePath
                    val result = copyIfExists(inPath, outPath)
                    outPath = if (!result) "" else outPath
                } else {
                    outPath = ""
                }
                headInfo.headIconPath = outPath
            }
            // As in writeHeadConfig, headType is switched to 0, 1 and 2 so each
            // mcset...CurrectHeadType call stores the path for that type; the head's real type is
            // set from avatarStyle after all three are filled.
            headInfo.headType = 0
            headInfo.isHeadNotEncrypt = !send.isEncrypt
            //单头像
            run {
                //单头像
                run {
                    outPath = File(headDir, headInfo.headUID + "_M").absolutePath
                    // For packages whose platform starts with "ios", colorDeformFace is the source
                    // for both type-0 faces and for the mono faces of types 1 and 2; other
                    // platforms use their own mono and colour files.
                    if (send.platform.startsWith("ios")) {
                        if (send.colorDeformFace.length != 0) {
                            val inPath = File(rootDir, send.colorDeformFace).absolutePath
                            val result = copyIfExists(inPath, outPath)
                            outPath = if (!result) "" else outPath
                        } else {
                            outPath = ""
                        }
                    } else {
                        if (send.monoFace.length != 0) {
                            val inPath = File(rootDir, send.monoFace).absolutePath
                            val result = copyIfExists(inPath, outPath)
                            outPath = if (!result) "" else outPath
                        } else {
                            outPath = ""
                        }
                    }
                    headInfo.mcsetAttachementPathM4CurrectHeadType(outPath)
                }
                //彩色头像
                run {
                    outPath = File(headDir, headInfo.headUID + "_C").absolutePath
                    if (send.platform.startsWith("ios")) {
                        if (send.colorDeformFace.length != 0) {
                            val inPath = File(rootDir, send.colorDeformFace).absolutePath
                            val result = copyIfExists(inPath, outPath)
                            outPath = if (!result) "" else outPath
                        } else {
                            outPath = ""
                        }
                    } else {
                        if (send.colorFace.length != 0) {
                            val inPath = File(rootDir, send.colorFace).absolutePath
                            val result = copyIfExists(inPath, outPath)
                            outPath = if (!result) "" else outPath
                        } else {
                            outPath = ""
                        }
                    }
                    headInfo.mcsetAttachementPathC4CurrectHeadType(outPath)
                }
            }
            headInfo.headType = 1
            //通用头像
            run {
                //单头像
                run {
                    // The Date().time suffix gives new file names on each parse, so a repeated
                    // parse with the same headUID does not overwrite these copies, whereas the
                    // type-0, icon and deform-part names carry no timestamp and are overwritten.
                    outPath = File(headDir, headInfo.headUID + "_M_N" + (Date()).time).absolutePath
                    if (send.platform.startsWith("ios")) {
                        if (send.colorDeformFace.length != 0) {
                            val inPath = File(rootDir, send.colorDeformFace).absolutePath
                            val result = copyIfExists(inPath, outPath)
                            outPath = if (!result) "" else outPath
                        } else {
                            outPath = ""
                        }
                    } else {
                        if (send.monoFace.length != 0) {
                            val inPath = File(rootDir, send.monoFace).absolutePath
                            val result = copyIfExists(inPath, outPath)
                            outPath = if (!result) "" else outPath
                        } else {
                            outPath = ""
                        }
                    }
                    headInfo.mcsetAttachementPathM4CurrectHeadType(outPath)
                }
                //彩色头像
                run {
                    outPath = File(headDir, headInfo.headUID + "_C_N" + (Date()).time).absolutePath
                    if (send.colorUndeformedFace.length != 0) {
                        val inPath = File(rootDir, send.colorUndeformedFace).absolutePath
                        val result = copyIfExists(inPath, outPath)
                        outPath = if (!result) "" else outPath
                    } else {
                        outPath = ""
                    }
                    headInfo.mcsetAttachementPathC4CurrectHeadType(outPath)
                }
            }
            headInfo.headType = 2
            //变形头像
            run {
                //彩色头像
                run {
                    outPath = File(headDir, headInfo.headUID + "_C_Y" + (Date()).time).absolutePath
                    if (send.colorDeformFace.length != 0) {
                        val inPath = File(rootDir, send.colorDeformFace).absolutePath
                        val result = copyIfExists(inPath, outPath)
                        outPath = if (!result) "" else outPath
                    } else {
                        outPath = ""
                    }
                    headInfo.mcsetAttachementPathC4CurrectHeadType(outPath)
                }
                //单头像
                run {
                    outPath = File(headDir, headInfo.headUID + "_M_Y" + (Date()).time).absolutePath
                    if (send.platform.startsWith("ios")) {
                        if (send.colorDeformFace.length != 0) {
                            val inPath = File(rootDir, send.colorDeformFace).absolutePath
                            val result = copyIfExists(inPath, outPath)
                            outPath = if (!result) "" else outPath
                        } else {
                            outPath = ""
                        }
                    } else {
                        if (send.monoDeformFace.length != 0) {
                            val inPath = File(rootDir, send.monoDeformFace).absolutePath
                            val result = copyIfExists(inPath, outPath)
                            outPath = if (!result) "" else outPath
                        } else {
                            outPath = ""
                        }
                    }
                    headInfo.mcsetAttachementPathM4CurrectHeadType(outPath)
                }
            }
            // The same swap as writeHeadConfig's undoes it, so style 1 becomes type 2 and style 2
            // becomes type 1.
            headInfo.headType = when (send.avatarStyle) {
                0 -> 0
                1 -> 2
                2 -> 1
                else -> 0
            }
            //文件
            run {
                //彩色脸变形胡子
                run {
                    outPath = File(headDir, headInfo.headUID + "_beardform}").absolutePath
                    if (send.colorDeformBeard.length != 0) {
                        val inPath = File(rootDir, send.colorDeformBeard).absolutePath
                        val result = copyIfExists(inPath, outPath)
                        outPath = if (!result) "" else outPath
                    } else {
                        outPath = ""
                    }
                    headInfo.deformBeardPath = outPath
                }
                //彩色脸变形脸颊
                run {
                    outPath = File(headDir, headInfo.headUID + "_facedeform}").absolutePath
                    if (send.colorDeformCheek.length != 0) {
                        val inPath = File(rootDir, send.colorDeformCheek).absolutePath
                        val result = copyIfExists(inPath, outPath)
                        outPath = if (!result) "" else outPath
                    } else {
                        outPath = ""
                    }
                    headInfo.deformCheekPath = outPath
                }
                //黑白色变形脸颊
                run {
                    // For iOS packages the grey cheek is copied from the colour deform cheek, as
                    // with the faces above.
                    outPath = File(headDir, headInfo.headUID + "_facedeform_gray}").absolutePath
                    if (send.platform.startsWith("ios")) {
                        if (send.colorDeformCheek.length != 0) {
                            val inPath = File(rootDir, send.colorDeformCheek).absolutePath
                            val result = copyIfExists(inPath, outPath)
                            outPath = if (!result) "" else outPath
                        } else {
                            outPath = ""
                        }
                    } else {
                        if (send.monoDeformCheek.length != 0) {
                            val inPath = File(rootDir, send.monoDeformCheek).absolutePath
                            val result = copyIfExists(inPath, outPath)
                            outPath = if (!result) "" else outPath
                        } else {
                            outPath = ""
                        }
                    }
                    headInfo.deformCheekPath_Gray = outPath
                }
                //头像512
                run {
                    // The clip image goes to the multy folder under Util.rootDirPath rather than
                    // headsDir, and saveheadPhotoName keeps the bare file name.
                    outPath = File(multyDir, headInfo.headUID + "_512}").absolutePath
                    if (send.clip_image.length != 0) {
                        val inPath = File(rootDir, send.clip_image).absolutePath
                        val result = copyIfExists(inPath, outPath)
                        outPath = if (!result) "" else outPath
                    } else {
                        outPath = ""
                    }
                    headInfo.saveheadPhotoPath = outPath
                    headInfo.saveheadPhotoName = headInfo.headUID + "_512}"
                }
            }
            //68点等
            run {
                headInfo.newFaceRect68 = send.p68
                // faceAdaptPoints is always set, with x 0 and y recovered from faceOffsetY; the
                // three deform offsets are set only when the config holds them.
                headInfo.faceAdaptPoints = intArrayOf(0, 0)
                headInfo.faceAdaptPoints!![1] = send.faceOffsetY - 220
                if (send.global_offset !== null) {
                    headInfo.faceAdaptPoints_Deform = intArrayOf(send.global_offset[0], send.global_offset[1] - 220)
                }
                if (send.glasses_offset !== null) {
                    headInfo.glassAdaptPoints_Deform = intArrayOf(send.glasses_offset[0], send.glasses_offset[1] - 220)
                }
                if (send.hair_offset !== null) {
                    headInfo.hairAdaptPoints_Deform = intArrayOf(send.hair_offset[0], send.hair_offset[1] - 220)
                }
                headInfo.ageType = send.ageStyle
                headInfo.gender = if (send.isMale) 0 else 1
                headInfo.skinColorID = send.skinColorID
            }
            //装饰品
            run {
                // Matrices are rebuilt from scale (m11, m22) then translation (dx, dy) only; a
                // cheek matrix is stored under "head" while its resource id stays under "cheek".
                val attachmentMap = LinkedHashMap<String, Matrix>()
                val ridMap = LinkedHashMap<String, String>()
                var isNewFace = false
                // For iOS packages, any cheek entry in the plain attachments list selects that
                // list, otherwise the deform list is read; other platforms always read the plain
                // list.
                if (send.platform.startsWith("ios")) {
                    for (send in send.attachments) {
                        if (send.positionType == "cheek") {
                            isNewFace = true
                        }
                    }
                    //判断是否为新脸
                    if (isNewFace) {
                        for (at in send.attachments) {
                            val matrix = Matrix()
                            if (at.positionType == "cheek") {
                                matrix.postScale(at.m11, at.m22)
                                matrix.postTranslate(at.dx, at.dy)
                                attachmentMap["head"] = matrix
                            } else {
                                matrix.postScale(at.m11, at.m22)
                                matrix.postTranslate(at.dx, at.dy)
                                attachmentMap[at.positionType] = matrix
                            }
                            val rid = at.resourceID
                            val convertRid = toBlackRid(rid)
                            // An id that maps to "" is skipped, except that a cheek then gets
                            // AgeManager's default cheek for this head.
                            if (convertRid.length == 0) {
                                if (at.positionType.equals("cheek")) {
                                    ridMap[at.positionType] = AgeManager.getDefaultCheek(headInfo)
                                }
                                continue
                            }
                            if (at.positionType.equals("hair")) {
                                // Hair ids are combined with the package's hairColorID through
                                // getHairRid, so colour 11 selects code "02" and an unknown colour
                                // selects "01".
                                ridMap[at.positionType] = getHairRid(send.hairColorID, convertRid)
                            } else {
                                ridMap[at.positionType] = convertRid
                            }
                        }
                    } else {
                        for (at in send.deformAttachments) {
                            val matrix = Matrix()
                            if (at.positionType == "cheek") {
                                matrix.postScale(at.m11, at.m22)
                                matrix.postTranslate(at.dx, at.dy)
                                attachmentMap["head"] = matrix
                            } else {
                                matrix.postScale(at.m11, at.m22)
                                matrix.postTranslate(at.dx, at.dy)
                                attachmentMap[at.positionType] = matrix
                            }
                            val rid = at.resourceID
                            val convertRid = toBlackRid(rid)
                            if (convertRid.length == 0) {
                                if (at.positionType.equals("cheek")) {
                                    ridMap[at.positionType] = AgeManager.getDefaultCheek(headInfo)
                                }
                                continue
                            }
                            if (at.positionType.equals("hair")) {
                                ridMap[at.positionType] = getHairRid(send.hairColorID, convertRid)
                            } else {
                                ridMap[at.positionType] = convertRid
                            }
                        }
                    }
                } else {
                    // Non-iOS packages skip any id that maps to "", cheek included, and use hair
                    // ids without getHairRid.
                    for (at in send.attachments) {
                        val matrix = Matrix()
                        matrix.postScale(at.m11, at.m22)
                        matrix.postTranslate(at.dx, at.dy)
                        if (at.positionType == "cheek") {
                            attachmentMap["head"] = matrix
                        } else {
                            attachmentMap[at.positionType] = matrix
                        }
                        val rid = at.resourceID
                        val convertRid = toBlackRid(rid)
                        if (convertRid.length == 0) {
                            continue
                        }
                        ridMap[at.positionType] = convertRid
                    }
                }
                // The bean's attachment ids are replaced wholesale by those collected above, and
                // transMap is built from the same matrices after RenderManager.initAllTrans has
                // been given them.
                headInfo.attachmentMap = ridMap
                RenderManager.initAllTrans(attachmentMap, headInfo, null)
                headInfo.transMap = MatrixObject.CreateObjectMap(attachmentMap)
            }

            //变形装饰品
            run {
                // Deform transforms always come from deformAttachments whatever the platform, and
                // this pass collects no resource ids.
                val attachmentMap = LinkedHashMap<String, Matrix>()
                for (send in send.deformAttachments) {
                    val matrix = Matrix()
                    matrix.postScale(send.m11, send.m22)
                    matrix.postTranslate(send.dx, send.dy)
                    if (send.positionType == "cheek") {
                        attachmentMap["head"] = matrix
                    } else {
                        attachmentMap[send.positionType] = matrix
                    }
                }
                RenderManager.initAllTrans(attachmentMap, headInfo, null)
                headInfo.transMap_server_deform = MatrixObject.CreateObjectMap(attachmentMap)
            }
            run {
                // The resource check is posted to the main handler, so the listener hears of
                // success only later from checkResource's success callback, and exceptions thrown
                // there are outside this try block.
                ThreadManager.getMainHandler().post({
                    //下载头像
                    GifAnimUtil.checkResource(context, headInfo, object : GifAnimUtil.OnCheckResourceListener {
                        override fun success() {
                            listener.onHeadDownLoaded(headInfo)
                        }
                    })
                })
            }
        } catch (e: Exception) {
            e.printStackTrace()
            listener.onError()
        }
    }

    /**
     * onSuccess and onUploadPercent have empty defaults; onAllSuccess receives the icon key then
     * the data key, and onError receives errorCodeBusy or errorCodeInit.
     */
    interface UpLoadListener {
        fun onSuccess(awsPath: String) {}
        fun onAllSuccess(iconFileKey: String, avatarDataFileKey: String)
        fun onError(errorCode: Int)
        fun onUploadPercent(percent: Float) {}
    }

    /**
     * Refuses to start while uploading is set; exceptions from packaging clear the flag and are
     * rethrown to the caller, while the upload's own outcome arrives later through AWSUtil's
     * callbacks.
     */
    fun uploadHead(context: Context, headInfoBean: HeadInfoBean, listener: UpLoadListener?) {
        if (uploading) {
            listener?.onError(errorCodeBusy)
            return
        }
        uploading = true
        val outPath = Util.rootDirPath + tempSynDir + ".zip"
        try {
            // The head is zipped as addHeadToNormal zips it; its icon and the zip are uploaded, and
            // their keys name the avatar on the server.
            if (!writeHeadConfig(headInfoBean)) {
                clearTempDir()
                uploading = false
                listener?.onError(errorCodeInit)
                return
            }
            ZipUtils.zipFolder(Util.rootDirPath + tempSynDir, outPath)
        } catch (e: Exception) {
            uploading = false
            throw e
        }
        // The folder is no longer needed once zipped; the zip itself is deleted only when the
        // upload ends in onError or onAllSuccess.
        clearTempDir()
        // Keys and paths are paired by position: index 0 is the icon as .png and index 1 the zip,
        // and onAllSuccess passes awsPaths[0] and awsPaths[1] on in that order.
        val keys = arrayListOf(AWSUtil.buildObjectKey("avatar", ".png"), AWSUtil.buildObjectKey("avatar", ".zip"))
        AWSUtil.uploadFiles(context, keys, arrayListOf(headInfoBean.headIconPath, outPath), null, object : AWSUtil.AwsListener {
            // Called per file; it forwards the path but does not end the upload, so uploading
            // stays true until onAllSuccess or onError.
            override fun onSuccess(awsPath: String, temPath4use: String) {
                listener?.onSuccess(awsPath)
            }

            override fun onError() {
                uploading = false
                deleteTempZip()
                listener?.onError(errorCodeInit)
            }

            override fun onUploadPercent(percent: Float, awsOne: AWSUtil.AwsOne) {
                listener?.onUploadPercent(percent)
            }

            override fun onAllSuccess(awsPaths: ArrayList<String>, temPath4uses: ArrayList<String>) {
                uploading = false
                deleteTempZip()
                listener?.onAllSuccess(awsPaths[0], awsPaths[1])
            }
        })
    }


    /**
     * Folder under Util.appFilesDirPath that parseHeadFromStream wipes and unzips a streamed
     * package into; it is left in place after parsing.
     */
    private val tempUnzipSynDir = "tmpunzipsyn"

    /**
     * Turns a hair colour id into a two-character code, the reverse of getHairColorId: 11 to 02, 8
     * to 03, 9 to 08, 14 to 04, 13 to 05, 12 to 06, 10 to 07, and any other id, 7 and 6 included,
     * to 01; ComicEncodeUtil then combines that code with typeId.
     */
    fun getHairRid(color: Int, typeId: String): String {
        var s = "01"
        when (color) {
            11 -> {
                s = "02"
            }
            8 -> {
                s = "03"
            }
            9 -> {
                s = "08"
            }
            14 -> {
                s = "04"
            }
            13 -> {
                s = "05"
            }
            12 -> {
                s = "06"
            }
            10 -> {
                s = "07"
            }
        }
        val rid = ComicEncodeUtil.GetMapedHairRID(typeId, s)
        return rid
    }

    /**
     * Copies a head by packaging it as for upload and parsing the zip back under a fresh uid from
     * BaseHeadManager; the copy is merged with links from the original, saved through
     * HeadManagerUtil and passed to onAdded. It neither checks nor sets uploading, and exceptions
     * from writing or zipping reach the caller.
     */
    fun addHeadToNormal(context: Context, headInfoBean: HeadInfoBean, listener: Add2NormalListener?) {
        val ok = writeHeadConfig(headInfoBean)
        if (!ok) {
            listener?.onFail()
            clearTempDir()
            return
        }
        val srcDir = Util.rootDirPath + tempSynDir
        val outPath = Util.rootDirPath + tempSynDir + ".zip"
        ZipUtils.zipFolder(srcDir, outPath)
        clearTempDir()
        // The stream is read by parseHeadFromStream before either callback deletes the zip.
        val stream = FileInputStream(File(outPath))
        val uid = BaseHeadManager.GetNewHeadUID()
        parseHeadFromStream(context, stream, uid, object : DownLoadHeadListener {
            override fun onError() {
                deleteTempZip()
                listener?.onFail()
            }

            override fun onHeadDownLoaded(headInfo2: HeadInfoBean) {

                //组合下换头像
                /**
                 * 将选中人群的与cheek,hair可能取不一样属性合并回去
                 */
                val cheek = headInfoBean.attachmentMap["cheek"]
                val hairID = headInfoBean.attachmentMap["hair"]
                // The original must have a hair entry of at least three characters or this throws
                // inside the callback; its first three characters are passed to
                // AgeManager.updateHairColor.
                val type = hairID!!.substring(0,3)
                // Original cheek and hair ids containing the same substrings parseHeadFromStream
                // screens for are replaced with AgeManager defaults; a replaced cheek also clears
                // isNewDressing, and a replaced hair has its colour updated.
                if (!StringUtils.isEmpty(cheek)) {
                    if (cheek!!.contains("016") || cheek.contains("041")) {
                        headInfo2.attachmentMap.put("cheek", AgeManager.getDefaultCheek(headInfoBean))
                        headInfo2.isNewDressing = false
                    }
                }
                if (hairID.contains("05") || hairID.contains("061") || hairID.contains("063") || hairID.contains("068")) {
                    headInfo2.attachmentMap.put("hair", AgeManager.getDefaultHair(headInfoBean))
                    AgeManager.updateHairColor(context, headInfo2, type)
                }

                //合并回url链接
                headInfo2.shortLinkUrl = headInfoBean.shortLinkUrl
                //deeplink
                headInfo2.deeplinkID = headInfoBean.deeplinkID
                // The share icon path goes through HttpsUtil.toHttpsUrl, while the short link and
                // deeplink id above are copied as they are.
                headInfo2.myShareIconPath = HttpsUtil.toHttpsUrl(headInfoBean.myShareIconPath)
                //保存头像
                HeadManagerUtil.saveHead(headInfo2, true, null)
                //通知重新归一
                HeadManager.getInstance().checkNeedSaveHead()

                deleteTempZip()
                listener?.onAdded(headInfo2)
            }
        })
    }

    interface Add2NormalListener {
        fun onAdded(headInfo: HeadInfoBean)
        fun onFail()
    }

    /**
     * Same packaging and parse as addHeadToNormal, but every call uses the fixed uid "mheaduid",
     * so the icon, type-0 and deform-part files are overwritten each time; the result goes to
     * HeadManagerContacts, without the cheek and hair merge.
     */
    fun addHeadToPublic(context: Context, headInfoBean: HeadInfoBean, listener: Add2NormalListener?) {
        val ok = writeHeadConfig(headInfoBean)
        if (!ok) {
            listener?.onFail()
            clearTempDir()
            return
        }
        val srcDir = Util.rootDirPath + tempSynDir
        val outPath = Util.rootDirPath + tempSynDir + ".zip"
        ZipUtils.zipFolder(srcDir, outPath)
        clearTempDir()
        val stream = FileInputStream(File(outPath))
        val uid = "mheaduid"
        parseHeadFromStream(context, stream, uid, object : DownLoadHeadListener {
            override fun onError() {
                deleteTempZip()
                listener?.onFail()
            }

            override fun onHeadDownLoaded(headInfo2: HeadInfoBean) {
                //保存头像
                HeadManagerContacts.getInstance().addHead(headInfo2, true)

                // The head is handed to addHead and also inserted at index 0 of headInfos before
                // saveHeadInfos persists the list.
                HeadManagerContacts.getInstance().headInfos.add(0, headInfo2)
                HeadManagerContacts.getInstance().saveHeadInfos()
                deleteTempZip()
                listener?.onAdded(headInfo2)
            }
        })
    }
}
