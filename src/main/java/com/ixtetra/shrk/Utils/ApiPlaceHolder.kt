/*
 * Declares one Retrofit POST that sends a JSON object as the body to check the user account.
 */
package com.ixtetra.shrk.Utils

import com.google.gson.JsonObject
import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * The app's server, under "<base url>/appapi/api/".
 */
interface ApiPlaceHolder {

    @POST("check_user_account")
    fun checkUserAccount(@Body body: JsonObject): Call<ResponseBody?>?
}
