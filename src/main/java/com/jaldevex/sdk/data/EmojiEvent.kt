/*
 * Mutable event record whose skin tone defaults to 1, while user id and type start as null.
 */
package com.jaldevex.sdk.data

data class EmojiEvent(var skinTone: Int = 1, var userId: Long? = null, var type: Int? = null)
