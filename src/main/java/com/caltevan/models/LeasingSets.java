package com.caltevan.models;

/**
 * @description 租售类
 */
public class LeasingSets extends RentAndLeasingSets {
}
