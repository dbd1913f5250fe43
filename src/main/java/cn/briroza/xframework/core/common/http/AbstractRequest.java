package cn.briroza.xframework.core.common.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yanzhenjie.nohttp.rest.Request;

import java.nio.charset.StandardCharsets;

/**
 * A form request to the API server. The server answers in one envelope,
 * {"code":200,"msg":"...","data":...}; any other code is a failure whose msg the caller shows.
 */
public abstract class AbstractRequest<T> extends Request<T> {
    public static final int CODE_OK = 200;

    public AbstractRequest(String url) {
        super(url);
    }

    @Override
    public T parseResponse(byte[] body) throws Exception {
        // An empty body parses to null and is reported as a failure.
        JSONObject envelope = JSON.parseObject(new String(body, StandardCharsets.UTF_8));
        if (envelope == null) {
            throw new Exception("服务器无响应");
        }
        // A missing code reads as 0, so it fails too; the exception carries the server's msg,
        // which reaches onFailed.
        if (envelope.getIntValue("code") != CODE_OK) {
            throw new Exception(envelope.getString("msg"));
        }
        return parseData(envelope);
    }

    /**
     * Turns the envelope's data into the result.
     */
    protected abstract T parseData(JSONObject envelope);
}
