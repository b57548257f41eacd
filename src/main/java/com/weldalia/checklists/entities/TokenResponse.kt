/*
 * Holds a single token string that kotlinx.serialization can decode or encode.
 */
package com.weldalia.checklists.entities

import kotlinx.serialization.Serializable

@Serializable
data class TokenResponse(val token: String)
