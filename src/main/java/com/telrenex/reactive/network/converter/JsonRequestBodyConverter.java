/*
 * Serializes a request object to UTF-8 JSON with a Gson type adapter, then wraps the bytes as an
 * OkHttp request body typed application/json.
 */
package com.telrenex.reactive.network.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;

import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.Charset;

import okhttp3.MediaType;

import retrofit2.Converter;

public class JsonRequestBodyConverter<T> implements Converter<T, okhttp3.RequestBody>
{
	private static final MediaType MEDIA_TYPE =
			MediaType.parse("application/json; charset=UTF-8");
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final Gson gson;
	private final TypeAdapter<T> adapter;
	
	public JsonRequestBodyConverter(Gson gson, TypeAdapter<T> adapter)
	{
		this.gson = gson;
		this.adapter = adapter;
	}
	
	@Override
	public okhttp3.RequestBody convert(T value) throws IOException
	{
		okio.Buffer buffer = new okio.Buffer();
		Writer writer = new OutputStreamWriter(buffer.outputStream(), UTF8);
		// The Gson instance supplies writer settings such as HTML escaping and null serialization,
		// while the adapter does the type-specific writing.
		com.google.gson.stream.JsonWriter jsonWriter = gson.newJsonWriter(writer);
		adapter.write(jsonWriter, value);
		// Closing flushes the OutputStreamWriter chain into the buffer, so the byte string must
		// only be read after this call.
		jsonWriter.close();
		return okhttp3.RequestBody.create(MEDIA_TYPE, buffer.readByteString());
	}
}
