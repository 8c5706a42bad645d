/*
 * Small stand-in for the Umeng push SDK's UTrack, written for this project. Only the nested
 * callback interface the app uses for alias results is here.
 */
package com.umeng.message;

public class UTrack {

    private UTrack() {
    }

    /** Result of an alias operation: whether it succeeded, and the alias or an error message. */
    public interface ICallBack {
        void onMessage(boolean isSuccess, String message);
    }
}
