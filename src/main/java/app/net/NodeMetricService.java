/*
 * Retrofit interface that POSTs a node metric request body to common/node_metric and returns an
 * RxJava Observable.
 */
package app.net;

import com.chat.base.net.entity.NodeMetricReportReq;

import io.reactivex.rxjava3.core.Observable;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface NodeMetricService {
    @POST("common/node_metric")
    Observable<Object> reportNodeMetric(@Body NodeMetricReportReq req);
}
