/*
 * LRU cache mapping a String key to a string collection, capped at maxSize entries.
 */
package com.caltevan.common;

import android.util.LruCache;

import java.util.Collection;

public class StringListCache extends LruCache<String, Collection<String>>
{


  public StringListCache(int maxSize)
  {
    super(maxSize);
  }
}
