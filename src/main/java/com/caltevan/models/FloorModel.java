/*
 * Holds a floor's id and floor number as two ints set through setters, both 0 until set;
 * Serializable.
 */
package com.caltevan.models;

import java.io.Serializable;

/**
 * Floor of a building.
 */
public class FloorModel implements Serializable {
    private int id;
    private int floor_number;

    public void setId(int id) {
        this.id = id;
    }

    public void setFloor_number(int floor_number) {
        this.floor_number = floor_number;
    }
}
