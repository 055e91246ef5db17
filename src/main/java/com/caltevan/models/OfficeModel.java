/*
 * RoomModel variant whose getType always reports RoomType.office.
 */
package com.caltevan.models;

public class OfficeModel extends RoomModel
{


  @Override
  public RoomType getType()
  {
    return RoomType.office;
  }
}
