package com.raltanor.headportrait.downloadzip;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipFileUtil {
    /**
     * Builds the parents by string joining, so dir must end with '/'. For example, dir "out/" and
     * "a/b/c.png" create out/a/ and out/a/b/ and return out/a/b/c.png without creating that file.
     */
    public static File createFileWithParents(String dir, String fileName) {
        String split[] = fileName.split("/");
        if (split.length > 1) {
            for (int i = 0; i < split.length - 1; i++) {
                dir += split[i] + "/";
                File spilF = new File(dir);
                if (!spilF.exists()) {
                    spilF.mkdirs();
                }
            }

            return new File(dir, split[split.length - 1]);
        } else
            return new File(dir, fileName);
    }

    /**
     * Extracts every entry under destDir and skips any entry whose path resolves outside it, such
     * as "../x". IOExceptions are printed, not thrown, and the result is always 0.
     */
    public static int unzip(File zipFile, String destDir) throws Exception {
        try {
            ZipFile zf = new ZipFile(zipFile);
            String ZipFileName = null;
            File ZipdestFile = null;
            OutputStream out = null;
            InputStream in = null;
            File filedir;
            String canonicalPath = null;
            Enumeration<? extends ZipEntry> en = zf.entries();
            // Each entry's canonical path is compared with this one, so ".." segments and symlinks
            // are resolved before the containment check.
            String destCanonicalPath = new File(destDir).getCanonicalPath();
            int len = 0;
            byte[] buf = new byte[1024];
            while (en.hasMoreElements()) {
                ZipEntry zn = en.nextElement();
                ZipFileName = zn.getName();
                String destPath = destDir;
                if (zn.isDirectory()) {
                    //解析目录
                    filedir = new File(destPath, ZipFileName);
                    canonicalPath = filedir.getCanonicalPath();
                    if (!isInsideDir(canonicalPath, destCanonicalPath)) {
                        continue;
                    }
                    filedir.mkdir();
                } else {
                    // Checked before createFileWithParents, so no parent directories are made for
                    // an entry that escapes destDir.
                    canonicalPath = new File(destPath, ZipFileName).getCanonicalPath();
                    if (!isInsideDir(canonicalPath, destCanonicalPath)) {
                        continue;
                    }
                    ZipdestFile = createFileWithParents(destDir, ZipFileName);
                    // Checked again on the File actually built, because createFileWithParents
                    // joins the path by string.
                    canonicalPath = ZipdestFile.getCanonicalPath();
                    if (!isInsideDir(canonicalPath, destCanonicalPath)) {
                        continue;
                    }
                    out = new BufferedOutputStream(new FileOutputStream(ZipdestFile));
                    in = new BufferedInputStream(zf.getInputStream(zn));
                    // Copies in 1 KB chunks.
                    while ((len = in.read(buf, 0, 1024)) != -1) {
                        out.write(buf, 0, len);
                    }
                    in.close();
                    out.close();
                }
            }
            zf.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Adds a trailing separator before the prefix test, so "/data/out2" is not taken as inside
     * "/data/out".
     */
    private static boolean isInsideDir(String canonicalPath, String dirCanonicalPath) {
        String base = dirCanonicalPath.endsWith(File.separator)
                ? dirCanonicalPath : dirCanonicalPath + File.separator;
        return canonicalPath.equals(dirCanonicalPath) || canonicalPath.startsWith(base);
    }
}
