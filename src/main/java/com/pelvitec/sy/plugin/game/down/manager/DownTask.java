/*
 * Data holder for one download: game id, url, target file, names, icon, size, status and channel.
 * ApkTaskManager fills the ten-argument constructor from a table row, while GameDownUtil uses the
 * three-argument one plus setters. gameId is always the bare game id; the user suffix exists only
 * in the database. The code writes status values 1 (waiting), 2 (paused or failed) and 3
 * (finished).
 */
package com.pelvitec.sy.plugin.game.down.manager;

public class DownTask {
    //任务id
    String gameId;
    //下载路径
    String apk_url;
    //下载文件路径+文件名称
    String apk_path;
    //apk 名称
    String game_name;
    //apk 包名
    String package_name;
    //apk 图标地址
    String apk_icon;
    //apk 的大小
    String apkSize;
    //任务状态 下载中 下载错误 已下载 等待
    int status;

    /**
     * 渠道 图标
     */
    String channel_icon;
    /**
     * 渠道名称
     */
    String channel_name;

    /**
     * Leaves the url, path and other fields null and status at 0. queryDownTaskById builds one of
     * these just to carry a game id.
     */
    public DownTask(String gameId, String game_name, String apk_icon) {
        this.gameId = gameId;
        this.game_name = game_name;
        this.apk_icon = apk_icon;
    }

    /**
     * The parameter order follows the table's column order, which is how ApkTaskManager passes
     * cursor columns 0 to 9.
     */
    public DownTask(String gameId, String apk_url, String apk_path, String game_name,
                    String package_name, String apk_icon, String apkSize, int status, String channel_icon, String channel_name) {
        this.gameId = gameId;
        this.apk_url = apk_url;
        this.apk_path = apk_path;
        this.game_name = game_name;
        this.package_name = package_name;
        this.apk_icon = apk_icon;
        this.apkSize = apkSize;
        this.status = status;
        this.channel_icon = channel_icon;
        this.channel_name = channel_name;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public String getApk_path() {
        return apk_path;
    }

    public void setApk_path(String apk_path) {
        this.apk_path = apk_path;
    }

    public String getGame_name() {
        return game_name;
    }

    public void setGame_name(String game_name) {
        this.game_name = game_name;
    }

    public String getApk_icon() {
        return apk_icon;
    }

    public void setApk_icon(String apk_icon) {
        this.apk_icon = apk_icon;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getApkSize() {
        return apkSize;
    }

    public void setApkSize(String apkSize) {
        this.apkSize = apkSize;
    }

    public String getPackage_name() {
        return package_name;
    }

    public void setPackage_name(String package_name) {
        this.package_name = package_name;
    }

    public String getChannel_name() {
        return channel_name;
    }

    public void setChannel_name(String channel_name) {
        this.channel_name = channel_name;
    }

    public String getChannel_icon() {
        return channel_icon;
    }

    public void setChannel_icon(String channel_icon) {
        this.channel_icon = channel_icon;
    }

    @Override
    public String toString() {
        // Used in the restart log, so every field appears, including the nulls left by the short
        // constructor.
        return "DownTask{" +
                "gameId='" + gameId + '\'' +
                ", apk_url='" + apk_url + '\'' +
                ", apk_path='" + apk_path + '\'' +
                ", game_name='" + game_name + '\'' +
                ", apk_icon='" + apk_icon + '\'' +
                ", package_name='" + package_name + '\'' +
                ", apkSize='" + apkSize + '\'' +
                ", status=" + status +
                ", channel_icon='" + channel_icon + '\'' +
                ", channel_name='" + channel_name + '\'' +
                '}';
    }
}
