/*
 * Small stand-in for the Umeng/Alibaba network SDK's anet.channel.util.Utils, written for this
 * project. It has only the member the app uses: the static application context, which
 * BaseActivity hands to PushAgent.getInstance. UMConfigure.init and PushAgent.getInstance fill it.
 */
package anet.channel.util;

import android.content.Context;

public class Utils {

    /** The application context, set by UMConfigure.init and PushAgent.getInstance. */
    public static Context context;

    private Utils() {
    }
}
