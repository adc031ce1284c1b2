/*
 * Converts a response string into an instance of the given model class by delegating to
 * JsonHelper, rewrapping any IOException from parsing as HttpResponseConvertException.
 */
package com.solvoria.android.sdk.common.http.json;

import com.solvoria.android.sdk.common.http.HttpResponseConvertException;
import com.solvoria.android.sdk.common.http.HttpResponseConverter;
import com.solvoria.android.sdk.common.util.JsonHelper;

import java.io.IOException;

public class JsonParser implements HttpResponseConverter {

	@Override
	public <T> T convert(String responseString, Class<T> model) throws HttpResponseConvertException {
		try {
			return JsonHelper.fromJsonOrThrow(responseString, model);
		} catch(IOException e) {
			throw new HttpResponseConvertException(e);
		}
	}
}
