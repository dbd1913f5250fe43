package cn.briroza.xframework.core.common.http;

import com.alibaba.fastjson.JSONObject;

/**
 * A request whose result is the envelope's data read into a bean.
 */
public class EntityRequest<T> extends AbstractRequest<T> {
    private final Class<T> mClazz;

    public EntityRequest(String url, Class<T> clazz) {
        super(url);
        mClazz = clazz;
    }

    @Override
    protected T parseData(JSONObject envelope) {
        // A missing data gives null rather than an exception.
        return envelope.getObject("data", mClazz);
    }
}
