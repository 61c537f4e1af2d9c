/*
 * Turns a decoded envelope into an Observable. Code 0 emits the decrypted payload string once; any
 * other code fails with an Error whose message is the Msg field of decodeData. Code 3 also posts
 * event 8 to SdkManager2 before failing, and code 7 prefixes the message with "isEmulator:".
 */
package com.DraleVik.remote.rx;

import com.DraleVik.remote.bean.BaseDao;
import com.DraleVik.remote.rx.model.BaseData;
import com.DraleVik.sdk.SdkManager2;
import com.google.gson.Gson;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;

public class ResponseMapper {

    public static Func1<BaseData, Observable<String>> responseMapper() {
        return new Func1<BaseData, Observable<String>>() {
            @Override
            public Observable<String> call(BaseData baseData) {
                if(baseData.getCode() == 0) {
                    return toObservable(baseData.getDecodeData());
                } else {
                    // For non-zero codes, decodeData is the {"Msg":...} object the interceptor
                    // builds, so only the message is taken from it.
                    BaseDao dao = new Gson().fromJson(baseData.getDecodeData(), BaseDao.class);
                    if(baseData.getCode() == 3) {
                        SdkManager2.getInstance().postEvent(8, dao.getMsg());
                    } else if(baseData.getCode() == 7) {
                        return Observable.error(new Error("isEmulator:" + dao.getMsg()));
                    }
                    return Observable.error(new Error(dao.getMsg()));
                }
            }
        };
    }

    /**
     * Emits the single value and then completes; an exception thrown by a downstream onNext is
     * routed to onError.
     */
    private static <T> Observable<T> toObservable(final T data) {
        return Observable.create(new Observable.OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                try {
                    subscriber.onNext(data);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }

}
