/*
 * Defines the local SQLite schema through Android's SQLiteOpenHelper, which calls onCreate when
 * the database file has no schema yet and onUpgrade when the version given to the constructor is
 * higher than the one stored in the file. The public TABLE_ constants name the sixteen tables, and
 * both methods use them, so the names cannot drift apart. onCreate builds every table with an
 * integer autoincrement key and text columns. onUpgrade drops all sixteen and calls onCreate
 * again, so an upgrade discards every stored row instead of migrating it.
 */
package com.mideren.zalbenix.cardservice.hce.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * localDB controller class
 */
public class SQLiteHelper extends SQLiteOpenHelper {

    /**
     * These names are public so other classes can use the same strings as onCreate and onUpgrade.
     * Changing one only affects an existing database after the version is raised and onUpgrade
     * rebuilds the tables.
     */
    public static final String TABLE_MEMBERSHIP = "MEMBERSHIP";
    public static final String TABLE_TOLLWAY = "TOLLWAY";
    public static final String TABLE_TERMINAL_LOG = "TERMINAL_LOG";
    public static final String TABLE_TRANS = "TRANS";
    public static final String TABLE_TRANS2 = "TRANS2";
    public static final String TABLE_TRANS4 = "TRANS4";
    public static final String TABLE_CONFIG_INFO = "CONFIG_INFO";
    public static final String TABLE_PURSE_INFO = "PURSE_INFO";
    public static final String TABLE_PARKING = "PARKING";
    public static final String TABLE_PURSE = "PURSE";
    public static final String TABLE_ZALBENIX_SESSION = "ZALBENIX_SESSION";
    public static final String TABLE_ZALBENIX_SETTING = "ZALBENIX_SETTING";
    public static final String TABLE_ZALBENIX_CARD_STATUS = "ZALBENIX_CARD_STATUS";
    public static final String TABLE_RFU_COMMON = "RFU_COMMON";
    public static final String TABLE_LOGUPDATE = "LOGUPDATE";
    public static final String TABLE_TICKET_INFO = "TICKET_INFO";


