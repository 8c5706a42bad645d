/*
 * Small stand-in for the RxPermissions library (RxJava 1 flavour), written for this project, with
 * only the members the app calls: getInstance(Context) and request(String...). The Observable
 * emits one Boolean on the main thread: true when every permission is granted. Missing ones are
 * asked for through the system (the context must be an Activity for that); the answer of that
 * dialog is not awaited, the permissions are simply checked again right after asking.
 */
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func0;

public class RxPermissions {

    /** Request code for the system permission dialog (lower 16 bits, as FragmentActivity needs). */
    static final int REQUEST_CODE = 0x5A7;

    private final Context context;

    private RxPermissions(Context context) {
        this.context = context;
    }

    /** An instance that checks and requests permissions for {@code context}. */
    public static RxPermissions getInstance(Context context) {
        if (context == null) {
            throw new IllegalArgumentException("context must not be null");
        }
        return new RxPermissions(context);
    }

    /**
     * Emits true, then completes, when all {@code permissions} are granted; otherwise asks for the
     * missing ones and emits whether they are all granted afterwards. Runs and emits on the main
     * thread (directly when subscribed there).
     */
    public Observable<Boolean> request(final String... permissions) {
        return Observable.defer(new Func0<Observable<Boolean>>() {
            @Override
            public Observable<Boolean> call() {
                Observable<Boolean> result = Observable.defer(new Func0<Observable<Boolean>>() {
                    @Override
                    public Observable<Boolean> call() {
                        return Observable.just(requestNow(permissions));
                    }
                });
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    return result;
                }
                return result.subscribeOn(AndroidSchedulers.mainThread());
            }
        });
    }

    private boolean requestNow(String[] permissions) {
        List<String> missing = missing(permissions);
        if (missing.isEmpty()) {
            return true;
        }
        if (!(context instanceof Activity)) {
            return false;
        }
        ActivityCompat.requestPermissions((Activity) context,
                missing.toArray(new String[missing.size()]), REQUEST_CODE);
        return missing(permissions).isEmpty();
    }

    private List<String> missing(String[] permissions) {
        List<String> missing = new ArrayList<>();
        if (permissions != null) {
            for (String permission : permissions) {
                if (ContextCompat.checkSelfPermission(context, permission)
                        != PackageManager.PERMISSION_GRANTED) {
                    missing.add(permission);
                }
            }
        }
        return missing;
    }
}
