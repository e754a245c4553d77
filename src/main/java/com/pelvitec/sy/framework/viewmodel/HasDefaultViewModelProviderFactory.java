package com.pelvitec.sy.framework.viewmodel;

/**
 * Classes that returns a default {@link ViewModelProvider.Factory} instance is declared to implement
 * this interface.
 */
public interface HasDefaultViewModelProviderFactory {
    /**
     * Returns default implementation of {@link ViewModelProvider.Factory}.
     *
     * @return the default factory
     */
     ViewModelProvider.Factory getDefaultViewModelProviderFactory();
}
