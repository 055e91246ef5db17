/*
 * LRU cache of AttachmentItem values keyed by String, capped at maxSize entries.
 */
package com.caltevan.common;

import android.util.LruCache;

import com.caltevan.akario.model.AttachmentItem;

public class AttachmentItemsCache extends LruCache<String, AttachmentItem>
{


  public AttachmentItemsCache(int maxSize)
  {
    super(maxSize);
  }
}
