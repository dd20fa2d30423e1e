/*
 * Exception whose message carries the error code of a reset stream.
 */
package app.http2

import okhttp3.internal.http2.ErrorCode
import java.io.IOException

class StreamResetException(@JvmField val errorCode: ErrorCode) : IOException("stream was reset: $errorCode")
