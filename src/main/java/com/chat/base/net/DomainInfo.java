package com.chat.base.net;

/**
 * One API line: its base URL, the IM TCP address that goes with it, its order in the list and the
 * name shown to the user in place of its host.
 */
public class DomainInfo {
    public String apiUrl;
    public String imTcpAddr;
    public int priority;
    public String lineName;

    public DomainInfo() {
    }

    public DomainInfo(String apiUrl, String imTcpAddr, int priority) {
        this.apiUrl = apiUrl;
        this.imTcpAddr = imTcpAddr;
        this.priority = priority;
    }

    public DomainInfo(String apiUrl, String imTcpAddr, String lineName, int priority) {
        this(apiUrl, imTcpAddr, priority);
        this.lineName = lineName;
    }

    /** The name of the built-in line at a 0-based index: 线路1, 线路2, ... */
    public static String defaultLineNameForBuiltInIndex(int index) {
        return "线路" + (index + 1);
    }
}
