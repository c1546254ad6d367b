/*
 * Base for objects persisted as JSON cache files. saveToFile serializes the runtime subclass with
 * the shared static ObjectMapper and writes the bytes through BytesToFile, and BaseFileCache reads
 * them back with the same mapper.
 */
package com.raltanor.headportrait.community.util.fileCache;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public abstract class BaseCacheItem {

    /**
     * Shared with BaseFileCache.getObject, so writing and reading use one configuration.
     */
    protected static final ObjectMapper objectMapper = new com.fasterxml.jackson.databind.ObjectMapper();

    /**
     * Creates the file if it is missing and gives up silently if that fails. An existing file is
     * overwritten, and write errors are only printed.
     */
    protected static void BytesToFile(byte[] bt, File file) {
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
        }
        FileOutputStream fs = null;
        try {
            fs = new FileOutputStream(file);
            fs.write(bt);
            fs.flush();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * each sub-class returns its own class
     */
    protected abstract Class<? extends BaseCacheItem> getCurrentSubClass();

    public void saveToFile(File file) {
        try {
            // On a serialization error nothing is written, and any earlier file content stays.
            byte[] bt = objectMapper.writeValueAsBytes(this);
            BytesToFile(bt, file);
        } catch (JsonProcessingException e) {
            e.printStackTrace();
        }
    }
}
