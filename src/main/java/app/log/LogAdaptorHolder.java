package app.log;

import com.huawei.appgallery.log.LogAdaptor;

/**
 * Holds the one log adaptor; the class loads only when LogDelegate first uses it, after its probe
 * found LogAdaptor.
 */
final class LogAdaptorHolder {
    static final LogAdaptor adaptor = new LogAdaptor();

    private LogAdaptorHolder() {
    }
}
