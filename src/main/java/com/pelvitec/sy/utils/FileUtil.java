/*
 * File and storage helpers. They create folders and files, read, write and copy files, total and
 * recursively delete directory trees, and find writable storage mount points. Mount discovery
 * keeps static state: scanDevMounts gathers candidate paths from external storage, /proc/mounts
 * and /system/etc/vold.fstab. It drops paths that share block statistics with one already kept and
 * remembers a preferred order in firstDevMountsPathOrder across scans. getDevMounts and getDefPath
 * rescan only when devMounts is empty, and getDefPath and realRemovePath remove entries from it.
 */
package com.pelvitec.sy.utils;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

public class FileUtil {
    /**
     * Writable mount paths in preferred order. scanDevMounts rebuilds this list, and getDefPath
     * and realRemovePath shrink it.
     */
    private static List<String> devMounts = new ArrayList<String>();

    private static List<String> needChmodPaths = new ArrayList<String>();

    /**
     * Order from the first scan, or from the latest scan that found more writable paths. It
     * outlives individual scans so devMounts keeps a stable order.
     */
    private static List<String> firstDevMountsPathOrder = new ArrayList<String>();

    /**
     * 获取 keytrans 的本地路径
     */
    public static String getKeyTransPath(Context context) {
        // Builds <files dir>/keytrans/ and creates it when missing. The returned string keeps the
        // trailing slash, so a file name can be appended directly.
        String folderName = "keytrans";
        StringBuilder sb = new StringBuilder();
        sb.append(context.getFilesDir().getAbsolutePath());
        sb.append("/");
        sb.append(folderName);
        sb.append("/");

        File file = new File(sb.toString());
        if (!file.exists()) {
            file.mkdirs();
        }

        return sb.toString();
    }

