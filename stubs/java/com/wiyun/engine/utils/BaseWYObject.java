/* Stand-in for the WiEngine game engine (com.wiyun.engine), written from this project's calls. */
package com.wiyun.engine.utils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Common base of engine objects. Each object has an int handle; handles handed out by
 * getPointer() can be turned back into the object with fromPointer (the from look-ups).
 */
public class BaseWYObject {
    private static final AtomicInteger NEXT = new AtomicInteger();
    private static final Map<Integer, WeakReference<BaseWYObject>> HANDLES = new HashMap<>();

    private final int pointer = NEXT.incrementAndGet();

    public int getPointer() {
        synchronized (HANDLES) {
            HANDLES.put(pointer, new WeakReference<>(this));
        }
        return pointer;
    }

    /** The object behind a handle from getPointer(), or null. */
    public static BaseWYObject fromPointer(int pointer) {
        synchronized (HANDLES) {
            WeakReference<BaseWYObject> ref = HANDLES.get(pointer);
            return ref == null ? null : ref.get();
        }
    }

    /** No memory management here: returns this. */
    public BaseWYObject autoRelease() {
        return this;
    }

    public void autoRelease(boolean autoRelease) {
    }
}
