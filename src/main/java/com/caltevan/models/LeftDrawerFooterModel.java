/*
 * Left-drawer entry holding a list of nested LeftDrawerModel items. The constructor and setter
 * store the passed list reference as given.
 */
package com.caltevan.models;

import java.util.List;

public class LeftDrawerFooterModel extends LeftDrawerModel
{
  List<LeftDrawerModel> footerList;

  public LeftDrawerFooterModel(List<LeftDrawerModel> footerList)
  {
    this.footerList = footerList;
  }

  public List<LeftDrawerModel> getFooterList()
  {
    return footerList;
  }

  public void setFooterList(List<LeftDrawerModel> footerList)
  {
    this.footerList = footerList;
  }
}
