package app.net;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chat.base.net.DomainManager;
import com.chat.base.net.ResponseThrowable;

import java.io.IOException;

import retrofit2.HttpException;

/**
 * Turns a failed call into the code, message and error body that ApiObserver reports. An HTTP
 * error keeps its status, the server's "msg" and its body. A transport error is code 0 and anything
 * else -1. Hosts in messages become line names.
 */
public class ErrorMapper {
    private static final ErrorMapper INSTANCE = new ErrorMapper();

    public static ErrorMapper getInstance() {
        return INSTANCE;
    }

    public ResponseThrowable map(Throwable th) {
        if (th == null) {
            return null;
        }
        if (th instanceof HttpException) {
            HttpException e = (HttpException) th;
            String errJson = "";
            String message = e.message();
            try {
                if (e.response() != null && e.response().errorBody() != null) {
                    errJson = e.response().errorBody().string();
                    JSONObject json = JSON.parseObject(errJson);
                    if (json != null && !TextUtils.isEmpty(json.getString("msg"))) {
                        message = json.getString("msg");
                    }
                }
            } catch (Exception ignored) {
            }
            return new ResponseThrowable(e.code(), message, errJson);
        }
        String message = DomainManager.getInstance().sanitizeUserFacingMessage(th.getMessage());
        return new ResponseThrowable(th instanceof IOException ? 0 : -1, message, "");
    }
}
