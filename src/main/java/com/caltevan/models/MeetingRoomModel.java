/*
 * RoomModel variant whose getType always reports RoomType.meeting.
 */
package com.caltevan.models;

public class MeetingRoomModel extends RoomModel
{
  @Override
  public RoomType getType()
  {
    return RoomType.meeting;
  }
}
