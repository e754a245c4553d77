/*
 * Stores download tasks in one SQLite table through a singleton created on first use. Every row is
 * keyed by task_id, which is the game id joined to the logged-in user's id with SIGN, or the bare
 * game id when there is no user id. Reads split that suffix off again, so each DownTask carries
 * only the game id. Each method opens the database for its own call, and queryAll returns only the
 * current user's rows.
 */
package com.pelvitec.sy.plugin.game.down.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelvitec.sy.ClientApp;
import com.pelvitec.sy.plugin.bean.MineBean;
import com.pelvitec.sy.plugin.mine.MinePresenter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ApkTaskManager {
    private static ApkTaskManager taskManager;

    private final DownTaskSqliteDatabaseOpenHelper dbHelper;


    private static final String SIGN = "_fran_"; // 以 用户id 来标识关联

    private ApkTaskManager() {
        dbHelper = new DownTaskSqliteDatabaseOpenHelper(ClientApp.application);
    }

    /**
     * Created on the first call with the application context. Later calls return the same object.
     */
    public static ApkTaskManager getInstance() {
        if (taskManager == null)
            taskManager = new ApkTaskManager();
        return taskManager;
    }


    /**
     * 添加一条任务记录
     */
    public synchronized void addDownTask(DownTask downTask) {

        SQLiteDatabase db = dbHelper.getWritableDatabase();
        ContentValues values = new ContentValues();
        // The key carries the current user's id, so the same game can have a separate row for each
        // user.
        values.put(TaskTableModel.TASK_ID, taskId2db(downTask.getGameId()));
        values.put(TaskTableModel.URL, downTask.getApk_url());
        values.put(TaskTableModel.PATH, downTask.getApk_path());
        values.put(TaskTableModel.TASK_NAME, downTask.getGame_name());
        values.put(TaskTableModel.TASK_PACKAGE_NAME, downTask.getPackage_name());
        values.put(TaskTableModel.TASK_ICON, downTask.getApk_icon());
        values.put(TaskTableModel.APK_SIZE, downTask.getApkSize());
        values.put(TaskTableModel.TASK_STATUS, downTask.getStatus());
        values.put(TaskTableModel.TASK_CHANNEL_ICON, downTask.getChannel_icon());
        values.put(TaskTableModel.TASK_CHANNEL_NAME, downTask.getChannel_name());

        // task_id is the primary key, so a second insert for the same game and user is rejected.
        // SQLiteDatabase.insert returns -1 in that case and leaves the old row unchanged.
        db.insert(TaskTableModel.TABLE_NAME, null, values);
        db.close();
    }

    /**
     * 根据id 查询下载信息
     *
     * @param gameId
     * @return
     */
    public DownTask queryDownTaskById(String gameId) {
        // Only the game id of this throwaway task is used, as the query key. Returns null when no
        // row matches for the current user.
        List<DownTask> list = queryDownTask(new DownTask(gameId, "", ""));
        if (list.size() >= 1)
            return list.get(0);
        return null;
    }

    /**
     * 查询下载信息
     *
     * @param downTask
     * @return
     */
    public synchronized List<DownTask> queryDownTask(DownTask downTask) {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<DownTask> results = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from " + TaskTableModel.TABLE_NAME + " where task_id = ?", new String[]{String.valueOf(taskId2db(downTask.getGameId()))});

        while (cursor.moveToNext()) {

            // Columns are read by position in the order the create statement defines them: 0 key,
            // 1 url, 2 path, 3 name, 4 package, 5 icon, 6 size, 7 status as int, 8 channel icon, 9
            // channel name.
            DownTask task = new DownTask(getTaskIdForDb(cursor.getString(0)), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3)
                    , cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getInt(7), cursor.getString(8), cursor.getString(9));
            results.add(task);

        }
        cursor.close();
        db.close();
        return results;
    }


    /**
     * 查询所有下载任务
     *
     * @return
     */
    public synchronized List<DownTask> queryAll() {
        SQLiteDatabase db = dbHelper.getReadableDatabase();
        List<DownTask> results = new ArrayList<>();
        Cursor cursor = db.rawQuery("select * from " + TaskTableModel.TABLE_NAME, null);

        while (cursor.moveToNext()) {

            // Rows stored for other users, or stored without a user while one is logged in, are
            // skipped.
            if (isCurrentUser(cursor.getString(0))) {

                DownTask task = new DownTask(getTaskIdForDb(cursor.getString(0)), cursor.getString(1), cursor.getString(2)
                        , cursor.getString(3), cursor.getString(4), cursor.getString(5), cursor.getString(6), cursor.getInt(7), cursor.getString(8), cursor.getString(9));
                results.add(task);
            }
        }
        cursor.close();
        db.close();
        // The list is reversed, so rows come back in the opposite order to the one the query
        // returned them in.
        Collections.reverse(results);
        return results;
    }

    /**
     * 删除任务
     */
    public synchronized void deleteDownTask(String gameId) {
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.execSQL("delete from " + TaskTableModel.TABLE_NAME + " where task_id = ?", new String[]{taskId2db(gameId)});
    }

    /**
     * 更新下载状态
     */
    public synchronized void updateDownTask(String gameId, int status) {
        ContentValues data = new ContentValues();
        data.put(TaskTableModel.TASK_STATUS, status);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        db.update(TaskTableModel.TABLE_NAME, data, "task_id=?", new String[]{taskId2db(gameId)});
        db.close();
    }

    /**
     * 数据库保存的id 关联用户id 的id
     *
     * @return
     */
    private String taskId2db(String gameId) {

        // Example: game "12" with user id 7 gives "12_fran_7". With no stored user, or a user id
        // of 0, it stays "12".
        MineBean userInfo = MinePresenter.getUserInfoByLocal();
        if (userInfo != null && userInfo.getId() != 0)
            return gameId + SIGN + userInfo.getId();
        else return gameId;

    }

    /**
     * 从db中获取的id 去掉用户 id
     */
    private String getTaskIdForDb(String db_gameid) {
        // split takes a regular expression, and SIGN has no special characters, so "12_fran_7"
        // gives "12" and "12" stays "12".
        String[] split = db_gameid.split(SIGN);
        return split[0];
    }

    /**
     * 判断id 是不是当前用户的: the stored id is the one taskId2db gives its game id now, so with
     * no user only tasks stored without one count
     *
     * @param db_gameid
     * @return
     */
    private boolean isCurrentUser(String db_gameid) {
        // Example: with user 9 logged in, "12_fran_7" is rebuilt as "12_fran_9", which differs, so
        // the row is not this user's.
        return db_gameid.equals(taskId2db(getTaskIdForDb(db_gameid)));
    }

}
