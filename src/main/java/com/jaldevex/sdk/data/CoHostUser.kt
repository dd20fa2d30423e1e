/*
 * Flags whether a user, by numeric id, is host, co-host or both.
 */
package com.jaldevex.sdk.data

data class CoHostUser(
    val userId: Long,
    val isCohost: Boolean,
    val isHost: Boolean
){}
