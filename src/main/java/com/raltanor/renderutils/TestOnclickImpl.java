/*
 * Implements the empty Test.Onclick interface, so it adds no behavior.
 */
package com.raltanor.renderutils;

class TestOnclickImpl implements Test.Onclick {
}
