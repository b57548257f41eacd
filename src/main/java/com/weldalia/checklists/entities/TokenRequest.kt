/*
 * Bundles a username, email, password and role into one serializable object.
 */
package com.weldalia.checklists.entities

import kotlinx.serialization.Serializable

@Serializable
data class TokenRequest(
    val username: String,
    val email: String,
    val password: String,
    val role: String,
)
