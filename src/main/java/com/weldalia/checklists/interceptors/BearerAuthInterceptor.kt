/*
 * Adds a Bearer Authorization header to each outgoing OkHttp request before passing it on down the
 * chain.
 */
package com.weldalia.checklists.interceptors

import com.weldalia.checklists.MainActivity
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class BearerAuthInterceptor(private val token: String) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest: Request = chain.request()
        // Read on every request, so a new value set on MainActivity applies to later calls.
        val accessToken: String = MainActivity.bearerToken

        // header() replaces any existing Authorization header rather than adding a second one.
        val newRequest: Request = originalRequest.newBuilder()
            .header("Authorization", "Bearer $accessToken")
            .build()

        // Proceed with the modified request
        return chain.proceed(newRequest)
    }
}
