package com.caltevan.akario.model;

import java.io.Serializable;

public class PointModel extends JIDObject implements Serializable  {

    private static final long serialVersionUID = -4884242673557861042L;


    private int startIndex;
    private  int endIndex;

    public PointModel(){
        super();
    }

    public PointModel(String userFullJID,int start , int end) {
        super();
        this.setJID(userFullJID);
        this.startIndex = start;
        this.endIndex=end;

    }

    public int getStartIndex() {
        return startIndex;
    }

    public void setStartIndex(int startIndex) {
        this.startIndex = startIndex;
    }

    public int getEndIndex() {
        return endIndex;
    }

    /**
     * Indices are inclusive at both ends, so a span from 3 to 5 has length 3; equal start and end
     * gives length 1.
     */
    public int getLenghth() {

        return endIndex-startIndex +1 ;
    }
    public void setEndIndex(int endIndex) {
        this.endIndex = endIndex;
    }

    /**
     * 상위 level에서 삭제될떄 겹치는지 확인한다.
     * @param start
     * @param end
     * @return
     */

    public boolean isIn(int start, int end){
        /*
         * 	1. 시작값 또는 끝 값이  달라도 겹치는 경우.
         * 	(start =0 ,end =9), (start =0, end=100)  같을 경우 같은 경우
         * 	1. start가 겹치는 경우
         * 	2. end가 겹치는 경우
         * 	3. 중간에 겹칠 경우
         * 	4. 다 포함하는 경우
         */
        return (start == startIndex||end == endIndex||(startIndex>=start&&startIndex<=end)||(end>=endIndex && start<=endIndex) || (startIndex<=end && endIndex>=end));

    }
    /**
     * Returns true when the span begins at or after leftIndex, so a span starting exactly there
     * counts.
     */
    public boolean isAlignLeft(int leftIndex){

        return startIndex>= leftIndex ;
    }

    /**
     * Unlike isAlignLeft, a span starting exactly at leftIndex returns false here.
     */
    public boolean isDeleteLeft(int leftIndex){

        return startIndex> leftIndex ;
    }



    /**
     * Both ends move by the same amount, so the length is kept; a negative value shifts left
     * instead.
     */
    public void  offsetRight(int inputStr){

        //inputStr 길이만큼 오른쪽으 밀어준다.
        startIndex=startIndex+inputStr;
        endIndex = endIndex + inputStr;
    }

    /**
     * Either index can go negative if deleteStr exceeds startIndex; nothing here clamps it.
     */
    public void  deleteSetRight(int deleteStr){

        //deleteStr 길이만큼 왼쪽으로 당겨준다.
        startIndex=startIndex-deleteStr;
        endIndex = endIndex - deleteStr;
    }

}
