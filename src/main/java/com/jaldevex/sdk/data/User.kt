/*
 * User record; id is read from the JSON key "_id" and is the only non-nullable property.
 */
package com.jaldevex.sdk.data

import com.google.gson.annotations.SerializedName

data class User(
    @SerializedName("_id")
    var id: String,
    val name: String?,
    var profile: String?,
    val isAdmin: Boolean?,
    val profilePicture: String?,
    val config: Config?,
    val phoneNumber: String?,
    val email: String?
)
