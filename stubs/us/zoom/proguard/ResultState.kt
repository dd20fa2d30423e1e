// Stand-in for the meeting SDK's result holder (us.zoom.proguard.ResultState), which no registry serves: data that
// loaded, or an error message with the last data.
package us.zoom.proguard

data class ResultState<T>(val data: T?, val message: String?) {
    companion object {
        fun <T> success(data: T): ResultState<T> = ResultState(data, null)

        fun <T> error(message: String, data: T?): ResultState<T> = ResultState(data, message)
    }
}
