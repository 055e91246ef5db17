/*
 * Converts joinability between enum constants and int codes: 0 for JOINABLE and 1 for
 * NOT_JOINABLE.
 */
package com.caltevan.akario.model;

/**
 * The enum for Joinable Type
 */
public enum JoinableType {
    JOINABLE,NOT_JOINABLE;
	

   /**
    * Any code other than 0, such as 5 or -1, decodes to NOT_JOINABLE, so only 0 and 1 round-trip
    * through getValue.
    */
   public static JoinableType valueOf(int type) {
    switch (type) {
      case 0: return JOINABLE;
      default: return NOT_JOINABLE;
    }
  }
    public int getValue(){
       switch (this){
           case JOINABLE: return 0;
       }
        return 1;
    }
}
