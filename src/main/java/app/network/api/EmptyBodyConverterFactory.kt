/*
 * Lets a JSON converter accept zero-length response bodies by replacing them with an empty JSON
 * object before handing them on to the next converter.
 */
package app.network.api

import okhttp3.ResponseBody
import retrofit2.Converter
import retrofit2.Retrofit
import java.lang.reflect.Type

// An empty body is replaced with "{}" before going to the next converter
class EmptyBodyConverterFactory private constructor() : Converter.Factory() {
    override fun responseBodyConverter(
        type: Type,
        annotations: Array<Annotation>,
        retrofit: Retrofit
    ): Converter<ResponseBody, *>? {
        // Retrofit returns the converter registered after this factory, so this factory must be
        // added before the one that parses.
        val delegate: Converter<ResponseBody, Any> = retrofit.nextResponseBodyConverter<Any>(
            this, type, annotations
        )
        // A reported length of exactly 0 is replaced, while an unknown length of -1 passes through
        // unchanged.
        return Converter { body: ResponseBody ->
            delegate.convert(if (body.contentLength() == 0L) ResponseBody.create(body.contentType(), "{}") else body)
        }
    }

    companion object {
        fun create(): Converter.Factory {
            return EmptyBodyConverterFactory()
        }
    }
}
