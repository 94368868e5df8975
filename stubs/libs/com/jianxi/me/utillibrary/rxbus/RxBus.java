/* Stand-in for the app's in-house utility library (com.jianxi.me.utillibrary): only the members this app calls. */
package com.jianxi.me.utillibrary.rxbus;

import android.os.Handler;
import android.os.Looper;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.SerializedSubject;
import rx.subjects.Subject;

/**
 * Process-wide event bus over a serialized PublishSubject. Events reach subscribers on the
 * thread that sends them; only the delayed send is posted to the main thread.
 */
public class RxBus {

    private static volatile RxBus sDefault;

    private final Subject<Object, Object> mBus;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private RxBus() {
        mBus = new SerializedSubject<>(PublishSubject.<Object>create());
    }

    public static RxBus getDefault() {
        if (sDefault == null) {
            synchronized (RxBus.class) {
                if (sDefault == null) {
                    sDefault = new RxBus();
                }
            }
        }
        return sDefault;
    }

    public void send(Object o) {
        mBus.onNext(o);
    }

    public void sendEmptyRxEvent(int event) {
        send(new RxEvent(event));
    }

    /**
     * Sends an empty event after delayMs milliseconds, from the main thread.
     */
    public void sendEmptyRxEventDelay(final int event, long delayMs) {
        mMainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                sendEmptyRxEvent(event);
            }
        }, delayMs);
    }

    public void sendRxEvent(int event, int argInt) {
        RxEvent rxEvent = new RxEvent(event);
        rxEvent.argInt = argInt;
        send(rxEvent);
    }

    public void sendRxEvent(int event, boolean argBoolean) {
        RxEvent rxEvent = new RxEvent(event);
        rxEvent.argBoolean = argBoolean;
        send(rxEvent);
    }

    public void sendRxEvent(int event, String argString) {
        RxEvent rxEvent = new RxEvent(event);
        rxEvent.argString = argString;
        send(rxEvent);
    }

    public void sendRxEvent(int event, Object obj) {
        send(new RxEvent(event, obj));
    }

    public void sendRxEvent(RxEvent rxEvent) {
        send(rxEvent);
    }

    public Observable<RxEvent> toObservableRxEvent() {
        return mBus.ofType(RxEvent.class);
    }
}
