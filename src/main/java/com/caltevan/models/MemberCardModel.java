/*
 * Serializable member card holding a card number and a MemberCardStatus. The status can be set
 * from the enum directly or from a raw server string.
 */
package com.caltevan.models;

import android.text.TextUtils;

import java.io.Serializable;

public class MemberCardModel implements Serializable
{
  private String card_no;
  private MemberCardStatus status;

  public String getCard_no()
  {
    return card_no;
  }

  public void setCard_no(String card_no)
  {
    this.card_no = card_no;
  }

  public MemberCardStatus getStatus()
  {
    return status;
  }

  /**
   * Any string that is not the exact name of an enum constant, including empty or null, ends as
   * unauthed, because valueOf throws and the catch maps it. Example: "authed" gives authed,
   * "Authed" gives unauthed.
   */
  public void setStatus(String status)
  {
    if (TextUtils.isEmpty(status))
    {
      this.status = MemberCardStatus.unauthed;
    }
    try
    {

      this.status = MemberCardStatus.valueOf(status);
    } catch (Exception e)
    {
      this.status = MemberCardStatus.unauthed;
    }
  }

  public void setStatus(MemberCardStatus status)
  {
    this.status = status;
  }

  public enum MemberCardStatus
  {
    authed, lossed, unauthed
  }
}
