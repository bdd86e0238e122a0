/*
 * Plugs Gson into Retrofit in both directions. Response bodies go to JsonResponseBodyConverter,
 * which unwraps and unescapes the text before parsing. Request bodies go to
 * JsonRequestBodyConverter, using a Gson adapter looked up for the parameter type. Instances come
 * only from create, and a null Gson is rejected with a NullPointerException.
 */
package com.telrenex.reactive.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class JsonConverterFactory extends Converter.Factory
{
	private final Gson gson;
	
	private JsonConverterFactory(Gson gson)
	{
		if (gson == null)
			throw new NullPointerException("gson == null");
		this.gson = gson;
	}
	
 	public static JsonConverterFactory create(Gson gson)
	{
		return new JsonConverterFactory(gson);
	}

	// 响应体交给自定义的转换器处理
	@Override
	public Converter<ResponseBody, ?> responseBodyConverter(Type type,
			Annotation[] annotations, Retrofit retrofit)
	{
		// Returns a converter for every type, so no factory later in Retrofit's list is ever asked
		// to convert a response.
		return new JsonResponseBodyConverter<>(gson, type);
	}
	
	@Override
	public Converter<?, RequestBody> requestBodyConverter(Type type,
			Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit)
	{
        TypeAdapter<?> adapter =
                gson.getAdapter(com.google.gson.reflect.TypeToken.get(type));
		return new JsonRequestBodyConverter<>(gson, adapter);
	}

}
