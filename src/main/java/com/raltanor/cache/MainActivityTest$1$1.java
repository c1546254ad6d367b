package com.raltanor.cache;

class MainActivityTest$1$1 implements Chooser {
    final MainActivityTest$1 task;
    final CacheEntry entry;
    int slot;

    MainActivityTest$1$1(MainActivityTest$1 task, CacheEntry entry) {
        this.task = task;
        this.entry = entry;
        this.slot = CacheEntry.random.nextInt() % 8;
    }

    @Override
    public int getSlot() {
        return this.slot;
    }

    @Override
    public CacheItem choose(CacheItem item, Request request) {
        return item != null ? item : this.entry;
    }
}
