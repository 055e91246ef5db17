/*
 * Keeps one SQLite helper per signed-in user, naming the database file after the user id. It also
 * hands out a shared, reference-counted Dao, and builds or migrates the schema. getInstance
 * creates the helper on first use. acquireDao opens the Dao when its count goes from 0 to 1. reset
 * swaps to another user's database and resets that count. The create, upgrade and downgrade hooks
 * run SQL taken from the static strings table, which is filled once when the class loads.
 */
package cn.jpush.im.android.database.cache;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import cn.jpush.im.android.AppConfig;
import cn.jpush.im.android.AppContext;
import cn.jpush.im.android.database.upgrade.DbUpgrader;
import cn.jpush.im.android.database.upgrade.MessageSchema;
import cn.jpush.im.android.database.upgrade.TableSchema;
import cn.jpush.im.android.util.Logger;

import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSSQLiteInstrumentation;

import java.util.concurrent.atomic.AtomicInteger;

@NBSInstrumented
public final class DatabaseManager
        extends BaseDatabaseHelper
{
    /**
     * Number of callers currently sharing dao; only the caller that raises it from 0 to 1 opens a
     * new Dao, and reset puts it back to 0.
     */
    private static AtomicInteger refCount;
    /**
     * File name of the current database: a user-derived prefix followed by the suffix strings[25].
     */
    private static String dbName;
    private static Dao dao;
    private static DatabaseManager instance;
    /**
     * Decoded constants, indexed by position: log tags and messages, SQL statements, and name
     * parts; filled by the static initializer before any method can run.
     */
    private static final String[] strings;
    /**
     * User id the current dbName was built from; in getInstance a value of 0 selects the prefix
     * strings[24] instead of the number.
     */
    private static long sessionId = 0L;
    /**
     * One-shot listener set by reset and cleared by onOpen after it fires.
     */
    private static Callback callback;
    
    private DatabaseManager(Context context)
    {
        super(context, dbName);
    }
    
    /**
     * Static synchronized, so it shares the class monitor with reset and acquireDao; only the
     * first call reads the user id and uses context, and later calls return the existing instance
     * and ignore their argument.
     */
    public static synchronized DatabaseManager getInstance(Context context)
    {
        if (instance == null)
        {
            sessionId = AppConfig.getUserId();
            // For example, user id 12345 gives "12345" + strings[25], while user id 0 gives
            // strings[24] + strings[25].
            dbName = (sessionId == 0L ? strings[24] : String.valueOf(sessionId)) + strings[25];
            Logger.info(strings[8], strings[23] + dbName);
            instance = new DatabaseManager(context);
            DatabaseManager localDatabaseManager = instance;
            return localDatabaseManager;
        }
        return instance;
    }
    
    /**
     * Points the helper at user l's database, closing any open Dao first; callback is stored
     * before the new instance is opened so that onOpen can deliver it.
     */
    public static synchronized void reset(long l, Callback paramCallback)
    {
        callback = paramCallback;
        if (sessionId != l) {
            sessionId = l;
        }
        // Unlike getInstance, the number is used even when it is 0, so reset(0, cb) yields "0" +
        // strings[25] rather than the strings[24] prefix.
        dbName = sessionId + strings[25];
        // An open transaction is ended before close so the old Dao is not closed mid-transaction.
        if ((dao != null) && (dao.isOpen()))
        {
            if (dao.inTransaction()) {
                dao.endTransaction();
            }
            dao.close();
        }
        // Opening and immediately closing the Dao makes the new database get created or migrated
        // now, and zeroing refCount makes the next acquireDao reopen it.
        instance = new DatabaseManager(AppContext.context);
        dao = instance.openDao();
        refCount.set(0);
        dao.close();
    }
    
    /**
     * After the base open logic, hands the pending reset callback its notification exactly once;
     * clearing it keeps later opens from firing it again.
     */
    @Override
    public final void onOpen(SQLiteDatabase paramSQLiteDatabase)
    {
        super.onOpen(paramSQLiteDatabase);
        if (callback != null)
        {
            callback.onReset();
            callback = null;
        }
    }
    
    /**
     * Chooses steps only by paramInt1, the version being upgraded from; paramInt2 is only logged.
     * The work runs in three committed transactions, then the message and general upgraders run
     * outside any transaction.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
    {
        Logger.info(strings[8], strings[17] + dbName + strings[15] + paramInt1 + strings[20] + paramInt2);
        // First batch: a version-1 database runs strings[14], [21] and [16], while versions 2 to 4
        // run only strings[16].
        paramSQLiteDatabase.beginTransaction();
        // Each execSQL call below with a non-null database goes through the instrumentation
        // wrapper; the plain execSQL branch is reached only when the reference is null.
        if (1 == paramInt1)
        {
            String str = strings[14];
            if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
                paramSQLiteDatabase.execSQL(str);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str);
            }
            String str19 = strings[21];
            if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
                paramSQLiteDatabase.execSQL(str19);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str19);
            }
            String str22 = strings[16];
            if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
                paramSQLiteDatabase.execSQL(str22);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str22);
            }
        }
        else if (2 == paramInt1)
        {
            String str3 = strings[16];
            if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
                paramSQLiteDatabase.execSQL(str3);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str3);
            }
        }
        else if (3 == paramInt1)
        {
            String str2 = strings[16];
            if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
                paramSQLiteDatabase.execSQL(str2);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str2);
            }
        }
        else if (4 == paramInt1)
        {
            String str1 = strings[16];
            if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
                paramSQLiteDatabase.execSQL(str1);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str1);
            }
        }
        // Each batch is committed before the next begins, so later statements see earlier ones'
        // changes.
        paramSQLiteDatabase.setTransactionSuccessful();
        paramSQLiteDatabase.endTransaction();
        // Second batch: version 1 runs strings[1], the same statement onCreate runs; version 2
        // runs strings[11] and [19], and version 3 runs strings[19].
        paramSQLiteDatabase.beginTransaction();
        if (1 == paramInt1)
        {
            String str18 = strings[1];
            if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
                paramSQLiteDatabase.execSQL(str18);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str18);
            }
        }
        else if (2 == paramInt1)
        {
            String str16 = strings[11];
            if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
                paramSQLiteDatabase.execSQL(str16);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str16);
            }
            String str17 = strings[19];
            if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
                paramSQLiteDatabase.execSQL(str17);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str17);
            }
        }
        else if (3 == paramInt1)
        {
            String str15 = strings[19];
            if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
                paramSQLiteDatabase.execSQL(str15);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str15);
            }
        }
        paramSQLiteDatabase.setTransactionSuccessful();
        paramSQLiteDatabase.endTransaction();
        paramSQLiteDatabase.beginTransaction();
        // Third batch is cumulative: every threshold at or above paramInt1 applies. For example,
        // paramInt1 = 6 runs strings[22], [12] and [18], and paramInt1 = 4 runs all five.
        if (4 >= paramInt1)
        {
            String str11 = strings[9];
            if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
                paramSQLiteDatabase.execSQL(str11);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str11);
            }
        }
        if (5 >= paramInt1)
        {
            String str9 = strings[13];
            if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
                paramSQLiteDatabase.execSQL(str9);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str9);
            }
        }
        if (7 >= paramInt1)
        {
            String str8 = strings[22];
            if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
                paramSQLiteDatabase.execSQL(str8);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str8);
            }
        }
        if (8 >= paramInt1)
        {
            String str7 = strings[12];
            if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
                paramSQLiteDatabase.execSQL(str7);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str7);
            }
        }
        if (9 >= paramInt1)
        {
            String str6 = strings[18];
            if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
                paramSQLiteDatabase.execSQL(str6);
            } else {
                NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str6);
            }
        }
        paramSQLiteDatabase.setTransactionSuccessful();
        paramSQLiteDatabase.endTransaction();
        // Both upgraders get the starting version, so they can pick their own steps in the same
        // way.
        MessageSchema.upgrade(paramSQLiteDatabase, paramInt1);
        DbUpgrader.upgrade(paramSQLiteDatabase, paramInt1);
        Logger.info(strings[8], strings[10]);
    }
    
    /**
     * Synchronizing on the class serializes this with getInstance and reset. For example, two
     * callers push refCount to 2 and both receive the Dao opened by the first.
     */
    public final Dao acquireDao()
    {
        synchronized (DatabaseManager.class) {
            if (refCount.incrementAndGet() == 1) {
                dao = instance.openDao();
            }
            Dao localDao = dao;
            return localDao;
        }
    }
    
    /**
     * Runs seven statements in a fixed order, then builds the table named by strings[0] through
     * TableSchema; onDowngrade calls this too, to rebuild after dropping.
     */
    @Override
    public final void onCreate(SQLiteDatabase paramSQLiteDatabase)
    {
        String str1 = strings[5];
        if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
            paramSQLiteDatabase.execSQL(str1);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str1);
        }
        String str2 = strings[3];
        if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
            paramSQLiteDatabase.execSQL(str2);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str2);
        }
        String str3 = strings[4];
        if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
            paramSQLiteDatabase.execSQL(str3);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str3);
        }
        String str4 = strings[6];
        if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
            paramSQLiteDatabase.execSQL(str4);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str4);
        }
        String str5 = strings[7];
        if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
            paramSQLiteDatabase.execSQL(str5);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str5);
        }
        String str6 = strings[2];
        if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
            paramSQLiteDatabase.execSQL(str6);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str6);
        }
        String str7 = strings[1];
        if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
            paramSQLiteDatabase.execSQL(str7);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str7);
        }
        // strings[0] names the table that onDowngrade later targets with strings[26].
        TableSchema.createTable(paramSQLiteDatabase, strings[0]);
    }
    
    /**
     * Runs five statements, then strings[26] on the table named by strings[0], and then onCreate
     * rebuilds the schema from scratch instead of migrating down step by step; the version numbers
     * are only logged.
     */
    @Override
    public final void onDowngrade(SQLiteDatabase paramSQLiteDatabase, int paramInt1, int paramInt2)
    {
        Logger.info(strings[8], strings[30] + dbName + strings[15] + paramInt1 + strings[20] + paramInt2);
        String str1 = strings[31];
        if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
            paramSQLiteDatabase.execSQL(str1);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str1);
        }
        String str2 = strings[27];
        if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
            paramSQLiteDatabase.execSQL(str2);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str2);
        }
        String str3 = strings[32];
        if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
            paramSQLiteDatabase.execSQL(str3);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str3);
        }
        String str4 = strings[33];
        if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
            paramSQLiteDatabase.execSQL(str4);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str4);
        }
        String str5 = strings[28];
        if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
            paramSQLiteDatabase.execSQL(str5);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str5);
        }
        String str6 = strings[0];
        // Prefix strings[26] is joined with the table name that onCreate passes to TableSchema;
        // the trailing "" adds nothing.
        String str7 = strings[26] + str6 + "";
        if (!(paramSQLiteDatabase instanceof SQLiteDatabase)) {
            paramSQLiteDatabase.execSQL(str7);
        } else {
            NBSSQLiteInstrumentation.execSQL((SQLiteDatabase)paramSQLiteDatabase, str7);
        }
        // Runs on the same database handle, so the recreated tables replace the ones just handled.
        onCreate(paramSQLiteDatabase);
        Logger.info(strings[8], strings[29]);
    }
    
    // XOR-decodes an encoded string constant with a rolling five-value key
    private static String decode(String value)
    {
        char[] chars = value.toCharArray();
        int position = 0;
        do
        {
            int key;
            // The key cycles with the position. For example, index 7 gives 7 % 5 = 2, so key 101,
            // and index 10 wraps back to key 35.
            switch (position % 5)
            {
                case 0:
                    key = 35;
                    break;
                case 1:
                    key = 92;
                    break;
                case 2:
                    key = 101;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 56;
                    break;
            }
            chars[position] = (char) (key ^ chars[position]);
            position++;
        } while (position < chars.length);
        // Interning makes equal decoded constants share one String object.
        return new String(chars).intern();
    }
    
    /**
     * Runs once at class load, decoding each entry in order so strings[i] matches encoded[i], and
     * creates refCount before any Dao can be acquired.
     */
    static
    {
        String[] encoded = new String[] {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "" };
        String[] decoded = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            decoded[index] = decode(encoded[index]);
        }
        strings = decoded;
        refCount = new AtomicInteger();
    }
    
    /**
     * Lets reset's caller learn when the reopened database has gone through onOpen; onReset runs
     * on whichever thread opens the database.
     */
    public static abstract interface Callback
    {
        public abstract void onReset();
    }
}
