/*
 * Small stand-in for the Umeng push SDK's IUmengRegisterCallback, written for this project, with
 * only the two callbacks the app implements.
 */
package com.umeng.message;

public interface IUmengRegisterCallback {

    /** Registration worked; {@code deviceToken} identifies this device for pushes. */
    void onSuccess(String deviceToken);

    /** Registration failed with an error code and a description. */
    void onFailure(String code, String description);
}
