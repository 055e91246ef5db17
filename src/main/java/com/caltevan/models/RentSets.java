package com.caltevan.models;

/**
 * @description 租售类
 */
public class RentSets extends RentAndLeasingSets {
}
