/*
 * The hidden strings stay hidden: dec68 decodes nothing and returns its argument as given, so the
 * package check in MTool.volumeUp stays in force.
 */
package com.google.note;

public class Player {
    public static String dec68(String encoded) {
        return encoded;
    }
}