    // 생성자
    public SQLiteHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        // name is the database file and version the schema version. The framework compares version
        // with the stored one when a database is first requested, then runs onCreate or onUpgrade.
        super(context, name, factory, version);
    }

    // 최초 DB표를 생성합니다.
    @Override
    public void onCreate(SQLiteDatabase db) {

        //CONFIG_INFO(서버정보)
        db.execSQL("create table " + TABLE_CONFIG_INFO + " ("
                + "id integer primary key autoincrement,"
                + "config_info text, "
                + "df_header text, "
                + "ef_header text, "
                + "wdate text,"
                + "udate text) ");
        //PURSE_INFO(지갑 정보)
        db.execSQL("create table " + TABLE_PURSE_INFO + " ("
                + "id integer primary key autoincrement,"
                + "fci_info text,"
                + "wdate text,"
                + "udate text)");
        //PURSE(지갑 내역)
        db.execSQL("create table " + TABLE_PURSE + " ("
                + "id integer primary key autoincrement,"
                + "ntep text,"
                + "tag text, "
                + "purse_data text, "
                + "mobPdpmCd text, "
                + "bal_evt text , "
                + "bal_pre text , "
                + "bal_post text , "
                + "gps_lati text,"
                + "gps_logi text,"
                + "wdate text, "
                + "udate text )");
        //TRANS(일반 거래내역)
        db.execSQL("create table " + TABLE_TRANS + " ("
                + "trans_seq integer primary key autoincrement,"
                + "ntep text,"
                + "trans_data text,"
                + "wdate text)");
        //(parking 요금 결제 내역)
        db.execSQL("create table " + TABLE_PARKING + " ("
                + "parking_seq integer primary key autoincrement,"
                + "ntep text,"
                + "parking_data text,"
                + "wdate text)");

        //(tollway 요금 결제 내역)
        db.execSQL("create table " + TABLE_TOLLWAY + " ("
                + "tollway_seq integer primary key autoincrement,"
                + "ntep text,"
                + "tollway_data text,"
                + "wdate text)");
        //(멤버십 결제 내역)
        db.execSQL("create table " + TABLE_MEMBERSHIP + " ("
                + "member_seq integer primary key autoincrement,"
                + "membership_info text,"
                + "wdate text)");

        //세션정보
        db.execSQL("create table " + TABLE_ZALBENIX_SESSION + " ("
                + "id integer primary key autoincrement,"
                + "ntep text,"
                + "tag text,"
                + "session_key text,"
                + "use_yn text,"
                + "sync_yn text,"
                + "crdnoCrtRnnoVl text,"
                + "wdate text,"
                + "udate text)");
        //캐시비 설정.
        db.execSQL("create table " + TABLE_ZALBENIX_SETTING + " ("
                + "trans_seq integer primary key autoincrement,"
                + "sts_cd text, "
                + "csn text, "
                + "uiccid text, "
                + "pay_type text, "
                + "sync_ver text, "
                + "key_trans text, "
                + "key_update text, "
                + "ef_pin0 text, "
                + "ef_pin1 text, "
                + "wdate text, "
                + "udate text)");

        // Every flag column has a default, so an insert that sets only payTrBlokYn to 'Y' leaves
        // blRegDvCd at '00' and the other nine flags at 'N'. The extra spaces inside the SQL
        // string are ignored by SQLite.
        db.execSQL("create table " + TABLE_ZALBENIX_CARD_STATUS + " (  "
                + "id integer primary key autoincrement,  "
                + "blRegDvCd text           default '00'  ,  "
                + "isuBlokYn text           default 'N'  ,  "
                + "payTrBlokYn text         default 'N'  ,  "
                + "chargTrBlokYn text       default 'N'  ,  "
                + "otsdgTrBlokYn text       default 'N'  ,  "
                + "loadBlockYn text         default 'N'  ,  "
                + "unloadBlockYn text       default 'N'  ,  "
                + "ppmPayBlockYn text       default 'N'  ,  "
                + "dpmPayBlockYn text       default 'N'  ,  "
                + "appCtrBlockYn text       default 'N'  ,  "
                + "distTxyBlockYn text      default 'N'  ) ");

        // ef_sfi has no unique constraint, so several rows may hold the same value. Only the
        // autoincrement id tells them apart.
        db.execSQL("create table " + TABLE_RFU_COMMON + " ("
                + "id integer primary key autoincrement,"
                + "ef_sfi text,"
                + "planedata text,"
                + "wdate text "
                + ")");

        // Shares the log_seq and planedata columns with TERMINAL_LOG below, which also has ntep.
        db.execSQL("create table " + TABLE_LOGUPDATE + " ("
                + "log_seq integer primary key autoincrement,"
                + "planedata text,"
                + "wdate text)");

        // Same layout as TRANS except for the key column name. TRANS4 below repeats it with
        // trans4_seq.
        db.execSQL("create table " + TABLE_TRANS2 + " ("
                + "trans2_seq integer primary key autoincrement,"
                + "ntep text,"
                + "trans_data text,"
                + "wdate text "
                + ")");

        db.execSQL("create table " + TABLE_TRANS4 + " ("
                + "trans4_seq integer primary key autoincrement,"
                + "ntep text,"
                + "trans_data text,"
                + "wdate text "
                + ")");

        db.execSQL("create table " + TABLE_TERMINAL_LOG + " ("
                + "log_seq integer primary key autoincrement,"
                + "ntep text,"
                + "planedata text,"
                + "wdate text)");

        //TICKET_INFO
        db.execSQL("create table " + TABLE_TICKET_INFO + " ("
                + "id integer primary key autoincrement,"
                + "ticket_info text,"
                + "wdate text,"
                + "udate text)");

    }

    // 업그레이드 시 모든 테이블을 삭제 후 다시 생성
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // The drops must run before onCreate because its create table statements have no 'if not
        // exists' and would fail on a table that still exists. 'if exists' lets the upgrade go on
        // when an older schema never had a given table.
        db.execSQL("drop table if exists " + TABLE_CONFIG_INFO);
        db.execSQL("drop table if exists " + TABLE_PURSE_INFO);
        db.execSQL("drop table if exists " + TABLE_PURSE);
        db.execSQL("drop table if exists " + TABLE_TRANS);
        db.execSQL("drop table if exists " + TABLE_PARKING);
        db.execSQL("drop table if exists " + TABLE_TOLLWAY);
        db.execSQL("drop table if exists " + TABLE_MEMBERSHIP);
        db.execSQL("drop table if exists " + TABLE_ZALBENIX_SESSION);
        db.execSQL("drop table if exists " + TABLE_ZALBENIX_SETTING);
        db.execSQL("drop table if exists " + TABLE_ZALBENIX_CARD_STATUS);
        db.execSQL("drop table if exists " + TABLE_RFU_COMMON);
        db.execSQL("drop table if exists " + TABLE_LOGUPDATE);

        // Any table added to onCreate must also be dropped here. Otherwise its create table in the
        // onCreate call below fails with table already exists.
        db.execSQL("drop table if exists " + TABLE_TRANS2);
        db.execSQL("drop table if exists " + TABLE_TRANS4);
        db.execSQL("drop table if exists " + TABLE_TERMINAL_LOG);
        db.execSQL("drop table if exists " + TABLE_TICKET_INFO);
        // Rebuilds the empty schema. The framework runs onUpgrade inside a transaction, so a
        // failing statement also rolls back the drops above.
        onCreate(db);
    }



}
