package cn.briroza.xframework.core.common.http;

import com.alibaba.fastjson.JSONObject;

/**
 * A request whose result is the envelope's data as JSON text ("" when there is none).
 */
public class StringReqeust extends AbstractRequest<String> {
    public StringReqeust(String url) {
        super(url);
    }

    @Override
    protected String parseData(JSONObject envelope) {
        // An object or array comes back as its JSON text; a missing data becomes "", so callers
        // need no null check.
        String data = envelope.getString("data");
        return data == null ? "" : data;
    }
}
