/*
 * Checks that throw NullPointerException or IllegalArgumentException when they fail. The
 * one-argument null check uses a fixed message.
 */
package com.sigmob.sdk.base.common.utils;

/**
 * Argument checks that throw at once.
 */
public class Preconditions {

    public static void checkNotNull(Object reference) {
        checkNotNull(reference, "Object can not be null.");
    }

    public static void checkNotNull(Object reference, String errorMessage) {
        if (reference == null) {
            throw new NullPointerException(errorMessage);
        }
    }

    /**
     * The exception carries a fixed message that does not say which argument failed.
     */
    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException("Illegal argument.");
        }
    }
}
