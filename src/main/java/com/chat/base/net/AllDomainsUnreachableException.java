package com.chat.base.net;

import java.io.IOException;

/**
 * Thrown by the line-switching interceptor when no API line answered a request.
 */
public class AllDomainsUnreachableException extends IOException {
    public AllDomainsUnreachableException() {
        super("All API lines are unreachable");
    }
}
