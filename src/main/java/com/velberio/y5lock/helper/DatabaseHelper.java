/*
 * Stores lock keys, per-key named settings and temporary passcodes in a local SQLite database with
 * three tables. Keys are written from EkeyKeyResponse objects field by field through getKeyValues
 * and read back by column position in getKey, so the keys table's column order and those two
 * methods must change together. Each insert first looks up an existing row by its identifying
 * columns and returns -1 instead of writing a duplicate, and setKeyPair builds an insert-or-update
 * on that. Typed integer settings such as auto-lock time and lock state sit on top of the keyPairs
 * table as name/value strings tied to a keyId.
 */
package com.velberio.y5lock.helper;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ttlock.bl.sdk.entity.LockVersion;
import com.velberio.y5lock.models.KeyPair;
import com.velberio.y5lock.models.TempPasscode;
import com.velberio.y5lock.server.responses.EkeyKeyResponse;
import com.velberio.y5lock.server.responses.EkeySyncDataResponse;

import java.util.ArrayList;
import java.util.Iterator;

public class DatabaseHelper extends SQLiteOpenHelper {
    public static final String TAG = "DatabaseHelper";

    public DatabaseHelper(Context context) {
        // Database version 4. When an installed database has a different stored version,
        // SQLiteOpenHelper calls onUpgrade on first open. A fresh install goes through onCreate
        // instead.
        super(context, "Y5LOCK_DATABASE", null, 4);
    }

    private void createKeysTable(SQLiteDatabase sqLiteDatabase) {
        // Column order here fixes the indexes read in getKey and getLockVersion: indexes 0 to 21
        // hold the key fields and 22 to 26 the five LockVersion parts. keyId is INTEGER PRIMARY
        // KEY, so SQLite itself also rejects a second row with the same keyId.
        sqLiteDatabase.execSQL("CREATE TABLE keys(keyId INTEGER PRIMARY KEY,lockId INTEGER,userType TEXT,keyStatus TEXT,lockName TEXT,lockAlias TEXT,lockKey TEXT,lockMac TEXT,lockFlagPos INTEGER,adminPwd TEXT,noKeyPwd TEXT,deletePwd TEXT,electricQuantity INTEGER,aesKeyStr TEXT,startDate INTEGER,endDate INTEGER,timezoneRawOffset INTEGER,remarks TEXT,keyRight INTEGER,keyboardPwdVersion INTEGER,specialValue INTEGER,remoteEnable INTEGER,protocolType INTEGER,protocolVersion INTEGER,scene INTEGER,groupId INTEGER,orgId INTEGER);");
    }

    private void createKeyPairsTable(SQLiteDatabase sqLiteDatabase) {
        // This table has no key or unique constraint. One row per (keyId, name) is kept only by
        // the lookup in insertKeyPair.
        sqLiteDatabase.execSQL("CREATE TABLE keyPairs(keyId INTEGER, name TEXT, type TEXT, value TEXT)");
    }

    private void createTempPasscodesTable(SQLiteDatabase sqLiteDatabase) {
        // Also unconstrained. (keyId, lockId, keyboardPwdId) is treated as a row's identity by
        // selectTempPasscodeBy, deleteTempPasscode and insertTempPasscode.
        sqLiteDatabase.execSQL("CREATE TABLE tempPasscodes(keyId INTEGER, lockId INTEGER, keyboardPwdId INTEGER, keyboardPwd TEXT, startDate INTEGER, endDate INTEGER)");
    }

    @Override
    public void onCreate(SQLiteDatabase sqLiteDatabase) {
        // Called only when the database file does not yet exist, so all three tables are built
        // together at the current version.
        createKeysTable(sqLiteDatabase);
        createKeyPairsTable(sqLiteDatabase);
        createTempPasscodesTable(sqLiteDatabase);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        // Only the temp passcodes table is added on upgrade
        if (oldVersion != newVersion) {
            // Any version change recreates only tempPasscodes; keys and keyPairs are left as they
            // are.
            sqLiteDatabase.execSQL("DROP TABLE IF EXISTS tempPasscodes");
            // Because the table is dropped first, every stored temporary passcode is lost whenever
            // the version changes.
            createTempPasscodesTable(sqLiteDatabase);
        }
    }

