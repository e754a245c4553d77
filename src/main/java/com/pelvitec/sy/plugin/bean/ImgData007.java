/*
 * Wraps a single url string, and toString prints it under the label Data007.
 */
package com.pelvitec.sy.plugin.bean;

public class ImgData007 {
    String url;

    public String getUrl() {
        return url;
    }

    @Override
    public String toString() {
        return "Data007{" +
                "url='" + url + '\'' +
                '}';
    }
}
