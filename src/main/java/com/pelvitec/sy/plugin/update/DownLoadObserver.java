package com.pelvitec.sy.plugin.update;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * Receives a download's progress. Subclasses override what they show and call super.
 */
public class DownLoadObserver implements Observer<DownloadTask> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(DownloadTask downloadTask) {
    }

    @Override
    public void onError(Throwable e) {
    }

    @Override
    public void onComplete() {
    }
}