    public ArrayList<EkeyKeyResponse> selectKeys() {
        // The selection-args array is empty because the query has no placeholder. Rows come back
        // in SQLite's default order, since there is no ORDER BY.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM keys", new String[]{});
        ArrayList<EkeyKeyResponse> arrayList = new ArrayList();
        // On an empty table moveToFirst returns false, and the method returns an empty list rather
        // than null.
        if (cursor.moveToFirst()) {
            do {
                arrayList.add(getKey(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    public EkeyKeyResponse selectKeyByMac(String mac) {
        // If several keys share a lockMac, only the first row returned is used.
        return readKeyCursor(getReadableDatabase().rawQuery("SELECT * FROM keys WHERE lockMac = ?", new String[]{mac}));
    }

    public EkeyKeyResponse selectKeyById(int id) {
        // keyId is the primary key, so this yields at most one row.
        return readKeyCursor(getReadableDatabase().rawQuery("SELECT * FROM keys WHERE keyId = ?", new String[]{String.valueOf(id)}));
    }

    /**
     * lockId has no unique constraint, so with several keys for one lock the first row SQLite
     * returns is taken.
     */
    public EkeyKeyResponse selectKeyByLockId(int lockId) {
        return readKeyCursor(getReadableDatabase().rawQuery("SELECT * FROM keys WHERE lockId = ?", new String[]{String.valueOf(lockId)}));
    }

    /**
     * Shared by the single-row lookups. It reads only the first row, returns null when there is
     * none, and closes the cursor in both cases.
     */
    private EkeyKeyResponse readKeyCursor(Cursor cursor) {
        EkeyKeyResponse key = null;
        if (cursor.moveToFirst()) {
            key = getKey(cursor);
        }
        cursor.close();
        return key;
    }

    public long insertKey(EkeyKeyResponse ekeyKeyResponse) {
        // An existing keyId gives -1 and leaves the stored row untouched, so new values for a
        // known key go through updateKey. SQLiteDatabase.insert also returns -1 on failure, so -1
        // alone does not tell a duplicate from an error.
        if (selectKeyById(ekeyKeyResponse.getKeyId()) != null) {
            return -1;
        }
        return getWritableDatabase().insert("keys", null, getKeyValues(ekeyKeyResponse));
    }

    /**
     * A null keyList is treated as nothing to store. insertKey skips keys that are already stored,
     * so this adds new keys but never refreshes changed ones. Per-key results are discarded.
     */
    public void insertKeys(EkeySyncDataResponse ekeySyncDataResponse) {
        if (ekeySyncDataResponse.keyList == null) {
            return;
        }
        Iterator<EkeyKeyResponse> it = ekeySyncDataResponse.keyList.iterator();
        while (it.hasNext()) {
            insertKey(it.next());
        }
    }

    public boolean updateKey(EkeyKeyResponse ekeyKeyResponse) {
        // Rewrites every column of the row whose keyId matches. Returns false when no such row
        // exists.
        return getWritableDatabase().update("keys", getKeyValues(ekeyKeyResponse), "keyId = ?", new String[]{String.valueOf(ekeyKeyResponse.getKeyId())}) > 0;
    }

    public boolean deleteKey(int id) {
        // Removes only the keys row. keyPairs and tempPasscodes rows with this keyId stay until
        // they are deleted separately.
        return getWritableDatabase().delete("keys", "keyId = ?", new String[]{String.valueOf(id)}) > 0;
    }

    public boolean deleteKeys() {
        // Clears all keys. Returns false when the table was already empty.
        return getWritableDatabase().delete("keys", null, null) > 0;
    }

    /**
     * Reads by fixed column index. This assumes SELECT * returns columns in the order of the
     * CREATE TABLE statement.
     */
    private EkeyKeyResponse getKey(Cursor cursor) {
        EkeyKeyResponse ekeyKeyResponse = new EkeyKeyResponse();
        ekeyKeyResponse.setKeyId(cursor.getInt(0));
        ekeyKeyResponse.setLockId(cursor.getInt(1));
        ekeyKeyResponse.setUserType(cursor.getString(2));
        ekeyKeyResponse.setKeyStatus(cursor.getString(3));
        ekeyKeyResponse.setLockName(cursor.getString(4));
        ekeyKeyResponse.setLockAlias(cursor.getString(5));
        ekeyKeyResponse.setLockKey(cursor.getString(6));
        ekeyKeyResponse.setLockMac(cursor.getString(7));
        ekeyKeyResponse.setLockFlagPos(cursor.getInt(8));
        ekeyKeyResponse.setAdminPwd(cursor.getString(9));
        ekeyKeyResponse.setNoKeyPwd(cursor.getString(10));
        ekeyKeyResponse.setDeletePwd(cursor.getString(11));
        ekeyKeyResponse.setElectricQuantity(cursor.getInt(12));
        ekeyKeyResponse.setAesKeyStr(cursor.getString(13));
        // Dates and the timezone offset are stored as INTEGER and read back with getLong, so
        // values beyond int range survive the round trip.
        ekeyKeyResponse.setStartDate(cursor.getLong(14));
        ekeyKeyResponse.setEndDate(cursor.getLong(15));
        ekeyKeyResponse.setTimezoneRawOffset(cursor.getLong(16));
        ekeyKeyResponse.setRemarks(cursor.getString(17));
        ekeyKeyResponse.setKeyRight(cursor.getInt(18));
        ekeyKeyResponse.setKeyboardPwdVersion(cursor.getInt(19));
        ekeyKeyResponse.setSpecialValue(cursor.getInt(20));
        ekeyKeyResponse.setRemoteEnable(cursor.getInt(21));
        ekeyKeyResponse.setLockVersion(getLockVersion(cursor));
        return ekeyKeyResponse;
    }

    private LockVersion getLockVersion(Cursor cursor) {
        // protocolType, protocolVersion and scene were written from byte getters, so the byte cast
        // restores them exactly; for example, a stored -3 reads back as (byte) -3. groupId and
        // orgId were written as shorts and come back through getShort.
        LockVersion lockVersion = new LockVersion((byte) cursor.getInt(22), (byte) cursor.getInt(23), (byte) cursor.getInt(24), cursor.getShort(25), cursor.getShort(26));
        return lockVersion;
    }

    private ContentValues getKeyValues(EkeyKeyResponse ekeyKeyResponse) {
        // Builds the full row for both insert and update. getLockVersion() must be non-null,
        // because its five parts are read without a check.
        ContentValues contentValues = new ContentValues();
        contentValues.put("keyId", Integer.valueOf(ekeyKeyResponse.getKeyId()));
        contentValues.put("lockId", Integer.valueOf(ekeyKeyResponse.getLockId()));
        contentValues.put("userType", ekeyKeyResponse.getUserType());
        contentValues.put("keyStatus", ekeyKeyResponse.getKeyStatus());
        contentValues.put("lockName", ekeyKeyResponse.getLockName());
        contentValues.put("lockAlias", ekeyKeyResponse.getLockAlias());
        contentValues.put("lockKey", ekeyKeyResponse.getLockKey());
        contentValues.put("lockMac", ekeyKeyResponse.getLockMac());
        contentValues.put("lockFlagPos", Integer.valueOf(ekeyKeyResponse.getLockFlagPos()));
        contentValues.put("adminPwd", ekeyKeyResponse.getAdminPwd());
        contentValues.put("noKeyPwd", ekeyKeyResponse.getNoKeyPwd());
        contentValues.put("deletePwd", ekeyKeyResponse.getDeletePwd());
        contentValues.put("electricQuantity", Integer.valueOf(ekeyKeyResponse.getElectricQuantity()));
        contentValues.put("aesKeyStr", ekeyKeyResponse.getAesKeyStr());
        contentValues.put("startDate", Long.valueOf(ekeyKeyResponse.getStartDate()));
        contentValues.put("endDate", Long.valueOf(ekeyKeyResponse.getEndDate()));
        contentValues.put("timezoneRawOffset", Long.valueOf(ekeyKeyResponse.getTimezoneRawOffset()));
        contentValues.put("remarks", ekeyKeyResponse.getRemarks());
        contentValues.put("keyRight", Integer.valueOf(ekeyKeyResponse.getKeyRight()));
        contentValues.put("keyboardPwdVersion", Integer.valueOf(ekeyKeyResponse.getKeyboardPwdVersion()));
        contentValues.put("specialValue", Integer.valueOf(ekeyKeyResponse.getSpecialValue()));
        contentValues.put("remoteEnable", Integer.valueOf(ekeyKeyResponse.getRemoteEnable()));
        contentValues.put("protocolType", Byte.valueOf(ekeyKeyResponse.getLockVersion().getProtocolType()));
        contentValues.put("protocolVersion", Byte.valueOf(ekeyKeyResponse.getLockVersion().getProtocolVersion()));
        contentValues.put("scene", Byte.valueOf(ekeyKeyResponse.getLockVersion().getScene()));
        contentValues.put("groupId", Short.valueOf(ekeyKeyResponse.getLockVersion().getGroupId()));
        contentValues.put("orgId", Short.valueOf(ekeyKeyResponse.getLockVersion().getOrgId()));
        return contentValues;
    }

    public ArrayList<KeyPair> selectKeyPairs() {
        // Returns every stored setting for every key, or an empty list when there are none.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM keyPairs", new String[]{});
        ArrayList<KeyPair> arrayList = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                arrayList.add(getKeyPair(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    public KeyPair selectKeyPairById(int keyId, String name) {
        // Looks up one setting by its identity pair, keyId plus name.
        return readKeyPairCursor(getReadableDatabase().rawQuery("SELECT * FROM keyPairs WHERE keyId = ? AND name = ?", new String[]{String.valueOf(keyId), name}));
    }

    private KeyPair readKeyPairCursor(Cursor cursor) {
        KeyPair keyPair = null;
        if (cursor.moveToFirst()) {
            keyPair = getKeyPair(cursor);
        }
        cursor.close();
        return keyPair;
    }

    /**
     * Tries an insert first; if a pair with the same keyId and name exists, it updates that pair
     * instead. Returns true only when an existing row was updated; a new insert returns false
     * whether or not it succeeded.
     */
    public boolean setKeyPair(KeyPair keyPair) {
        if (insertKeyPair(keyPair) == -1) {
            return updateKeyPair(keyPair);
        }
        return false;
    }

    public long insertKeyPair(KeyPair keyPair) {
        // Same duplicate guard as insertKey, keyed on (keyId, name).
        if (selectKeyPairById(keyPair.getKeyId(), keyPair.getName()) != null) {
            return -1;
        }
        return getWritableDatabase().insert("keyPairs", null, getKeyPairValues(keyPair));
    }

    public boolean updateKeyPair(KeyPair keyPair) {
        // Writes all four columns, but the WHERE clause matches the same keyId and name, so in
        // effect only type and value change.
        return getWritableDatabase().update("keyPairs", getKeyPairValues(keyPair), "keyId = ? AND name = ?", new String[]{String.valueOf(keyPair.getKeyId()), keyPair.getName()}) > 0;
    }

    public boolean deleteKeyPair(KeyPair keyPair) {
        return getWritableDatabase().delete("keyPairs", "keyId = ? AND name = ?", new String[]{String.valueOf(keyPair.getKeyId()), keyPair.getName()}) > 0;
    }

    public boolean deleteKeyPairs(int keyId) {
        // Removes every named setting stored for one key. The overload without arguments clears
        // the whole table.
        return getWritableDatabase().delete("keyPairs", "keyId = ?", new String[]{String.valueOf(keyId)}) > 0;
    }

    public boolean deleteKeyPairs() {
        return getWritableDatabase().delete("keyPairs", null, null) > 0;
    }

    /**
     * Column indexes 0 to 3 follow the keyPairs table order: keyId, name, type, value.
     */
    private KeyPair getKeyPair(Cursor cursor) {
        KeyPair keyPair = new KeyPair();
        keyPair.setKeyId(cursor.getInt(0));
        keyPair.setName(cursor.getString(1));
        keyPair.setType(cursor.getString(2));
        keyPair.setValue(cursor.getString(3));
        return keyPair;
    }

    private ContentValues getKeyPairValues(KeyPair keyPair) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("keyId", Integer.valueOf(keyPair.getKeyId()));
        contentValues.put("name", keyPair.getName());
        contentValues.put("type", keyPair.getType());
        contentValues.put("value", keyPair.getValue());
        return contentValues;
    }

    private boolean setIntegerKeyPair(EkeyKeyResponse key, String name, int value) {
        // Stores the number as its decimal string with type "INTEGER"; for example, 30 becomes
        // value "30". getIntegerKeyPair does not read the type column back.
        return setKeyPair(new KeyPair(key.getKeyId(), name, "INTEGER", String.valueOf(value)));
    }

    private int getIntegerKeyPair(EkeyKeyResponse key, String name, int defaultValue) {
        KeyPair keyPair = selectKeyPairById(key.getKeyId(), name);
        if (keyPair != null) {
            // parseInt throws NumberFormatException if the stored string is not a decimal int.
            return Integer.parseInt(keyPair.getValue());
        }
        // A missing pair falls back to the caller's default, and nothing is written.
        return defaultValue;
    }

    public boolean setAutoLockTime(EkeyKeyResponse key, int seconds) {
        return setIntegerKeyPair(key, "AutoLockTime", seconds);
    }

    public int getAutoLockTime(EkeyKeyResponse key) {
        // Returns 0 when no auto-lock time has been stored for this key.
        return getIntegerKeyPair(key, "AutoLockTime", 0);
    }

    public boolean setLockState(EkeyKeyResponse key, int state) {
        return setIntegerKeyPair(key, "LockState", state);
    }

    public int getLockState(EkeyKeyResponse key) {
        // Returns 2 when no state has been stored for this key.
        return getIntegerKeyPair(key, "LockState", 2);
    }

    public boolean setFirebaseClientId(EkeyKeyResponse key, int clientId) {
        return setIntegerKeyPair(key, "FirebaseClientId", clientId);
    }

    public int getFirebaseClientId(EkeyKeyResponse key) {
        // Returns 0 when no value has been stored for this key.
        return getIntegerKeyPair(key, "FirebaseClientId", 0);
    }

    /**
     * Indexes 0 to 5 follow the tempPasscodes column order.
     */
    private TempPasscode getTempPasscode(Cursor cursor) {
        TempPasscode tempPasscode = new TempPasscode();
        tempPasscode.setKeyId(cursor.getInt(0));
        tempPasscode.setLockId(cursor.getInt(1));
        tempPasscode.setKeyboardPwdId(cursor.getInt(2));
        tempPasscode.setKeyboardPwd(cursor.getString(3));
        tempPasscode.setStartDate(cursor.getLong(4));
        tempPasscode.setEndDate(cursor.getLong(5));
        return tempPasscode;
    }

    private ContentValues getTempPasscodeValues(TempPasscode tempPasscode) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("keyId", Integer.valueOf(tempPasscode.getKeyId()));
        contentValues.put("lockId", Integer.valueOf(tempPasscode.getLockId()));
        contentValues.put("keyboardPwdId", Integer.valueOf(tempPasscode.getKeyboardPwdId()));
        contentValues.put("keyboardPwd", tempPasscode.getKeyboardPwd());
        contentValues.put("startDate", Long.valueOf(tempPasscode.getStartDate()));
        contentValues.put("endDate", Long.valueOf(tempPasscode.getEndDate()));
        return contentValues;
    }

    public boolean deleteTempPasscode(TempPasscode tempPasscode) {
        // Matches the passcode by its three ids only; keyboardPwd and the dates play no part.
        return getWritableDatabase().delete("tempPasscodes", "keyId = ? AND lockId = ? AND keyboardPwdId = ?", new String[]{String.valueOf(tempPasscode.getKeyId()), String.valueOf(tempPasscode.getLockId()), String.valueOf(tempPasscode.getKeyboardPwdId())}) > 0;
    }

    public boolean deleteTempPasscodes() {
        return getWritableDatabase().delete("tempPasscodes", null, null) > 0;
    }

    public ArrayList<TempPasscode> selectTempPasscodes() {
        Cursor cursor = getReadableDatabase().rawQuery("SELECT * FROM tempPasscodes", new String[]{});
        ArrayList<TempPasscode> arrayList = new ArrayList();
        if (cursor.moveToFirst()) {
            do {
                arrayList.add(getTempPasscode(cursor));
            } while (cursor.moveToNext());
        }
        cursor.close();
        return arrayList;
    }

    public TempPasscode selectTempPasscodeBy(int keyId, int lockId, int keyboardPwdId) {
        return readTempPasscodeCursor(getReadableDatabase().rawQuery("SELECT * FROM tempPasscodes WHERE keyId = ? AND lockId = ? AND keyboardPwdId = ?", new String[]{String.valueOf(keyId), String.valueOf(lockId), String.valueOf(keyboardPwdId)}));
    }

    public TempPasscode selectActiveTempPasscode(int keyId, int lockId) {
        // Picks the row with the latest startDate for this key and lock. endDate is not checked,
        // so the newest row is returned even if its endDate has passed.
        return readTempPasscodeCursor(getReadableDatabase().rawQuery("SELECT * FROM tempPasscodes WHERE keyId = ? AND lockId = ? ORDER BY startDate DESC", new String[]{String.valueOf(keyId), String.valueOf(lockId)}));
    }

    /**
     * The same first-row-or-null reading as readKeyCursor, applied to passcode rows.
     */
    private TempPasscode readTempPasscodeCursor(Cursor cursor) {
        TempPasscode p = null;
        if (cursor.moveToFirst()) {
            p = getTempPasscode(cursor);
        }
        cursor.close();
        return p;
    }

    public long insertTempPasscode(TempPasscode tempPasscode) {
        // Returns -1 when a row with the same three ids exists. As with insertKey, this call does
        // not save changed dates or code for ids already stored.
        if (selectTempPasscodeBy(tempPasscode.getKeyId(), tempPasscode.getLockId(), tempPasscode.getKeyboardPwdId()) != null) {
            return -1;
        }
        return getWritableDatabase().insert("tempPasscodes", null, getTempPasscodeValues(tempPasscode));
    }
}
