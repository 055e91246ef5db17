package com.caltevan.models;

/**
 * Basic account of a user: id, name, phone and email (the fields it shares with a profile).
 */
public class UserAccountModel extends BaseProfileModel {
}
