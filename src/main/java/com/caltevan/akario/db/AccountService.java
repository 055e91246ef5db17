/*
 * Stores and reads login records (password, token, client id, user bare JID and email or mobile)
 * in the account_data table of an SQLCipher database. Each public method hands off to a private
 * one that wraps its SQL in an anonymous TableOperator and runs it through the AccountDB obtained
 * at construction, while holding a lock on that object. Reads collect rows into a local list and
 * return only the first row, or null when nothing matches. Writes return the boolean from
 * writeOperator.
 */
package com.caltevan.akario.db;

import android.content.ContentValues;
import android.content.Context;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.db.models.AccountDB;
import com.caltevan.akario.model.AuthModel;

import java.util.ArrayList;
import java.util.Collection;

import net.sqlcipher.Cursor;
import net.sqlcipher.database.SQLiteDatabase;

public class AccountService {

    /**
     * Matches on email_mobile, which insertAccount fills from getUserName, so a lookup needs the
     * same user name string that was saved.
     */
    static final String getSavedAccountsQuery = "SELECT * FROM account_data WHERE email_mobile=?";
    /**
     * Matches on user_bare_jid, which insertAccount fills from getUserId.
     */
    static final String getSavedAccountsByUserIdQuery = "SELECT * FROM account_data WHERE user_bare_jid=?";

    private AccountDB mAccountDB;

    public AccountService(Context context){
       this.mAccountDB = AccountDB.getInstance(context);
    }

    public boolean addAccountModel(AuthModel authModel){
        return insertAccount(authModel);
    }

    public AuthModel getSavedAccountByUserName(String userName){
        return getSavedAccount(userName);
    }

    public AuthModel getAccountByUserId(String userId){
        return getSavedAccountByUserId(userId);
    }

    private boolean insertAccount(final AuthModel authModel) {
        // Locking the shared AccountDB makes calls that lock the same object run one at a time, so
        // an insert, read or delete cannot interleave with another.
        synchronized (mAccountDB) {
            TableOperator readOperator = new TableOperator() {

                @Override
                public void doWork(SQLiteDatabase db) {
                    ContentValues contentValues = new ContentValues();
                    // The column names here must match the ones the read methods pass to
                    // getColumnIndex; a renamed key would save data that is never read back.
                    contentValues.put("passWord", authModel.getPassWord());
                    contentValues.put("token", authModel.getToken());
                    contentValues.put("uii", authModel.getClient_id());
                    contentValues.put("user_bare_jid", authModel.getUserId());
                    contentValues.put("email_mobile", authModel.getUserName());
                    // If the row breaks a uniqueness rule of account_data, CONFLICT_REPLACE
                    // deletes the old row and inserts this one instead of failing, so saving the
                    // same account twice updates it.
                    db.insertWithOnConflict("account_data", null, contentValues,SQLiteDatabase.CONFLICT_REPLACE);
                }
            };
          return   mAccountDB.writeOperator(readOperator);
        }
    }

    private AuthModel getSavedAccount(final String userName) {
        synchronized (mAccountDB) {
            final Collection<AuthModel> authModels = new ArrayList<>();
            TableOperator readOperator = new TableOperator() {

                @Override
                public void doWork(SQLiteDatabase db) {
                    // The user name is bound as a parameter rather than concatenated into the SQL.
                    Cursor c = db.rawQuery(getSavedAccountsQuery, new String[]{userName});
                    if (c.moveToFirst()) {
                        do {
                            try {
                                String token = c.getString(c.getColumnIndex("token"));
                                // The client id is stored under the column uii and read back as an
                                // int.
                                Integer client_id = c.getInt(c.getColumnIndex("uii"));
                                String strUserName = c.getString(c.getColumnIndex("email_mobile"));
                                String password = c.getString(c.getColumnIndex("passWord"));
                                String userId = c.getString(c.getColumnIndex("user_bare_jid"));
                                authModels.add(new AuthModel(token, client_id, strUserName, userId, password));
                            } catch (Exception e) {
                                XMPPServiceController.printStackTrace(e);
                            }

                        } while (c.moveToNext());
                    }
                    // The cursor is closed after the loop, including when moveToFirst found no
                    // rows.
                    c.close();
                }
            };
            // The list is read right after this call, so the code relies on doWork having run by
            // the time readOperator returns.
            mAccountDB.readOperator(readOperator);
            // Only the first parsed row is returned. If two rows share an email_mobile, the one
            // the cursor yields first wins, and an empty list gives null.
            return authModels.size() <= 0?null:authModels.iterator().next();
        }
    }

    private AuthModel getSavedAccountByUserId(final String userId) {
        synchronized (mAccountDB) {
            final Collection<AuthModel> authModels = new ArrayList<>();
            TableOperator readOperator = new TableOperator() {

                @Override
                public void doWork(SQLiteDatabase db) {
                    // This mirrors getSavedAccount, but the key is the bare JID.
                    Cursor c = db.rawQuery(getSavedAccountsByUserIdQuery, new String[]{userId});
                    if (c.moveToFirst()) {
                        do {
                            try {
                                String token = c.getString(c.getColumnIndex("token"));
                                Integer client_id = c.getInt(c.getColumnIndex("uii"));
                                String strUserName = c.getString(c.getColumnIndex("email_mobile"));
                                String password = c.getString(c.getColumnIndex("passWord"));
                                String strUserId = c.getString(c.getColumnIndex("user_bare_jid"));
                                authModels.add(new AuthModel(token, client_id, strUserName, strUserId, password));
                            } catch (Exception e) {
                                XMPPServiceController.printStackTrace(e);
                            }
                        } while (c.moveToNext());
                    }
                    c.close();
                }
            };
            mAccountDB.readOperator(readOperator);
            return authModels.size() <= 0?null:authModels.iterator().next();
        }
    }

    public boolean removeAuthModels(){
        synchronized (mAccountDB) {
            TableOperator insertOperator = new TableOperator() {

                @Override
                public void doWork(SQLiteDatabase db) {
                    // A null where clause deletes every row in account_data, for all stored
                    // accounts and not only the current one.
                    db.delete("account_data",null,null);
                    return;
                }

            };
            XMPPServiceController.showLog("Remove Auth Model");
            return mAccountDB.writeOperator(insertOperator);
        }
    }
}
