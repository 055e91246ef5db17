/*
 * Callback for a tap on a search tag, receiving that tag's model.
 */
package com.tordabex.sandbox.modules.buildings.fragments;

import com.tordabex.sandbox.modules.buildings.models.SearchTagModel;

public interface OnSearchTagClickListerner {
  void onSearchTagClick(SearchTagModel tagModel);
}
