package com.rallelin.youhuu.util;

/**
 * Empty "holder" class.
 */
public final class EmptyHolder {

    /**
     * Instantiates a new instance.
     */
    public EmptyHolder() {

    }
}
