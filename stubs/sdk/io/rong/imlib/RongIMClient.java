// Stand-in for the RongCloud IM library's RongIMClient: the callback and listener types of the
// in-process IM in io.rong.imkit.RongIM.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public class RongIMClient {

    /**
     * Only two codes here; the real RongIMClient.ErrorCode has many more, such as network
     * failures.
     */
    public enum ErrorCode {
        /** RongIM.init was not called in this process. */
        NOT_INIT,
        /** No user is connected. */
        NOT_CONNECTED
    }

    public static abstract class ResultCallback<T> {
        public abstract void onSuccess(T t);

        public abstract void onError(ErrorCode errorCode);
    }

    /** onSuccess gets the connected user's id. */
    public static abstract class ConnectCallback extends ResultCallback<String> {
        public abstract void onTokenIncorrect();
    }

    public interface OnReceiveMessageListener {
        /** left: how many received messages are still to come in this batch. */
        boolean onReceived(Message message, int left);
    }
}
