package com.pelvitec.sy.framework.viewmodel;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

/**
 * Stores ViewModel items or clears them on request.
 */
public class ViewModelStore {

    private final HashMap<String, ViewModel> mMap = new HashMap<>();

    /**
     * 保存 String 到 ViewModel 的映射, 被替换的旧 ViewModel 会收到 onCleared
     *
     * @param key
     * @param viewModel
     */
    final void put(String key, ViewModel viewModel) {
        ViewModel oldViewModel = mMap.put(key, viewModel);
        if (oldViewModel != null) {
            oldViewModel.onCleared();
        }
    }

    /**
     * 返回 String 对应的viewModel
     *
     * @param key
     * @return
     */
    final ViewModel get(String key) {
        return mMap.get(key);
    }

    /**
     * return a copy
     */
    Set<String> keys() {
        return new HashSet<>(mMap.keySet());
    }

    /**
     * Clears internal storage and notifies ViewModels that they are no longer used.
     */
    public final void clear() {
        for (ViewModel vm : mMap.values()) {
            vm.clear();
        }
        mMap.clear();
    }

}
