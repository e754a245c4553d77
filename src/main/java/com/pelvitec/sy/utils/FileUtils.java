package com.pelvitec.sy.utils;

/**
 * The same file helpers as FileUtil, under the name some callers use.
 */
public class FileUtils extends FileUtil {
}
