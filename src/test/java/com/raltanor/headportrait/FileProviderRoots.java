package com.raltanor.headportrait;

import androidx.core.content.FileProvider;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * FileProvider keeps each authority's folders from its first use for the whole process; each
 * Robolectric test has folders of its own, so tests that share files drop the ones kept from an
 * earlier test first.
 */
public final class FileProviderRoots {
    private FileProviderRoots() {
    }

    public static void forget() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }
}
