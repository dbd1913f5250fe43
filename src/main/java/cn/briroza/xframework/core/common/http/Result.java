package cn.briroza.xframework.core.common.http;

/**
 * The unwrapped answer of a request that succeeded.
 */
public class Result<T> {
    /**
     * May be null, as when an entity request's data is missing.
     */
    private final T mResult;

    public Result(T result) {
        mResult = result;
    }

    public T getResult() {
        return mResult;
    }
}
