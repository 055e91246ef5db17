/*
 * Callback that receives a filter result and a flag for whether the filtering succeeded.
 */
package com.tordabex.sandbox.modules.main.view;

import com.tordabex.sandbox.modules.main.model.FilterResultModel;

public interface OnFilterListener {
    void onFilterResult(FilterResultModel filterResult, boolean isOk);
}
