package com.chat.base.net.entity;

/**
 * The body of common/node_metric: which line and IM address the device uses, and the event.
 */
public class NodeMetricReportReq {
    public String event_type;
    public String api_domain;
    public String im_tcp_addr;
    public String device_id;
    public String device_type;
    public String app_version;
    public String network_type;
    public String extra;
    public long reported_at;
}
