/*
 * Names of the download table and its ten columns. They are shared by the create statement and by
 * ApkTaskManager's writes and queries. TASK_ID holds the game id joined to the user's id, not the
 * bare game id.
 */
package com.pelvitec.sy.plugin.game.down.manager;

/**
 * 下载任务的数据库模型
 */
public class TaskTableModel {
    public static final String TABLE_NAME = "ApkTaskTable";// 表名

    public final static String TASK_ID = "task_id";
    public final static String URL = "apk_url";
    public final static String PATH = "apk_path";
    public final static String TASK_NAME = "apk_name";
    public final static String TASK_PACKAGE_NAME = "pack_name";
    public final static String TASK_ICON = "apk_icon";
    public final static String APK_SIZE = "apk_size";
    public static final String TASK_STATUS = "down_status";
    public static final String TASK_CHANNEL_ICON = "channel_icon";
    public static final String TASK_CHANNEL_NAME = "channel_name";


}
