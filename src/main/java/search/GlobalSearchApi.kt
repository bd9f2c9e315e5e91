/*
 * Posts a GlobalSearchReq as JSON to the search endpoint and delivers a page of messages on the
 * main thread. search serializes the request with fastjson and enqueues it. The callbacks read the
 * status and body on the network thread, then switch to the UI thread to choose between error and
 * success. GlobalSearchResult is the shape that a successful body is mapped into.
 */
package search

import app.AppContext
import app.media.ThreadUtils
import com.alibaba.fastjson.JSON
import com.chat.base.config.ApiConfig
import com.chat.base.entity.GlobalMessage
import com.chat.base.entity.GlobalSearchReq
import com.chat.base.net.OkHttpUtils
import com.chat.uikit.ChatStrings
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import java.io.IOException

/** One page of a global search's results. */
class GlobalSearchResult {
    @JvmField
    var messages: List<GlobalMessage>? = null
}

/**
 * The server's global search. The callback runs on the main thread with the HTTP code (0 when the
 * server could not be reached), the server's message on an error, and the page on success.
 */
object GlobalSearchApi {
    fun search(req: GlobalSearchReq, callback: (Int, String?, GlobalSearchResult?) -> Unit) {
        val body = JSON.toJSONString(req).toRequestBody("application/json".toMediaType())
        val request = Request.Builder().url(ApiConfig.baseUrl + "search/global").post(body).build()
        OkHttpUtils.getInstance().okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                val msg = AppContext.getInstance().context.getString(ChatStrings.search_failed)
                ThreadUtils.runOnUiThread { callback(0, msg, null) }
            }

            override fun onResponse(call: Call, response: Response) {
                val code = response.code
                val text = response.body?.string() ?: ""
                val failed = AppContext.getInstance().context.getString(ChatStrings.search_failed)
                // A malformed body leaves json null instead of throwing.
                val json = try {
                    JSON.parseObject(text)
                } catch (e: Exception) {
                    null
                }
                ThreadUtils.runOnUiThread {
                    // The cases are checked in order. Any non-200 passes its code with the
                    // server's msg or the generic text, so a 500 with {"msg":"busy"} gives (500,
                    // "busy", null). A 200 whose body will not parse gives 0. Otherwise the page
                    // is mapped, with an empty message.
                    when {
                        code != 200 -> callback(code, json?.getString("msg") ?: failed, null)
                        json == null -> callback(0, failed, null)
                        else -> callback(code, "", json.toJavaObject(GlobalSearchResult::class.java))
                    }
                }
            }
        })
    }
}
