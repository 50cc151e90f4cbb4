package com.zennodex.funmaster.storage;

import java.util.concurrent.ConcurrentHashMap;

/**
 * The map BitmapCache keeps its soft references in. Thread-safe, as the five thumbnail threads put
 * into it at once.
 */
public final class ReferenceMap extends ConcurrentHashMap<Object, Object> {
}
