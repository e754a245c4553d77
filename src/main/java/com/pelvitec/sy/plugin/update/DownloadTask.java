package com.pelvitec.sy.plugin.update;

/**
 * One file to download: its url, the folder and file name to save it as, and the percentage done.
 */
public class DownloadTask {
    private final String url;
    private String directory;
    private String filename;
    private volatile int progress;

    public DownloadTask(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public String getDirectory() {
        return directory;
    }

    public void setDirectory(String directory) {
        this.directory = directory;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}
