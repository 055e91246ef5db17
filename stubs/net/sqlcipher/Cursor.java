/* Stand-in for SQLCipher for Android (net.sqlcipher.Cursor): the android.database.Cursor of the unencrypted database. */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
