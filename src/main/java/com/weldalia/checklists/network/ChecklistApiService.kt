/*
 * Builds Retrofit clients that share one base URL and decode JSON with kotlinx serialization. Two
 * lazily created services sit on top of them: one reads checklists and checklist items, and one
 * posts credentials to get a token. The data service sends its requests through
 * BearerAuthInterceptor, while the login service uses a plain OkHttpClient.
 */
package com.weldalia.checklists.network

import com.weldalia.checklists.MainActivity
import com.weldalia.checklists.entities.Checklist
import com.weldalia.checklists.entities.ChecklistItem
import com.weldalia.checklists.entities.TokenRequest
import com.weldalia.checklists.entities.TokenResponse
import com.weldalia.checklists.interceptors.BearerAuthInterceptor
import kotlinx.serialization.json.Json
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The checklists API; the JVM system property checklists.api points the app at another server.
 */
private val BASE_URL = System.getProperty("checklists.api", "https://www.checklists-api.example/api/")

/**
 * BASE_URL is read once, when this file's top-level values are first initialized, so the
 * checklists.api property must be set before that.
 */
private fun retrofit(client: OkHttpClient = OkHttpClient()): Retrofit = Retrofit.Builder()
    .baseUrl(BASE_URL)
    .client(client)
    .addConverterFactory(Json.asConverterFactory("application/json".toMediaType()))
    .build()

/**
 * Retrofit resolves these relative paths against BASE_URL. They have no leading slash, so they
 * extend the base path rather than replacing it.
 */
interface ChecklistApiService {
    @GET("checklists")
    suspend fun getChecklists(): List<Checklist>

    @GET("checklist_items")
    suspend fun getChecklistItems(): List<ChecklistItem>
}

interface AuthApiService {
    @POST("auth/login")
    suspend fun login(@Body tokenRequest: TokenRequest): TokenResponse
}

object ChecklistApi {
    /**
     * Created on first access and then kept. The interceptor receives the token string that
     * MainActivity holds at that moment, so a login must finish before the first data request.
     */
    val retrofitService: ChecklistApiService by lazy {
        retrofit(OkHttpClient.Builder().addInterceptor(BearerAuthInterceptor(MainActivity.bearerToken)).build())
            .create(ChecklistApiService::class.java)
    }
}

object AuthApi {
    /**
     * Login needs no token, so this client has no auth interceptor.
     */
    val retrofitService: AuthApiService by lazy { retrofit().create(AuthApiService::class.java) }
}
