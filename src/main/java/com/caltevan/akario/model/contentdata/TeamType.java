/*
 * Defines two team kinds whose text forms are "team" and "department". getType compares ignoring
 * case, so "DEPARTMENT" gives Department, and any other string gives null.
 */
package com.caltevan.akario.model.contentdata;

public enum TeamType {
	Team,
	Department;
	
	public static TeamType getType(String type) {
		if (Team.equals(type)) return Team;
		if (Department.equals(type)) return Department;
		return null;
	}
	
	public boolean equals(String key) {
		return this.toString().equalsIgnoreCase(key);
	}
	
	@Override
	public String toString() {
		switch(this) {
		case Team:
			return "team";
		case Department:
			return "department";
		default:
			break;
		}
		return super.toString();
	}
}
