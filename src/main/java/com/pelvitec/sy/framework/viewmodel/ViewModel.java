package com.pelvitec.sy.framework.viewmodel;

/**
 * Holds data for a screen; ViewModelStore clears it when it is replaced or the store is cleared.
 */
public abstract class ViewModel {

    protected void onCleared() {
    }

    final void clear() {
        onCleared();
    }
}
