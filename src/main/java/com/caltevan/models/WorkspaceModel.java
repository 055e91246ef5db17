/*
 * RoomModel variant typed RoomType.fixed that also holds a bench ID and a flag telling whether
 * that bench can be selected.
 */
package com.caltevan.models;

public class WorkspaceModel extends RoomModel
{
  private String bench_id;
  private boolean bench_selectable;

  @Override
  public RoomType getType()
  {
    return RoomType.fixed;
  }

  public String getBench_id()
  {
    return bench_id;
  }

  public void setBench_id(String bench_id)
  {
    this.bench_id = bench_id;
  }

  public boolean isBench_selectable()
  {
    return bench_selectable;
  }

  public void setBench_selectable(boolean bench_selectable)
  {
    this.bench_selectable = bench_selectable;
  }
}
