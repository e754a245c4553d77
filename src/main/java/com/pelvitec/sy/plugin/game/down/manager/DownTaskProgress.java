/*
 * An event the download listener posts on EventBus for each download callback. It carries the bare
 * game id, a taskType and byte counts. The listener uses taskType 1 for progress, 2 for paused or
 * failed, 3 for completed and 4 for pending.
 */
package com.pelvitec.sy.plugin.game.down.manager;

public class DownTaskProgress {
    /**
     * 做进度区分
     */
    int taskType;//任务类型
    String gameId;
    int soFarBytes;//已下载的大小 单位byte
    int totalBytes;//文件总大小  单位byte


    @Override
    public String toString() {
        return "DownTaskProgress{" +
                "gameId='" + gameId + '\'' +
                ", taskType=" + taskType +
                ", soFarBytes=" + soFarBytes +
                ", totalBytes=" + totalBytes +
                '}';
    }

    /**
     * Leaves both byte counts at 0.
     */
    public DownTaskProgress(int taskType, String gameId) {
        this.taskType = taskType;
        this.gameId = gameId;
    }

    /**
     * On completion the listener passes the total for both counts, so the finished task reads as
     * full.
     */
    public DownTaskProgress(int taskType, String gameId, int soFarBytes, int totalBytes) {
        this.taskType = taskType;
        this.gameId = gameId;
        this.soFarBytes = soFarBytes;
        this.totalBytes = totalBytes;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public void setTaskType(int taskType) {
        this.taskType = taskType;
    }

    public String getGameId() {
        return gameId;
    }

    public int getSoFarBytes() {
        return soFarBytes;
    }

    public void setSoFarBytes(int soFarBytes) {
        this.soFarBytes = soFarBytes;
    }

    public int getTotalBytes() {
        return totalBytes;
    }

    public void setTotalBytes(int totalBytes) {
        this.totalBytes = totalBytes;
    }


    public int getTaskType() {
        return taskType;
    }
}
