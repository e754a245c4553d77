package com.pelvitec.sy.plugin.mine.message;

import android.content.Context;

import com.pelvitec.sy.plugin.constants.Constants007;
import com.pelvitec.sy.plugin.net.JsonCallback007;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.functions.Function;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * Polls the server for new message notifications and forwards each one over EventBus.
 */
public class MessageManager {


    /**
     * Single shared instance. The context from the first getInstance call is kept, and later
     * arguments are ignored.
     */
    private static MessageManager instance;
    private Disposable polling;
    /**
     * Repeat period in milliseconds: 3 * 60 * 1000 = 180000, which is 3 minutes.
     */
    long period = 3 * 60 * 1000;
    private Context mContext = null;

    public MessageManager(Context context) {
        mContext = context;
    }

    public static MessageManager getInstance(Context context) {
        if (instance == null) {
            instance = new MessageManager(context);
        }
        return instance;
    }

    /**
     * Polls for new messages: first check after 30 s, then every period ms.
     */
    public void startSDKPolling() {

        // Only one polling stream runs at a time. Starting again while it is active does nothing.
        if (polling != null && !polling.isDisposed()) {
            return;
        }

        // intervalRange emits its first tick after 30000 ms and then one every period ms. A
        // count of Integer.MAX_VALUE makes it run until disposed.
        polling = Observable.intervalRange(0, Integer.MAX_VALUE, 30 * 1000, period, TimeUnit.MILLISECONDS)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) throws Throwable {
                        return aLong + 1;
                    }
                })
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Throwable {
                        checkMessageAndCoupon();
                    }
                });
    }

    public void stopSDKPolling() {
        if (polling != null && !polling.isDisposed()) {
            polling.dispose();
        }
    }

    private void checkMessageAndCoupon() {
        // Once logged out, polling stops on the next tick. startSDKPolling has to be called again
        // to resume.
        if (!Constants007.isLogin) {
            stopSDKPolling();
            return;
        }
        MessagePresenter.checkMessageAndCoupon(new JsonCallback007<NotifyMessage>() {
            @Override
            public void onError(Exception e) {

            }

            @Override
            public void onResponse(NotifyMessage data) {
                // Only a non-null NotifyBean is posted. The counts in NotifyMessage are not
                // forwarded.
                if (data != null) {
                    NotifyBean message = data.getMessage();
                    if (message != null) {
                        EventBus.getDefault().post(message);
                    }
                }
            }
        });
    }

}
