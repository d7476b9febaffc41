package com.dradelia.tech.http;

import org.codehaus.jackson.JsonNode;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;

/**
 * Stand-in for the host framework's typed request: the answer's data is mapped onto T, the type
 * argument that the subclass gives.
 */
public abstract class SimpleDataRequest<T> extends DataRequest {

    abstract public void onRequestCompleted(int code, String desc, T data);

    @Override
    @SuppressWarnings("unchecked")
    protected void onAnswer(int code, String desc, JsonNode data) {
        Class<T> type = (Class<T>) ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        T value;
        try {
            value = data == null || data.isNull() ? null : mapper.readValue(data, type);
        } catch (IOException e) {
            onRequestCompleted(-1, e.getMessage(), null);
            return;
        }
        onRequestCompleted(code, desc, value);
    }
}
