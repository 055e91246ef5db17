/*
 * Stores and looks up member ids keyed by a user's bare JID in the company_member_data table.
 * Writes and reads are packaged as TableOperator callbacks handed to the CompanyMemberDB instance,
 * and each call locks on that instance so calls through this service run one at a time.
 */
package com.caltevan.akario.db;

import android.content.ContentValues;
import android.content.Context;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.db.models.CompanyMemberDB;
import com.caltevan.akario.model.JIDObject;
import com.caltevan.utils.StringUtil;

import java.util.ArrayList;
import java.util.Collection;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class CompanyMemberService {

	/**
	 * Shared handle from CompanyMemberDB.getInstance; it is also the lock object for every read
	 * and write here.
	 */
	private CompanyMemberDB mCompanyMemberDB;
	
	public CompanyMemberService(Context context) {
		mCompanyMemberDB = CompanyMemberDB.getInstance(context);
	}

	/**
	 * Save the company member object to DB
	 * @param jidObjects
	 */
	public boolean addCompanyMembers(final Collection<JIDObject> jidObjects) {
		// The result is whatever writeOperator reports for the whole batch.
		return insertCompanyMembers(jidObjects);
	}
	
	/**
	 * Matches on one bare JID; if several rows match, the lookup keeps only the first one read.
	 */
	final static String getSavedCompanyMemberQuery = "SELECT * FROM company_member_data WHERE user_bare_jid=?";
	public Integer getCompanyMemberId(final String companyJidString) {
		return getSavedCompanyMemberId(companyJidString);
	}
	
	/**
	 * insert the company member object to DB
	 * @param companyMembers
	 */
	private boolean insertCompanyMembers(final Collection<JIDObject> companyMembers) {
		synchronized (mCompanyMemberDB) {
			TableOperator readOperator = new TableOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {
					for (JIDObject companyMembber : companyMembers) {
						ContentValues contentValues = new ContentValues();
						// member_id is kept as text, so reads must convert it back with
						// convertStringToInt.
						contentValues.put("member_id", StringUtil.convertIntToString(companyMembber.getSinceGrowthId()));
						contentValues.put("user_bare_jid", companyMembber.getBareJIDString());
						
						// CONFLICT_REPLACE makes a conflicting save overwrite the existing row
						// instead of failing the batch.
						db.insertWithOnConflict("company_member_data", null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
					}
				}
			};
			return mCompanyMemberDB.writeOperator(readOperator);
		}
	}
	
	/**
	 * get the saved company member id
	 * @param companyJidString
	 */
	private Integer getSavedCompanyMemberId(final String companyJidString) {		
		synchronized (mCompanyMemberDB) {
			final Collection<Integer> mermberIds = new ArrayList<Integer>();
			
			TableOperator readOperator = new TableOperator() {
				@Override
				public void doWork(SQLiteDatabase db) {					
					Cursor cursor = db.rawQuery(getSavedCompanyMemberQuery, new String[]{companyJidString});
			
					if (cursor.moveToFirst()) {
						do {
							try {
								Integer memberId = StringUtil.convertStringToInt(cursor.getString(cursor.getColumnIndex("member_id")));
								mermberIds.add(memberId);
							} catch (Exception e) {
								XMPPServiceController.printStackTrace(e);
							}
							
						} while (cursor.moveToNext()); 
					}
					
					cursor.close();
				}
			};
			
			mCompanyMemberDB.readOperator(readOperator);
			
			Integer memberId;
			// No rows, or none convertible, gives null; otherwise the first id read is returned,
			// e.g. ids [7, 9] yield 7.
			if(mermberIds.size() <= 0)
				memberId = null;
			else
				memberId = mermberIds.iterator().next();
		
			return memberId;
		}
	}
}
