package com.raltanor.headportrait.aadbs

/**
 * The tables of the app's database as DBHelper creates them and the models read and write them:
 * each table's name and its column set (DB1). Every table also has the key column "id".
 */
object SQL {
    /**
     * A column set; createTableSql() builds its table from the "name type" pairs.
     */
    open class Columns(private val table: String, private vararg val columns: String) {
        fun createTableSql(): String =
            "create table $table (id integer primary key autoincrement" + columns.joinToString("") { ", $it" } + ")"
    }

    object FAVORATE_CARTOON {
        const val tableName = "favorate_cartoon"

        object DB1 : Columns(tableName, "resourceId integer", "name text", "iconPath text", "iconUrl text",
            "resourceCode text", "coverUrl text", "coverPath text", "createTime text", "type integer",
            "locked integer", "vip integer", "imageUrl text", "imagePath text", "extra text") {
            const val resourceId = "resourceId"
            const val name = "name"
            const val iconPath = "iconPath"
            const val iconUrl = "iconUrl"
            const val resourceCode = "resourceCode"
            const val coverUrl = "coverUrl"
            const val coverPath = "coverPath"
            const val createTime = "createTime"
            const val type = "type"
            const val locked = "locked"
            const val vip = "vip"
            const val imageUrl = "imageUrl"
            const val imagePath = "imagePath"
            const val extra = "extra"
        }
    }

    object FAVORATE_EMOTICON {
        const val tableName = "favorate_emoticon"

        object DB1 : Columns(tableName, "emoticonId integer", "title text", "path text", "iconPath text",
            "resourceCode text", "url text", "json text", "extra text", "createTime text", "type integer") {
            const val emoticonId = "emoticonId"
            const val title = "title"
            const val path = "path"
            const val iconPath = "iconPath"
            const val resourceCode = "resourceCode"
            const val url = "url"
            const val json = "json"
            const val extra = "extra"
            const val createTime = "createTime"
            const val type = "type"
        }
    }

    object EPACKAGE {
        const val tableName = "emoticon_package"
        fun tableName() = tableName

        object info {
            const val tableName = EPACKAGE.tableName
        }

        object DB1 : Columns(tableName, "type integer", "position integer", "name text", "icon text",
            "cover text", "path text", "language text") {
            object COLUMNS {
                const val type = "type"
                const val position = "position"
                const val name = "name"
                const val icon = "icon"
                const val cover = "cover"
                const val path = "path"
                const val language = "language"
            }
        }
    }

    object EMOTICON {
        const val tableName = "emoticon"
        fun tableName() = tableName

        object DB1 : Columns(tableName, "emoticonId integer", "packageId integer", "name text", "iconUrl text",
            "resourceUrl text", "typeId integer", "zipUrl text", "thumbnailUrl text", "size text",
            "previewUrl text", "downloaded integer") {
            const val emoticonId = "emoticonId"
            const val packageId = "packageId"
            const val name = "name"
            const val iconUrl = "iconUrl"
            const val resourceUrl = "resourceUrl"
            const val typeId = "typeId"
            const val zipUrl = "zipUrl"
            const val thumbnailUrl = "thumbnailUrl"
            const val size = "size"
            const val previewUrl = "previewUrl"
            const val downloaded = "downloaded"
        }
    }

    object HOME_CG {
        const val tableName = "home_cg"
        fun tableName() = tableName

        object DB1 : Columns(tableName, "templateID integer", "templateType text", "thumbpath text", "path text",
            "thumbpathMale text", "templateStatus integer", "isHaveFont integer", "isItemOn integer",
            "bottomShow integer", "description text", "isLock integer", "statusIcon text", "statusText text",
            "statusTextColor text") {
            const val templateID = "templateID"
            const val templateType = "templateType"
            const val thumbpath = "thumbpath"
            const val path = "path"
            const val thumbpathMale = "thumbpathMale"
            const val templateStatus = "templateStatus"
            const val isHaveFont = "isHaveFont"
            const val isItemOn = "isItemOn"
            const val bottomShow = "bottomShow"
            const val description = "description"
            const val isLock = "isLock"
            const val statusIcon = "statusIcon"
            const val statusText = "statusText"
            const val statusTextColor = "statusTextColor"
        }
    }

    object HOTKEYWORD {
        fun getTableName() = "hot_keyword"

