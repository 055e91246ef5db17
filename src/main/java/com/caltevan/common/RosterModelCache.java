/*
 * LRU cache of RosterModel values keyed by String, capped at maxSize entries.
 */
package com.caltevan.common;

import android.util.LruCache;

import com.caltevan.akario.model.RosterModel;

public class RosterModelCache extends LruCache<String, RosterModel>
{


  public RosterModelCache(int maxSize)
  {
    super(maxSize);
  }
}
