package com.pelvitec.sy.framework.viewmodel;

import android.app.Application;

/**
 * ViewModel that holds a reference to the {@link Application}.
 */
public class AndroidViewModel extends ViewModel {
    private Application mApplication;

    /**
     * @param application an application to pass in {@link AndroidViewModel}
     */
    public AndroidViewModel(Application application) {
        mApplication = application;
    }

    /**
     * Return the application.
     *
     * @return the application
     */
    @SuppressWarnings("unchecked")
    public <T extends Application> T getApplication() {
        return (T) mApplication;
    }
}
