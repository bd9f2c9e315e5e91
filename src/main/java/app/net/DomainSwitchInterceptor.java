/*
 * OkHttp interceptor that retries a failing request against other API domains chosen by
 * DomainManager. The first attempt goes out unchanged. Each retry rewrites scheme, host and port
 * to the current domain, after switchToNextForRetry has advanced it. A success marks the current
 * domain successful, and client errors other than 404 are returned as they are. Server errors,
 * 404s and IOExceptions move on to the next domain until the retries or the domains run out.
 */
package app.net;

import android.util.Log;

import com.chat.base.net.AllDomainsUnreachableException;
import com.chat.base.net.DomainInfo;
import com.chat.base.net.DomainManager;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

public class DomainSwitchInterceptor implements Interceptor {

    /**
     * Counts retries after the first attempt, so at most four requests go out in total.
     */
    private static final int MAX_RETRIES = 3;

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request original = chain.request();
        IOException lastException = null;

        for (int attempt = 0; attempt <= MAX_RETRIES; attempt++) {
            try {
                // Each retry is rebuilt from the original request, so its path, query, headers and
                // body carry over.
                Request request = (attempt == 0) ? original : buildDomainRequest(original);
                Response response = chain.proceed(request);

                if (response.isSuccessful()) {
                    // 成功：标记当前线路为成功
                    DomainInfo current = DomainManager.getInstance().getCurrentDomain();
                    if (current != null) {
                        DomainManager.getInstance().markSuccessful(current.apiUrl);
                    }
                    return response;
                }

                int code = response.code();
                // 4xx客户端错误（404除外），直接返回
                if (code >= 400 && code < 500 && code != 404) {
                    return response;
                }

                // 5xx、404 等：换线路重试
                response.close();
                Log.w("DomainSwitch", "HTTP " + code + " on attempt " + attempt + ", try next domain");

                // The last attempt does not switch domains, and the loop then ends.
                if (attempt < MAX_RETRIES) {
                    // A false result stops retrying at once, even with attempts left.
                    boolean hasNext = DomainManager.getInstance().switchToNextForRetry();
                    if (!hasNext) {
                        Log.w("DomainSwitch", "No more domains to try after attempt " + attempt);
                        break;
                    }
                    // 显示"线路繁忙"提示
                    DomainManager.getInstance().postLineBusyToast();
                }

            } catch (IOException e) {
                // This keeps the most recent IOException. A later HTTP failure does not clear it,
                // so an early network error can still be rethrown after later 5xx replies.
                lastException = e;
                Log.w("DomainSwitch", "IOException on attempt " + attempt + ": " + e.getMessage());

                if (attempt < MAX_RETRIES) {
                    boolean hasNext = DomainManager.getInstance().switchToNextForRetry();
                    if (!hasNext) {
                        Log.w("DomainSwitch", "No more domains to try after attempt " + attempt);
                        break;
                    }
                    DomainManager.getInstance().postLineBusyToast();
                }
            }
        }

        // 所有重试都失败，抛出异常
        if (lastException != null) {
            throw lastException;
        }
        // 兜底：抛出所有线路不可达异常
        throw new AllDomainsUnreachableException();
    }

    /**
     * 根据当前线路构建请求，替换 scheme/host/port
     */
    private Request buildDomainRequest(Request original) {
        DomainInfo current = DomainManager.getInstance().getCurrentDomain();
        // With no current domain, or an apiUrl that HttpUrl cannot parse, the retry reuses the
        // original URL.
        if (current == null) return original;

        String apiUrl = current.apiUrl;
        // One trailing slash is dropped before parsing. Only the scheme, host and port of apiUrl
        // are applied, so any path in apiUrl is ignored.
        if (apiUrl.endsWith("/")) {
            apiUrl = apiUrl.substring(0, apiUrl.length() - 1);
        }
        HttpUrl newBase = HttpUrl.parse(apiUrl);
        if (newBase == null) return original;

        HttpUrl.Builder builder = original.url().newBuilder()
                .scheme(newBase.scheme())
                .host(newBase.host())
                .port(newBase.port());

        return original.newBuilder().url(builder.build()).build();
    }
}
