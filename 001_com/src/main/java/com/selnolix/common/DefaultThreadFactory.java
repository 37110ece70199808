/*
 * Names each new thread with the given prefix and a counter starting at 1, for example search-1
 * and search-2; the atomic counter keeps names unique across concurrent calls.
 */
package com.selnolix.common;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 以给定名称为线程命名的线程工厂
 */
public class DefaultThreadFactory implements ThreadFactory {
    private final String mName;
    private final AtomicInteger mCount = new AtomicInteger();

    public DefaultThreadFactory(String name) {
        mName = name;
    }

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, mName + "-" + mCount.incrementAndGet());
    }
}
