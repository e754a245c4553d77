package com.pelvitec.sy.utils;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {

    /**
     * Splits list into consecutive pieces of size items; the last piece may be shorter. A null
     * list gives no pieces.
     */
    public static <T> List<List<T>> partition(List<T> list, int size) {
        List<List<T>> parts = new ArrayList<>();
        if (list == null) return parts;
        for (int i = 0; i < list.size(); i += size) {
            parts.add(new ArrayList<>(list.subList(i, Math.min(i + size, list.size()))));
        }
        return parts;
    }
}
