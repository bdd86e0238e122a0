/*
 * Turns a raw response body into an object of the target type. It reads the whole body as text,
 * drops its first and last characters, and undoes one level of escaping when the text looks like
 * an escaped JSON object. It then logs the result and parses it with Gson. On an IOException it
 * logs the exception and returns null instead of throwing.
 */
package com.telrenex.reactive.network.converter;

import com.app.mobile.base.util.AppLog;
import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T>
{
	private static final Charset UTF8 = Charset.forName("UTF-8");

	private final Gson gson;
	private final Type type;

	public JsonResponseBodyConverter(Gson gson, Type type)
	{
		this.gson = gson;
		this.type = type;
	}

	// 实现自定义fromJson()方法
	public T fromBody(ResponseBody response) throws IOException
	{
		// Uses the charset named in Content-Type when present, otherwise UTF-8.
		Charset charset = UTF8;
		if (response.contentType() != null)
		{
			charset = response.contentType().charset(UTF8);
		}

		InputStreamReader isr = null;
		try
		{
			isr = new InputStreamReader(response.byteStream(), charset);

			StringBuilder fromJson = new StringBuilder();
			char[] tmp = new char[2048];
			int l;
			// Reads in 2048-char chunks until read returns -1.
			while ((l = isr.read(tmp)) > 0)
			{
				fromJson.append(tmp, 0, l);
			}
			// Strips one character from each end, expecting a JSON string wrapped in quotes, e.g.
			// "{...}" becomes {...}. An empty body throws StringIndexOutOfBoundsException here,
			// which the IOException catch does not handle.
			fromJson.deleteCharAt(fromJson.length() - 1);
			fromJson.deleteCharAt(0);
			String json = fromJson.toString();
			//兼容处理
			if (json.contains("{\\\""))
			{
				// Runs only when the text contains a brace, backslash, quote sequence. A double
				// backslash becomes one, then backslash-quote becomes a plain quote, so
				// {\"a\":\"b\"} becomes {"a":"b"}.
				json = json.replaceAll("\\\\\\\\", "\\\\")
						.replaceAll("\\\\\"", "\"");
				// 兼容"\\n"出现的问题
				if (json.contains("\\\\n")
						|| json.contains("\\\\r"))
				{
					// If a doubled backslash before n or r survives, every backslash-n and
					// backslash-r pair is deleted rather than turned into a line break. Both
					// replacements run even when only one of the two is present.
					json = json.replaceAll("\\\\n",
							"").replaceAll("\\\\r", "");
				}

			}
			AppLog.logRequestJson(json);
			// Gson's JsonSyntaxException is unchecked, so malformed text propagates to the caller
			// instead of reaching the catch below.
			return gson.fromJson(json, type);

		} catch (IOException e)
		{
			// Read failures are swallowed here, so convert hands null to Retrofit.
			AppLog.logException("", e);
		} finally
		{
			if (isr != null)
			{
				try
				{
					// Closing the reader also closes the body's byte stream; errors from close are
					// ignored.
					isr.close();
				} catch (IOException e)
				{

				}
			}
		}
		return null;
	}

    @Override
    public T convert(ResponseBody value) throws IOException {
        // Retrofit calls this entry point, and all the work is delegated to fromBody.
        return fromBody(value);
    }
}
