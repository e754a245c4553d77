package com.pelvitec.sy.framework.viewmodel;

/**
 * A scope that owns {@link ViewModelStore}.
 * <p>
 * A responsibility of an implementation of this interface is to retain owned ViewModelStore
 * during the scope of the owner. In other words, if this owner is an Activity, ViewModelStore
 * should be kept until Activity is finished; if it is a fragment, ViewModelStore should be kept
 * until it is detached.
 */
public interface ViewModelStoreOwner {
    /**
     * Returns owned {@link ViewModelStore}
     *
     * @return a {@code ViewModelStore}
     */
     ViewModelStore getViewModelStore();
}
