/*
 * Serializable holder for one left-drawer row: an id, an icon resource ID, a label and a
 * notification count, each with a plain getter and setter.
 */
package com.caltevan.models;

import java.io.Serializable;

public class LeftDrawerModel implements Serializable
{
  private int id;
  private int iconResID;
  private String name;
  private int notificationCount;

  /**
   * The no-argument constructor leaves the ints at 0 and the name null, for callers that fill
   * fields through the setters afterwards.
   */
  public LeftDrawerModel()
  {

  }

  public LeftDrawerModel(int id, int iconResID, String name, int notificationCount)
  {
    this.id = id;
    this.iconResID = iconResID;
    this.name = name;
    this.notificationCount = notificationCount;
  }

  public int getId()
  {
    return id;
  }

  public void setId(int id)
  {
    this.id = id;
  }

  public int getIconResID()
  {
    return iconResID;
  }

  public void setIconResID(int iconResID)
  {
    this.iconResID = iconResID;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public int getNotificationCount()
  {
    return notificationCount;
  }

  public void setNotificationCount(int notificationCount)
  {
    this.notificationCount = notificationCount;
  }
}
