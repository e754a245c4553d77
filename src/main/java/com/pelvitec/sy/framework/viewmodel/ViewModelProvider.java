package com.pelvitec.sy.framework.viewmodel;

/**
 * Home of the factory type that creates ViewModels.
 */
public class ViewModelProvider {

    public interface Factory {
        <T extends ViewModel> T create(Class<T> modelClass);
    }
}
