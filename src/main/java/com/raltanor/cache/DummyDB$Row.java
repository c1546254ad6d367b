package com.raltanor.cache;

import java.io.Serializable;

class DummyDB$Row implements Serializable {
    long id;
    String key;
    long lastUsed;
    String path;
    long size;
    int version;

    DummyDB$Row() {
    }
}
