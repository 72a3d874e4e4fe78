/*
 * Deprecated singleton pass-through: both callExtraResult overloads log and then return
 * PlatformCallback.extraResult with the same arguments, so all behavior lives there.
 */
package com.selnovel.bcore.platform;

import com.elvano.bcore.base.BCoreLog;

@Deprecated
public class PlatformCallbackHandler {

    private PlatformCallbackHandler() {
    }

    private static class InstanceImpl {
        private final static PlatformCallbackHandler mInstance = new PlatformCallbackHandler();
    }

    public static final PlatformCallbackHandler getInstance() {
        return InstanceImpl.mInstance;
    }

    public boolean callExtraResult(String funcName, int ret, String msg) {
        BCoreLog.d("callExtraResult");
        return PlatformCallback.getInstance().extraResult(funcName, ret, msg);
    }

    public boolean callExtraResult(String funcName, int ret, String msg, Object obj) {
        BCoreLog.d("callExtraResult");
        // A null or unconvertible obj still ends as a callback with code and msg only.
        return PlatformCallback.getInstance().extraResult(funcName, ret, msg, obj);
    }
}
