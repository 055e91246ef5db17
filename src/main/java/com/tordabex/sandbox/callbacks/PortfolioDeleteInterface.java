package com.tordabex.sandbox.callbacks;

import com.caltevan.models.PortfolioModel;

/**
 * Callback of the editable portfolio grid: delete an item or add a new one
 */

public interface PortfolioDeleteInterface {
    /**
     * model is the portfolio item removed from the grid.
     */
    void onDeletePortfolio(PortfolioModel model);

    void onAddNewPortfolio(boolean addNew);
}
