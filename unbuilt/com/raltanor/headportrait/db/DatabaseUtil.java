package com.raltanor.headportrait.db;

import com.raltanor.headportrait.search.db.DatabaseTool;

import java.io.File;

/**
 * Maps each DATABASE_TYPE to a file inside DatabaseTool.path.
 */
public class DatabaseUtil {

    public enum DATABASE_TYPE {
        COMIC
    }

    public static File getDatabaseFile(DATABASE_TYPE type) {
        File dir = new File(DatabaseTool.path);
        // The directory is created before the file is returned, so a database can be opened inside
        // it.
        if(!dir.exists()) {
            dir.mkdirs();
        }

        switch (type) {
            case COMIC:
                return new File(DatabaseTool.path,"resource_info");
            default:
                throw new RuntimeException("必须传一个有效的类型！");
        }
    }

}
