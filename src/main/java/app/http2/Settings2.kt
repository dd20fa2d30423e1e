package app.http2

/**
 * Ten integer settings kept in a fixed array; a bit mask records which of them are set.
 */
class Settings2 {

    /**
     * Bit n of presentMask is set once values[n] has been assigned, so an explicit 0 can be told
     * apart from "never set".
     */
    private var presentMask = 0
    private val values = IntArray(10)

    operator fun set(id: Int, value: Int): Settings2 {
        if (id !in values.indices) return this // Discard unknown settings.

        presentMask = presentMask or (1 shl id)
        values[id] = value
        return this
    }

    /**
     * Does not check presentMask, so an unset id reads as 0; an id outside 0..9 throws.
     */
    fun get(id: Int): Int = values[id]

    fun getMaxConcurrentStreams(): Int {
        // Max concurrent streams is setting id 4; no limit (Int.MAX_VALUE) when it is unset.
        return if (presentMask and (1 shl 4) != 0) {
            values[4]
        } else {
            Int.MAX_VALUE
        }
    }

    fun getInitialWindowSize(): Int {
        return if (presentMask and (1 shl 7) != 0) {
            values[7]
        } else {
            // Unset index 7 falls back to 65535.
            0xffff
        }
    }

    // Value at index 4, or Int.MAX_VALUE when it is not set.
    fun getMaxLimit(): Int {
        return if (presentMask and (1 shl 4) != 0) {
            values[4]
        } else {
            Int.MAX_VALUE
        }
    }

    fun getMaxFrameSize(defaultValue: Int): Int {
        return if (presentMask and (1 shl 5) != 0) {
            values[5]
        } else {
            defaultValue
        }
    }

    fun isSet(id: Int) = presentMask and (1 shl id) != 0

    fun size() = Integer.bitCount(presentMask)

    /**
     * Only ids set in other overwrite this; ids other lacks keep their current values.
     */
    fun merge(other: Settings2) {
        for (i in 0 until 10) {
            if (!other.isSet(i)) continue
            set(i, other.get(i))
        }
    }

    companion object
}
