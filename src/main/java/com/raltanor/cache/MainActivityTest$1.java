package com.raltanor.cache;

class MainActivityTest$1 implements Runnable {
    final MainActivityTest activity;

    MainActivityTest$1(MainActivityTest activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final CacheEntry cacheEntry = new CacheEntry();
        cacheEntry.tag = CacheEntry.MAGIC;
        cacheEntry.key = (long) ((CacheEntry.random.nextInt() >>> 1) % 256);
        synchronized (this.activity.counts) {
        if ((CacheEntry.random.nextInt() >>> 1) % 16 != 0) {
            int[] iArr = this.activity.counts;
            int i = (int) cacheEntry.key;
            iArr[i] = iArr[i] + 1;
        }
        cacheEntry.count = (long) this.activity.counts[(int) cacheEntry.key];
        }
        FileCache.fetch(String.valueOf(cacheEntry.key), (int) cacheEntry.count, new MainActivityTest$1$1(this, cacheEntry), new MainActivityTest$1$2(this, cacheEntry));
    }
}
