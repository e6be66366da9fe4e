/*
 * Supplies the single response converter that XApi registers: each reply body is read whole as a
 * string and parsed by fastjson into the declared return type.
 */
package com.zalnovio.sdk.net.frame;

import com.alibaba.fastjson.JSON;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Fills the reply beans from JSON with fastjson, by their public field names. Request bodies are
 * all okhttp3.RequestBody, which Retrofit sends as they are.
 */
final class FastJsonConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return (Converter<ResponseBody, Object>) body -> {
            try {
                return JSON.parseObject(body.string(), type);
            } finally {
                // Closing in finally releases the body even when parsing throws; a JSONException
                // then reaches ApiSubscriber as ParseError.
                body.close();
            }
        };
    }
}
