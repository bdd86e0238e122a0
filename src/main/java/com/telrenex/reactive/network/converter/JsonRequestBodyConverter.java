package com.telrenex.reactive.network.converter;

import com.google.gson.e;
import com.google.gson.r;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;

import retrofit2.Converter;

/**
 * Serializes a request object to a UTF-8 JSON body.
 */
public class JsonRequestBodyConverter<T> implements Converter<T, okhttp3.RequestBody>
{
	private static final MediaType MEDIA_TYPE =
			MediaType.parse("application/json; charset=UTF-8");
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final e gson;
	private final r<T> adapter;
	
	public JsonRequestBodyConverter(e gson, r<T> adapter)
	{
		this.gson = gson;
		this.adapter = adapter;
	}
	
	@Override
	public okhttp3.RequestBody convert(T value) throws IOException
	{
		okio.c buffer = new okio.c();
		// The writer encodes as UTF-8, which matches the charset declared in MEDIA_TYPE.
		Writer writer = new OutputStreamWriter(buffer.d(), UTF8);
		com.google.gson.stream.b jsonWriter = gson.a(writer);
		adapter.a(jsonWriter, value);
		// Closing flushes the buffered writer; without it the body read next could be incomplete.
		jsonWriter.close();
		return okhttp3.RequestBody.create(MEDIA_TYPE, buffer.q());
	}
}
