package cn.briroza.xframework.core.common.http;

import com.yanzhenjie.nohttp.rest.OnResponseListener;
import com.yanzhenjie.nohttp.rest.Response;

/**
 * Hands NoHttp's answer on to a ResponseListener: the parsed data on success, the server's
 * message (or the transport error's) on failure.
 */
public class DefaultResponseListener<T> implements OnResponseListener<T> {
    private final AbstractRequest<T> mRequest;
    private final ResponseListener<T> mListener;

    public DefaultResponseListener(AbstractRequest<T> request, ResponseListener<T> listener) {
        mRequest = request;
        mListener = listener;
    }

    @Override
    public void onStart(int what) {
    }

    @Override
    public void onSucceed(int what, Response<T> response) {
        // response.get() is what parseResponse returned.
        mListener.onSucceed(what, new Result<>(response.get()));
    }

    @Override
    public void onFailed(int what, Response<T> response) {
        Exception e = response.getException();
        String msg = e == null ? null : e.getMessage();
        // Falls back to the URL when neither server nor transport gave a message, so onFailed
        // never gets a null msg.
        mListener.onFailed(what, msg == null ? "请求失败:" + mRequest.url() : msg);
    }

    @Override
    public void onFinish(int what) {
        mListener.onFinish(what);
    }
}
