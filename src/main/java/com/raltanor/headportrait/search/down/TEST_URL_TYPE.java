/*
 * Picks GetDBVersionHelper's URL set; release leaves the preference URLs unchanged.
 */
package com.raltanor.headportrait.search.down;

enum TEST_URL_TYPE {
    release,
    read_directly,
    read_directly_test_new,
    test_read_directly
}