    /**
     * 确保该文件夹存在
     */
    public static void makesureFolder(String output_folder_name) {
        final File file = new File(output_folder_name);
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static File getFile(final String fileName) {
        // Creates missing parent folders, then deletes a directory found at this path (File.delete
        // succeeds only on an empty one), then creates an empty file. An existing regular file is
        // returned with its content kept. The result is null only when createNewFile throws.
        File file = new File(fileName);
        File parent = file.getParentFile();
        if (!parent.exists()) {
            parent.mkdirs();
        }
        // delete if it is a directory
        if (file.exists() && file.isDirectory()) {
            file.delete();
        }
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            }
        }
        return file;
    }

    public static String readTextFile(File file) throws IOException {
        String ret = null;
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            ret = readTextInputStream(in);
        } finally {
            if (in != null) {
                in.close();
            }
        }
        return ret;
    }

    public static String readTextInputStream(InputStream in) throws IOException {
        StringBuffer strBuffer = new StringBuffer();
        BufferedReader reader = null;
        String line = null;
        try {
            // Decodes with the platform default charset and rebuilds the text line by line, so
            // every line, including the last, ends in \r\n: "a\nb" becomes "a\r\nb\r\n", and an
            // empty stream gives "". Closing the reader also closes the stream that was passed in.
            reader = new BufferedReader(new InputStreamReader(in));
            while ((line = reader.readLine()) != null) {
                strBuffer.append(line).append("\r\n");
            }
        } finally {
            if (reader != null) {
                reader.close();
            }
        }
        return strBuffer.toString();
    }

    public static void writeTextFile(File file, String content) throws IOException {
        DataOutputStream dos = null;
        try {
            dos = new DataOutputStream(new FileOutputStream(file));
            // Encodes with the platform default charset and overwrites the file from the start;
            // DataOutputStream writes just the raw bytes here.
            dos.write(content.getBytes());
        } finally {
            if (dos != null) {
                dos.close();
            }
        }
    }

    public static void copyFile(File srcFile, File destFile) throws IOException {
        BufferedInputStream iStream = null;
        BufferedOutputStream oStream = null;
        try {
            iStream = new BufferedInputStream(new FileInputStream(srcFile));
            oStream = new BufferedOutputStream(new FileOutputStream(destFile));

            // Copies through a 5120-byte buffer and writes only len bytes of each read, so the
            // last partial chunk is not padded; destFile is overwritten.
            byte[] b = new byte[1024 * 5];
            int len = 0;
            while ((len = iStream.read(b)) != -1) {
                oStream.write(b, 0, len);
            }
            oStream.flush();
        } finally {
            if (iStream != null) {
                iStream.close();
            }
            if (oStream != null) {
                oStream.close();
            }
        }
    }

    public static long getFileSize(File f) {
        // Expects a directory and sums the lengths of all files beneath it recursively. Folders
        // add nothing themselves, so an empty folder gives 0.
        long size = 0;
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSize(flist[i]);
            } else {
                size = size + flist[i].length();
            }
        }
        return size;
    }

    /**
     * 删除文件(包括文件夹及其内容)
     */
    public static boolean delete(File file) {
        // Deletes depth-first, removing children before their directory. At the first failure it
        // returns false, leaving the directory and any unvisited children in place; a plain file
        // or empty folder is deleted directly.
        if (file.isDirectory()) {
            File[] innerFiles = file.listFiles();
            if (innerFiles != null && innerFiles.length != 0) {
                for (File f : innerFiles) {
                    if (!delete(f))
                        return false;
                }
                return deleteFileSafely(file);
            } else {
                return deleteFileSafely(file);
            }
        } else {
            return deleteFileSafely(file);
        }
    }

    /**
     * 安全删除文件: 先在同一目录下重命名为以时间戳命名的文件后再删除
     *
     * @param file 删除的文件
     * @return true - 删除成功 false - 删除失败
     */
    private static boolean deleteFileSafely(File file) {
        // The temporary name is the parent folder plus the current millisecond time. Delete is
        // tried on that name even when the rename failed, and the result is true only if both
        // steps succeed.
        boolean ret = false;
        if (file != null) {
            StringBuilder relTempFile = new StringBuilder();
            relTempFile.append(file.getParent());
            relTempFile.append(File.separator);
            relTempFile.append(System.currentTimeMillis());
            File desFile = new File(relTempFile.toString());
            boolean isRenamed = file.renameTo(desFile);
            boolean isDeleted = desFile.delete();
            if (isRenamed && isDeleted) {
                ret = true;
            }
        }
        return ret;
    }

    /**
     * 获取sdcard路径
     */
    public static List<String> getDevMounts() {
        // Scans only when the cached list is empty and returns a copy, so callers cannot change
        // devMounts through the result.
        if (devMounts == null || devMounts.size() == 0) {
            scanDevMounts();
        }
        return new ArrayList<String>(devMounts);
    }

    /**
     * 获取默认的存储文件夹路径
     */
    public static String getDefPath() {
        if (devMounts == null || devMounts.size() == 0) {
            scanDevMounts();
        }
        // Returns the first cached path that still exists and is writable. Each failing path is
        // removed from devMounts and i steps back, because the next entry slides into the same
        // index. When no path is left, the result is "".
        for (int i = 0; i < devMounts.size(); i++) {
            File file = new File(devMounts.get(i));
            if (file.exists() && file.canWrite()) {
                return devMounts.get(i);
            } else {
                devMounts.remove(devMounts.get(i));
                i--;
            }
        }

        return "";
    }

    public static void realRemovePath(String path) {
        // Later getDefPath and getDevMounts calls skip the removed path until a scan rebuilds
        // devMounts; a path not in the list is ignored.
        if (devMounts.contains(path)) {
            devMounts.remove(path);
        }
    }

    /**
     * 获取sdcard路径
     * 路径优先级为 : 含 sdcard 的路径 > 其他
     */
    public static void scanDevMounts() {
        // Paths whose name contains sdcard are placed ahead of all others, and each group keeps
        // the order in which paths were found.
        List<String> sdcardPathList = new ArrayList<String>(10); // 优先级为第一级
        List<String> others = new ArrayList<String>(10); // 优先级为最末级
        List<String> scannedPathOrder = new ArrayList<String>(10);

        // 0.首先判断外部存储
        String sdcard = Environment.getExternalStorageDirectory().getAbsolutePath();
        // The primary external storage root is added first, but only when it is mounted, exists
        // and is writable.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File file = new File(sdcard);
            if (file.exists() && file.canWrite()) {
                sdcardPathList.add(sdcard);
            }
        }
        // 1.检测/proc/mounts文件
        try {
            File file = new File("/proc/mounts");
            if (file.exists()) {
                Scanner sc = new Scanner(file);
                String line;
                while (sc.hasNext()) {
                    line = sc.nextLine();
                    // Only volumes whose device starts with /dev/block/vold/ are used. The second
                    // space-separated field is the mount point, so "/dev/block/vold/X /storage/ext
                    // vfat rw 0 0" yields /storage/ext.
                    if (!line.startsWith("/dev/block/vold/")) {
                        continue;
                    }
                    String record[] = line.split(" ");
                    String path = record[1];

                    // A path already found by an earlier source is skipped, so the first source
                    // that reports a path decides its group and position.
                    if (sdcardPathList.contains(path) || others.contains(path)) {
                        continue;
                    }

                    if (path.contains("sdcard")) {
                        sdcardPathList.add(path);
                    } else {
                        others.add(path);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 2.检测/system/etc/vold.fstab文件
        try {
            File file = new File("/system/etc/vold.fstab");
            if (file.exists()) {
                String line;
                Scanner sc = new Scanner(file);
                while (sc.hasNext()) {
                    line = sc.nextLine();
                    if (!line.startsWith("dev_mount")) {
                        continue;
                    }
                    String[] record = line.split(" ");
                    // In dev_mount lines the mount point is the third field, and lines with fewer
                    // fields are skipped. Any text from the first colon on is cut off, so
                    // /mnt/ext:opt becomes /mnt/ext.
                    if (record.length < 3) {
                        continue;
                    }
                    String path = record[2];
                    if (path.contains(":")) {
                        path = path.substring(0, path.indexOf(":"));
                    }

                    if (sdcardPathList.contains(path) || others.contains(path)) {
                        continue;
                    }

                    if (path.contains("sdcard")) {
                        sdcardPathList.add(path);
                    } else {
                        others.add(path);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 3.合并所有路径，按存储块信息去重
        List<String> all = new ArrayList<String>();
        all.addAll(sdcardPathList);
        all.addAll(others);
        List<String> paths = new ArrayList<String>(10);
        String nowPath = null;
        StringBuffer stringBuffer = null;
        // 只返回可写的路径
        for (int i = 0; i < all.size(); i++) {
            try {
                nowPath = all.get(i);
                File file = new File(nowPath);
                if (!file.exists() || !file.isDirectory() || !file.canWrite()) {
                    continue;
                }
                StatFs statFs = new StatFs(file.getAbsolutePath());
                stringBuffer = new StringBuffer("[");
                long blockSize = statFs.getBlockSize();
                long availableBlocks = statFs.getAvailableBlocks();
                long blockCount = statFs.getBlockCount();
                stringBuffer.append(blockSize);
                stringBuffer.append("|");
                stringBuffer.append(availableBlocks);
                stringBuffer.append("|");
                stringBuffer.append(blockCount);
                stringBuffer.append("]");
                if (paths.contains(stringBuffer.toString())) {
                    continue;
                }
                paths.add(stringBuffer.toString());
                File file2 = new File(nowPath);
                if (file2.exists() && file2.canWrite()) {
                    scannedPathOrder.add(nowPath);
                }
            } catch (Exception e) {
                continue;
            }
        }
        all.clear();

        // 4.首次扫描或本次可写路径更多时，更新保存的路径顺序
        if (firstDevMountsPathOrder.size() == 0 || scannedPathOrder.size() > firstDevMountsPathOrder.size()) {
            firstDevMountsPathOrder.clear();
            firstDevMountsPathOrder.addAll(scannedPathOrder);
        }

        // 5.考虑到第一次扫描的路径可能在后续扫描中不存在
        devMounts.clear();
        for (String path : firstDevMountsPathOrder) {
            if (scannedPathOrder.contains(path)) {
                devMounts.add(path);
            }
        }
    }

    /**
     * 获取SD卡的路径
     */
    public static String getSDPath() {
        File sdDir = null;
        // Only the MEDIA_MOUNTED state counts, so a read-only or absent card gives null.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            sdDir = Environment.getExternalStorageDirectory();// 获取根目录
        }
        if (sdDir != null)
            return sdDir.toString();
        return null;
    }

    /**
     * True when path names an existing file or folder; an empty path is false.
     */
    public static boolean fileExists(String path) {
        return path != null && path.length() > 0 && new File(path).exists();
    }

    /**
     * 检测外部存储是否存在
     */
    public static boolean isExternalStorageExist() {
        // A read-only mount reports a different state and so returns false.
        boolean sdCardExist = Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
        if (sdCardExist) {
            return true;
        }
        return false;
    }

    /**
     * 判断默认的存储路径是否为内部存储路径
     */
    public static boolean defPathIsInterior(Context context) {
        // Compares by substring against the app's internal files folder; an empty default path
        // gives false. Calling getDefPath may rescan and remove entries from devMounts.
        if (getDefPath().contains(context.getFilesDir().getAbsolutePath())) {
            return true;
        }
        return false;
    }

    /**
     * 获取需要进行chmod 操作的文件路径
     */
    public static void getNeedChmodPath(File file, List<String> list, Context context) {
        // Adds this path and then each parent in turn, skipping duplicates. The walk stops at a
        // path not containing the package name, or at a parent whose own name equals the package
        // name, which is not added; a null list adds nothing. With package p, /data/data/p/files/a
        // adds /data/data/p/files/a and /data/data/p/files.
        String pathName = file.getAbsolutePath();
        if (!pathName.contains(context.getPackageName())) {
            return;
        }
        if (list != null) {
            if (!list.contains(pathName)) {
                list.add(pathName);
            }

            File parentFile = file.getParentFile();
            if (parentFile != null) {
                if (!parentFile.getName().equals(context.getPackageName())) {
                    getNeedChmodPath(parentFile, list, context);
                }
            }
        }
    }
}
