/*
 * Holds a single compile-time boolean constant, singleModeDef, set to true.
 */
package com.ralvavo.keyboard.clipkey.reskined.def;

public class Const {
    public final static boolean singleModeDef = true;
}
