/*
 * Opens the download database file at version 1 and creates the task table on first use. The
 * column order set here is what ApkTaskManager relies on when it reads cursor columns by index.
 * Write-ahead logging is turned on each time the database opens. onUpgrade does nothing, so
 * raising the version number changes no schema.
 */
package com.pelvitec.sy.plugin.game.down.manager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

/**
 * 下载任务数据库控制器
 * 没有加锁
 */
public class DownTaskSqliteDatabaseOpenHelper extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "hezi_apk_download.db"; // 数据库名字
    private static final int DATABASE_VERSION = 1; // 数据库版本号

    public DownTaskSqliteDatabaseOpenHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);

        // setWriteAheadLoggingEnabled exists from API 16, so older devices from API 11 fall back
        // to enabling it on the open database.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

            // API16+，开启 WAL
            setWriteAheadLoggingEnabled(true);

        } else if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

            db.enableWriteAheadLogging();
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // task_id is the primary key and holds the game id plus the user suffix, so there is one
        // row per game per user.
        String createSql = "CREATE TABLE IF NOT EXISTS " + TaskTableModel.TABLE_NAME
                + "( "
                + TaskTableModel.TASK_ID + " VARCHAR PRIMARY KEY, "
                + TaskTableModel.URL + " VARCHAR, "
                + TaskTableModel.PATH + " VARCHAR, "
                + TaskTableModel.TASK_NAME + " VARCHAR, "
                + TaskTableModel.TASK_PACKAGE_NAME + " VARCHAR, "
                + TaskTableModel.TASK_ICON + " VARCHAR, "
                + TaskTableModel.APK_SIZE + " VARCHAR, "
                + TaskTableModel.TASK_STATUS + " INTEGER, "
                + TaskTableModel.TASK_CHANNEL_ICON + " VARCHAR, "
                + TaskTableModel.TASK_CHANNEL_NAME + " VARCHAR )";
        db.execSQL(createSql);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

}