        object DB1 : Columns(getTableName(), "word text", "language text") {
            const val word = "word"
            const val language = "language"
        }
    }

    object PAYED_EMOTICON {
        fun tableName() = "payed_emoticon"

        object DB1 : Columns(tableName(), "packageId integer", "resourceCode text", "name text", "title text",
            "iconPath text", "filePath text", "type integer", "emoticonId integer", "extra text") {
            fun packageId() = "packageId"
            fun resourceCode() = "resourceCode"
            fun name() = "name"
            fun title() = "title"
            fun iconPath() = "iconPath"
            fun filePath() = "filePath"
            fun type() = "type"
            fun emoticonId() = "emoticonId"
            fun extra() = "extra"
        }
    }

    object PAYED_EMOTICONPACKAGE {
        const val tableName = "payed_emoticon_package"

        object DB1 : Columns(tableName, "count integer", "packageId integer", "description text", "name text",
            "productId text", "coverUrl text", "type integer", "createTime text") {
            const val count = "count"
            const val packageId = "packageId"
            const val description = "description"
            const val name = "name"
            const val productId = "productId"
            const val coverUrl = "coverUrl"
            const val type = "type"
            const val createTime = "createTime"
        }
    }

    object RECENT_EMOTICON {
        const val tableName = "recent_emoticon"

        object DB1 : Columns(tableName, "type integer", "resourceCode text", "name text", "icon text",
            "path text", "extra text", "time text") {
            const val type = "type"
            const val resourceCode = "resourceCode"
            const val name = "name"
            const val icon = "icon"
            const val path = "path"
            const val extra = "extra"
            const val time = "time"
        }
    }

    object RECENT_CARTOON {
        const val tableName = "recent_cartoon"

        object DB1 : Columns(tableName)
    }

    object CATEVERSION {
        fun getTableName() = "cate_version"

        object DB1 : Columns(getTableName(), "type integer", "version integer", "needUpdate integer") {
            fun typeColumn() = "type"
            fun versionColumn() = "version"
            fun needUpdateColumn() = "needUpdate"
        }
    }

    object CONTACKSHEAD {
        fun getTableName() = "contacts_head"

        object DB1 : Columns(getTableName())
    }

    object DRESSING_CATES {
        fun getTableName() = "dressing_cates"

        object DB1 : Columns(getTableName(), "name text", "cateId integer", "count integer", "cover text",
            "icon text", "gender integer", "language text") {
            fun nameColumn() = "name"
            fun idColumn() = "cateId"
            fun countColumn() = "count"
            fun coverColumn() = "cover"
            fun iconColumn() = "icon"
            fun genderColumn() = "gender"
            fun languageColumn() = "language"
        }
    }

    object DRESSING_RESOURCE {
        fun getTableName() = "dressing_resource"

        object DB1 : Columns(getTableName())
    }

    object DRESSING_HAIRCOLOR {
        fun tableName() = "dressing_haircolor"

        object DB1 : Columns(tableName(), "colorIndex integer", "colorCode text", "colorValue text") {
            fun colorIndexColumn() = "colorIndex"
            fun colorCodeColumn() = "colorCode"
            fun colorValueColumn() = "colorValue"
        }
    }

    object EMOTICONCATE {
        const val tableName = "emoticon_cate"

        object DB1 : Columns(tableName, "cateId text", "cateName text", "sortIndex integer", "iconUrl text") {
            const val cateId = "cateId"
            const val cateName = "cateName"
            const val sortIndex = "sortIndex"
            const val iconUrl = "iconUrl"
        }
    }

    object WHATSAPP_STICKER {
        fun tableName() = "whatsapp_sticker"

        object DB1 : Columns(tableName(), "pid text", "fileName text", "imageUrl text") {
            fun pid() = "pid"
            fun fileName() = "fileName"
            fun imageUrl() = "imageUrl"
        }
    }

    object WHATSAPP_STICKER_PACKAGE {
        fun tableName() = "whatsapp_sticker_package"

        object DB1 : Columns(tableName(), "identifier text", "packageName text", "publisher text",
            "trayImageUrl text") {
            fun identifierColumn() = "identifier"
            fun packageNameColumn() = "packageName"
            fun publisherColumn() = "publisher"
            fun trayImageUrlColumn() = "trayImageUrl"
        }
    }
}
