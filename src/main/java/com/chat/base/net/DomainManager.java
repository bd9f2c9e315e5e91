/*
 * Keeps the app's list of API lines (base URL, optional IM TCP address, priority and display
 * name), picks one as current and publishes it to ApiConfig and RetrofitUtils. init builds the
 * list from SharedPreferences plus the built-in arrays and applies a line at once. A background
 * task then refreshes the list from a backend, another built-in host or static JSON, and probes
 * /v1/health to verify or replace that line. Probe results land in speedMap and failures in a
 * 60-second failure memory; both steer the switch and speed-sort methods, which reorder or replace
 * domains under the instance lock. saveToCache persists the list, current line, speeds and refresh
 * time together, and init reads the built-in arrays, so setBuiltInDomains has to precede it for
 * them to be merged.
 */
package com.chat.base.net;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chat.base.config.ApiConfig;
import com.chat.base.config.WKSharedPreferencesUtil;

import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import app.media.ToastManager;

public class DomainManager {

    private static final String TAG = "DomainManager";

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly constructed
     * instance.
     */
    private static volatile DomainManager instance;

    private static final String TOAST_LINE_BUSY = "当前线路繁忙，正在为您切换线路";
    private static final String TOAST_AFTER_SWITCH_OK = "切换成功，正在登录";

    /**
     * Preference keys for persisted state; clearCache blanks these five, while SP_BUILT_IN_HASH
     * survives so a changed built-in set can still be detected on the next start.
     */
    private static final String SP_DOMAIN_LIST      = "domain_list_json";
    private static final String SP_CURRENT_DOMAIN   = "domain_current_url";
    private static final String SP_LAST_WORKING     = "domain_last_working";
    private static final String SP_UPDATED_TIME     = "domain_updated_time";
    private static final String SP_SPEED_MAP        = "domain_speed_map";

    private static final String SP_BUILT_IN_HASH    = "domain_built_in_hash";

    /**
     * Timeouts in ms: list fetches allow 5000 for connect and for read, health probes 4000 each,
     * and the TCP fallback 2000 for the connect only.
     */
    private static final int FETCH_TIMEOUT          = 5000;
    private static final int HEALTH_CHECK_TIMEOUT   = 4000;
    private static final int TCP_CHECK_TIMEOUT      = 2000;
    /**
     * Age at which the saved list counts as stale: 30 * 60 * 1000 = 1,800,000 ms, compared in
     * shouldUpdate against SP_UPDATED_TIME, which every saveToCache rewrites.
     */
    private static final long UPDATE_INTERVAL        = 30 * 60 * 1000L;
    /**
     * How long a failed URL is skipped by isRecentlyFailed: 60,000 ms of wall-clock time.
     */
    private static final long FAIL_MEMORY_DURATION   = 60 * 1000L;

    /**
     * Minimum gap between two scheduled backgroundUpdate runs, measured on elapsedRealtime.
     */
    private static final long BACKGROUND_UPDATE_DEBOUNCE_MS = 30 * 1000L;

    /**
     * Minimum wall-clock gap between switchToNext switches; switchToNextForRetry ignores it but
     * still stamps lastSwitchTime.
     */
    private static final long SWITCH_COOLDOWN        = 2000L;

    /** 优先选最快线路时最多探测的条数 */
    private static final int PREFER_BEST_PROBE_CAP   = 10;
    /** 当前线路校验失败时仅对前 K 条探测 */
    private static final int SPEED_TEST_TOP_K        = 5;

    /**
     * onIMUnreachable stays silent for the first two attempts inside a window; from the third one
     * on, a successful switch shows the line-busy toast.
     */
    private static final int IM_UNREACHABLE_SILENT_ATTEMPTS = 2;

    /**
     * Window for the IM counter: an event more than 60 s after the previous one restarts the
     * count.
     */
    private static final long IM_UNREACHABLE_RESET_MS = 60 * 1000L;

    /**
     * elapsedRealtime of the last IM-unreachable event, used to decide whether the counter resets.
     */
    private volatile long lastImUnreachableMs = 0L;

    /**
     * Throttle for postLineBusyToast: at most one toast per 8000 ms of elapsedRealtime.
     */
    private static final long LINE_BUSY_TOAST_MIN_INTERVAL_MS = 8_000L;

    private volatile long lastLineBusyToastMs = 0L;

    /**
     * elapsedRealtime when backgroundUpdate last scheduled work; 0 means never, which skips the
     * debounce check.
     */
    private volatile long lastBackgroundUpdateMs = 0L;

    /**
     * Number of IM-unreachable events in the current window.
     */
    private volatile int imUnreachableAttempts = 0;

    /**
     * Ordered line list: the order decides switch order, numbered display labels and which lines a
     * top-K probe reaches. Refresh and sort paths replace the list object; loadFromCache,
     * mergeBuiltInDomains and clearCache edit it in place.
     */
    private List<DomainInfo> domains = new ArrayList<>();

    /**
     * Line in use; after a list refresh it may hold a URL the new list lacks, in which case the
     * switch methods walk the whole list.
     */
    private DomainInfo currentDomain;

    /**
     * URL to last successful probe latency in ms; probes only add or overwrite, never remove, and
     * the map is persisted with the list.
     */
    private final Map<String, Long> speedMap = new ConcurrentHashMap<>();

    /**
     * URL to wall-clock time of its last recorded failure; entries expire lazily in
     * isRecentlyFailed after 60 s.
     */
    private final ConcurrentHashMap<String, Long> failedDomains = new ConcurrentHashMap<>();

    /**
     * Set by init once a line is chosen; clearCache resets it so the next init rebuilds
     * everything.
     */
    private boolean isInitialized = false;

    /**
     * Guards both list-refresh methods so only one fetch runs at a time; a second caller returns
     * at once instead of waiting.
     */
    private final AtomicBoolean isUpdating = new AtomicBoolean(false);

    /**
     * Wall-clock time of the last successful switch; starts at 0 so the first switchToNext is
     * never in cooldown.
     */
    private long lastSwitchTime = 0L;

    /**
     * Built-in base URLs, re-added behind fetched lines on every merge; never null because
     * setBuiltInDomains turns null into an empty array.
     */
    private String[] builtInDomains = new String[0];
    /** 与 {@link #builtInDomains} 索引一一对应；空元素表示使用 {@link DomainInfo#defaultLineNameForBuiltInIndex} */
    private String[] builtInDomainLineNames = new String[0];
    /**
     * Fallback JSON addresses, tried only when no backend host returned any line.
     */
    private String[] staticJsonUrls = new String[0];

    /**
     * Cached pool: each probe and background task gets its own thread when none is idle, so
     * parallel speed-test probes are not queued behind each other.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Client for /v1/health probes; the 4000 ms connect and read timeouts bound each HEAD or GET.
     */
    private final OkHttpClient healthCheckClient = new OkHttpClient.Builder()
            .connectTimeout(HEALTH_CHECK_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(HEALTH_CHECK_TIMEOUT, TimeUnit.MILLISECONDS)
            .build();

    /**
     * Client for list downloads from backends and static JSON files.
     */
    private final OkHttpClient fetchClient = new OkHttpClient.Builder()
            .connectTimeout(FETCH_TIMEOUT, TimeUnit.MILLISECONDS)
            .readTimeout(FETCH_TIMEOUT, TimeUnit.MILLISECONDS)
            .build();

    private DomainManager() {}

    /**
     * The unsynchronized null test keeps later calls lock-free; the second test inside the lock
     * stops two racing threads from both creating an instance.
     */
    public static DomainManager getInstance() {
        if (instance == null) {
            synchronized (DomainManager.class) {
                if (instance == null) instance = new DomainManager();
            }
        }
        return instance;
    }

    public void setBuiltInDomains(String[] domains, String[] staticUrls) {
        // Without line names, every built-in entry falls back to
        // DomainInfo.defaultLineNameForBuiltInIndex.
        setBuiltInDomains(domains, null, staticUrls);
    }

    /**
     * @param domains 内置域名列表
     * @param domainLineNames 与 {@code domains} 下标对齐，可为 null；元素为 null/空时使用默认线路名
     * @param staticUrls 静态 JSON 备用地址
     */
    public void setBuiltInDomains(String[] domains, String[] domainLineNames, String[] staticUrls) {
        // Nulls become empty arrays so later loops and length checks need no null guard on these
        // fields.
        this.builtInDomains = domains != null ? domains : new String[0];
        this.builtInDomainLineNames = domainLineNames != null ? domainLineNames : new String[0];
        this.staticJsonUrls = staticUrls != null ? staticUrls : new String[0];

        // Called after all three arrays are stored because the fingerprint covers all of them.
        invalidateCacheIfBuiltInChanged();
    }

    private void invalidateCacheIfBuiltInChanged() {
        // Fingerprint from the three arrays' toString forms; e.g. domains {a, b} with null names
        // and no JSON URLs gives "[a, b]|[]|[]". Any difference from the stored value wipes the
        // whole cache, including isInitialized.
        String newHash = Arrays.toString(builtInDomains) + "|" + Arrays.toString(builtInDomainLineNames)
                + "|" + Arrays.toString(staticJsonUrls);
        String oldHash = WKSharedPreferencesUtil.getInstance().getString(SP_BUILT_IN_HASH);
        if (!newHash.equals(oldHash)) {
            Log.i(TAG, "Built-in domains changed, clearing cache. old=" + oldHash + " new=" + newHash);
            clearCache();
            // Stored after clearing so the same arrays do not wipe the cache again on the next
            // start.
            WKSharedPreferencesUtil.getInstance().putString(SP_BUILT_IN_HASH, newHash);
        }
    }

    private String lineNameForBuiltInIndex(int index) {
        // Uses the parallel names array when it holds a non-blank entry, trimmed; an index past
        // its end, e.g. 3 with only two names, falls back to the default name.
        if (builtInDomainLineNames != null && index >= 0 && index < builtInDomainLineNames.length) {
            String n = builtInDomainLineNames[index];
            if (!TextUtils.isEmpty(n)) return n.trim();
        }
        return DomainInfo.defaultLineNameForBuiltInIndex(index);
    }

    // ======================== 初始化 ========================

    public synchronized String init() {
        // Already initialized with a line: return it without touching the list or the network.
        if (isInitialized && currentDomain != null) {
            return currentDomain.apiUrl;
        }

        try {
            // Order matters: cached list first, then built-ins appended behind it, then a line
            // chosen from that combined list.
            loadFromCache();
            mergeBuiltInDomains();
            selectDomainFromCacheOrBuiltIn();
            isInitialized = true;

            // Applied before any network check so callers can send requests right away; the
            // background task below may replace it.
            applyCurrentDomain();

            // Runs off the caller's thread: refresh the list when it is stale or empty, then
            // verify or pick the current line. The fetch inside does not hold the instance lock.
            executor.execute(() -> {
                try {
                    if (shouldUpdate() || domains.isEmpty()) {
                        updateDomainsInline();
                    }
                    selectBestDomainAsync();
                } catch (Exception e) {
                    Log.e(TAG, "async domain check error", e);
                }
            });

            // Returns the line chosen from cache or built-ins, not yet probed; empty only when no
            // line could be chosen.
            return currentDomain != null ? currentDomain.apiUrl : "";
        } catch (Exception e) {
            Log.e(TAG, "init error", e);
            // On any exception the first built-in URL with priority 0 is applied so the app still
            // has a base URL.
            if (builtInDomains.length > 0) {
                currentDomain = new DomainInfo(builtInDomains[0], "", lineNameForBuiltInIndex(0), 0);
                applyCurrentDomain();
            }
            return currentDomain != null ? currentDomain.apiUrl : "";
        }
    }

    /**
     * 强制刷新：清除缓存后重新初始化
     */
    public String forceRefresh() {
        // clearCache resets isInitialized and blanks the refresh time, so init below rebuilds from
        // built-ins and its background task always fetches.
        clearCache();
        return init();
    }

    /**
     * 清除域名缓存，下次初始化时强制从备用列表和 API 重新获取
     */
    public synchronized void clearCache() {
        // Empty strings rather than removal: the loaders skip empty values and shouldUpdate treats
        // an empty time as stale.
        WKSharedPreferencesUtil.getInstance().putString(SP_DOMAIN_LIST, "");
        WKSharedPreferencesUtil.getInstance().putString(SP_CURRENT_DOMAIN, "");
        WKSharedPreferencesUtil.getInstance().putString(SP_LAST_WORKING, "");
        WKSharedPreferencesUtil.getInstance().putString(SP_UPDATED_TIME, "");
        WKSharedPreferencesUtil.getInstance().putString(SP_SPEED_MAP, "");
        domains.clear();
        currentDomain = null;
        speedMap.clear();
        failedDomains.clear();
        isInitialized = false;
    }

    /**
     * 获取当前域名调试信息
     */
    public String getDebugInfo() {
        // One line per list entry with priority, recorded latency and a failure marker; the
        // isRecentlyFailed call also drops expired failures as a side effect.
        StringBuilder sb = new StringBuilder();
        sb.append("current=").append(currentDomain != null ? currentDomain.apiUrl : "null");
        sb.append("\ndomains(").append(domains.size()).append("):");
        for (DomainInfo d : domains) {
            sb.append("\n  ").append(d.apiUrl).append(" p=").append(d.priority);
            Long speed = speedMap.get(d.apiUrl);
            if (speed != null) sb.append(" ").append(speed).append("ms");
            if (isRecentlyFailed(d.apiUrl)) sb.append(" [FAILED]");
        }
        sb.append("\nbuiltIn=").append(builtInDomains.length)
                .append(" labels=").append(builtInDomainLineNames != null ? builtInDomainLineNames.length : 0)
                .append("\njsonUrls=").append(staticJsonUrls.length);
        sb.append("\nfailedDomains=").append(failedDomains.size());
        return sb.toString();
    }

    private void loadFromCache() {
        try {
            String listJson = WKSharedPreferencesUtil.getInstance().getString(SP_DOMAIN_LIST);
            if (!TextUtils.isEmpty(listJson)) {
                // Each cached object mirrors what saveToCache writes; entries without api_url are
                // dropped. The whole load sits in one try, so a parse error stops loading and
                // keeps whatever was read before it.
                JSONArray arr = JSON.parseArray(listJson);
                domains.clear();
                for (int i = 0; i < arr.size(); i++) {
                    JSONObject obj = arr.getJSONObject(i);
                    DomainInfo info = new DomainInfo();
                    info.apiUrl = obj.getString("api_url");
                    info.imTcpAddr = obj.getString("im_tcp_addr");
                    // fastjson's getIntValue gives 0 when priority is missing.
                    info.priority = obj.getIntValue("priority");
                    if (obj.containsKey("line_name")) {
                        info.lineName = obj.getString("line_name");
                    }
                    if (!TextUtils.isEmpty(info.apiUrl)) {
                        domains.add(info);
                    }
                }
            }

            // Takes the matching list entry itself, so currentDomain is one of the list's objects
            // rather than a separate copy.
            String currentUrl = WKSharedPreferencesUtil.getInstance().getString(SP_CURRENT_DOMAIN);
            if (!TextUtils.isEmpty(currentUrl)) {
                for (DomainInfo d : domains) {
                    if (currentUrl.equals(d.apiUrl)) {
                        currentDomain = d;
                        break;
                    }
                }
            }

            // Latencies survive restarts, so selection code reading speedMap can use values from
            // an earlier session before any new probe.
            String speedJson = WKSharedPreferencesUtil.getInstance().getString(SP_SPEED_MAP);
            if (!TextUtils.isEmpty(speedJson)) {
                JSONObject map = JSON.parseObject(speedJson);
                speedMap.clear();
                for (String key : map.keySet()) {
                    speedMap.put(key, map.getLongValue(key));
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "loadFromCache error", e);
        }
    }

    /**
     * Writes list, current line, speeds and refresh time together; the time stamp is rewritten on
     * every save, so switches and speed sorts also push the next list refresh 30 minutes out.
     */
    private void saveToCache() {
        try {
            JSONArray arr = new JSONArray();
            for (DomainInfo d : domains) {
                JSONObject obj = new JSONObject();
                obj.put("api_url", d.apiUrl);
                obj.put("im_tcp_addr", d.imTcpAddr);
                // Null names are stored as empty strings so loadFromCache reads a string back.
                obj.put("line_name", d.lineName != null ? d.lineName : "");
                obj.put("priority", d.priority);
                arr.add(obj);
            }
            WKSharedPreferencesUtil.getInstance().putString(SP_DOMAIN_LIST, arr.toJSONString());

            // The current line also becomes the last working line, which
            // selectDomainFromCacheOrBuiltIn tries first.
            if (currentDomain != null) {
                WKSharedPreferencesUtil.getInstance().putString(SP_CURRENT_DOMAIN, currentDomain.apiUrl);
                WKSharedPreferencesUtil.getInstance().putString(SP_LAST_WORKING, currentDomain.apiUrl);
            }

            JSONObject map = new JSONObject();
            for (Map.Entry<String, Long> entry : speedMap.entrySet()) {
                map.put(entry.getKey(), entry.getValue());
            }
            WKSharedPreferencesUtil.getInstance().putString(SP_SPEED_MAP, map.toJSONString());

            WKSharedPreferencesUtil.getInstance().putString(SP_UPDATED_TIME, String.valueOf(System.currentTimeMillis()));
        } catch (Exception e) {
            Log.e(TAG, "saveToCache error", e);
        }
    }

    private void mergeBuiltInDomains() {
        // Appends each non-empty built-in URL not already listed, keeping cached lines ahead; the
        // built-in at index 2 gets priority 102. Callers hold the instance lock.
        Set<String> existingUrls = new LinkedHashSet<>();
        for (DomainInfo d : domains) {
            existingUrls.add(d.apiUrl);
        }
        for (int i = 0; i < builtInDomains.length; i++) {
            String url = builtInDomains[i];
            if (!TextUtils.isEmpty(url) && !existingUrls.contains(url)) {
                domains.add(new DomainInfo(url, "", lineNameForBuiltInIndex(i), 100 + i));
            }
        }
    }

    private void selectDomainFromCacheOrBuiltIn() {
        // Choice order: last working URL, then cached current URL, then the first list entry, then
        // the first built-in with priority 0. A cached URL counts only while it is still in the
        // list.
        String lastWorking = WKSharedPreferencesUtil.getInstance().getString(SP_LAST_WORKING);
        if (!TextUtils.isEmpty(lastWorking)) {
            for (DomainInfo d : domains) {
                if (lastWorking.equals(d.apiUrl)) {
                    currentDomain = d;
                    Log.i(TAG, "selectFromCache: using lastWorking: " + d.apiUrl);
                    return;
                }
            }
        }

        String current = WKSharedPreferencesUtil.getInstance().getString(SP_CURRENT_DOMAIN);
        if (!TextUtils.isEmpty(current)) {
            for (DomainInfo d : domains) {
                if (current.equals(d.apiUrl)) {
                    currentDomain = d;
                    Log.i(TAG, "selectFromCache: using cached current: " + d.apiUrl);
                    return;
                }
            }
        }

        if (!domains.isEmpty()) {
            currentDomain = domains.get(0);
            Log.i(TAG, "selectFromCache: using first domain: " + currentDomain.apiUrl);
            return;
        }

        // Reached only when the list is empty, so this entry lives outside domains.
        if (builtInDomains.length > 0) {
            currentDomain = new DomainInfo(builtInDomains[0], "", lineNameForBuiltInIndex(0), 0);
            Log.w(TAG, "selectFromCache: using built-in fallback: " + currentDomain.apiUrl);
        }
    }

    public void applyCurrentDomain() {
        // No line, nothing published; ApiConfig keeps its previous base URL.
        if (currentDomain == null) return;
        String baseUrl = currentDomain.apiUrl;
        while (baseUrl.endsWith("/")) baseUrl = baseUrl.substring(0, baseUrl.length() - 1);
        // Trailing slashes were stripped above, e.g. a URL ending in "//" loses both, before
        // ApiConfig gets the base and RetrofitUtils.resetRetrofit is called.
        ApiConfig.setBaseUrl(baseUrl);
        RetrofitUtils.getInstance().resetRetrofit();
        Log.i(TAG, "Applied domain: " + currentDomain.apiUrl);
    }

    // ======================== 后台更新 ========================

    public void backgroundUpdate() {
        // Debounce example: a call at 10,000 ms elapsed followed by one at 25,000 ms skips the
        // second, since 15,000 ms is under 30,000.
        long now = SystemClock.elapsedRealtime();
        if (lastBackgroundUpdateMs != 0L
                && now - lastBackgroundUpdateMs < BACKGROUND_UPDATE_DEBOUNCE_MS) {
            Log.d(TAG, "backgroundUpdate debounced, last=" + (now - lastBackgroundUpdateMs) + "ms ago");
            return;
        }
        if (isUpdating.get()) {
            Log.d(TAG, "backgroundUpdate skipped, another update in flight");
            return;
        }
        // A list saved less than 30 minutes ago needs no refresh unless it is empty.
        if (!shouldUpdate() && !domains.isEmpty()) {
            Log.d(TAG, "backgroundUpdate skipped by cache (UPDATE_INTERVAL not reached)");
            return;
        }
        // Stamped before scheduling, so calls during the 5 s delay below are debounced too.
        lastBackgroundUpdateMs = now;
        executor.execute(() -> {
            try {
                // Fixed 5000 ms delay before the fetch; an interrupt during it skips the fetch.
                Thread.sleep(5000);
                updateDomainsAsync();
            } catch (InterruptedException ignored) {}
        });
    }

    public void updateDomainsAsync() {
        // getAndSet claims the flag atomically and returns early if another refresh holds it; the
        // finally below releases it even on errors.
        if (isUpdating.getAndSet(true)) return;

        executor.execute(() -> {
            try {
                List<DomainInfo> fetched = new ArrayList<>();

                // Source order: the current line's own backend, then each other built-in host
                // until one answers with lines, then each static JSON URL. The first source with
                // any line wins and later ones are not asked.
                List<DomainInfo> apiDomains = fetchFromBackendApi(currentDomain != null ? currentDomain.apiUrl : null);
                fetched.addAll(apiDomains);

                if (fetched.isEmpty()) {
                    for (String backupUrl : builtInDomains) {
                        if (currentDomain != null && backupUrl.equals(currentDomain.apiUrl)) continue;
                        List<DomainInfo> backupDomains = fetchFromBackendApi(backupUrl);
                        if (!backupDomains.isEmpty()) {
                            fetched.addAll(backupDomains);
                            break;
                        }
                    }
                }

                if (fetched.isEmpty()) {
                    for (String jsonUrl : staticJsonUrls) {
                        List<DomainInfo> staticDomains = fetchFromStaticJson(jsonUrl);
                        if (!staticDomains.isEmpty()) {
                            fetched.addAll(staticDomains);
                            break;
                        }
                    }
                }

                if (!fetched.isEmpty()) {
                    // Merge under the lock: fetched lines first in their order with repeated URLs
                    // dropped, then missing built-ins with priority 100 plus their position, e.g.
                    // three fetched lines give the first added built-in 103. currentDomain is not
                    // changed here.
                    synchronized (DomainManager.this) {
                        Set<String> urlSet = new LinkedHashSet<>();
                        List<DomainInfo> merged = new ArrayList<>();
                        for (DomainInfo d : fetched) {
                            if (urlSet.add(d.apiUrl)) merged.add(d);
                        }
                        for (int i = 0; i < builtInDomains.length; i++) {
                            String u = builtInDomains[i];
                            if (urlSet.add(u)) {
                                merged.add(new DomainInfo(u, "", lineNameForBuiltInIndex(i), 100 + merged.size()));
                            }
                        }
                        domains = merged;
                        saveToCache();
                    }
                }

                Log.i(TAG, "updateDomainsAsync done, count=" + domains.size());
            } catch (Exception e) {
                Log.e(TAG, "updateDomainsAsync error", e);
            } finally {
                isUpdating.set(false);
            }
        });
    }

    public synchronized void updateFromLogin(List<DomainInfo> loginDomains) {
        // Null or empty input changes nothing.
        if (loginDomains == null || loginDomains.isEmpty()) return;
        // Login lines go first (empty URLs and repeats dropped), then missing built-ins, then
        // every earlier line not yet present, so no known line is lost. currentDomain stays as it
        // is.
        Set<String> urlSet = new LinkedHashSet<>();
        List<DomainInfo> merged = new ArrayList<>();
        for (DomainInfo d : loginDomains) {
            if (!TextUtils.isEmpty(d.apiUrl) && urlSet.add(d.apiUrl)) merged.add(d);
        }
        for (int i = 0; i < builtInDomains.length; i++) {
            String u = builtInDomains[i];
            if (urlSet.add(u)) {
                merged.add(new DomainInfo(u, "", lineNameForBuiltInIndex(i), 100 + merged.size()));
            }
        }
        for (DomainInfo d : domains) {
            if (urlSet.add(d.apiUrl)) merged.add(d);
        }
        domains = merged;
        saveToCache();
        Log.i(TAG, "updateFromLogin, domains count=" + domains.size());
    }

    private void updateDomainsInline() {
        // Same fetch and merge as updateDomainsAsync but on the calling thread, so init's
        // background task selects from the refreshed list. If a refresh is already running it
        // returns at once without waiting for it.
        if (isUpdating.getAndSet(true)) return;
        try {
            List<DomainInfo> fetched = new ArrayList<>();

            List<DomainInfo> apiDomains = fetchFromBackendApi(currentDomain != null ? currentDomain.apiUrl : null);
            fetched.addAll(apiDomains);

            if (fetched.isEmpty()) {
                for (String backupUrl : builtInDomains) {
                    if (currentDomain != null && backupUrl.equals(currentDomain.apiUrl)) continue;
                    List<DomainInfo> backupDomains = fetchFromBackendApi(backupUrl);
                    if (!backupDomains.isEmpty()) {
                        fetched.addAll(backupDomains);
                        break;
                    }
                }
            }

            if (fetched.isEmpty()) {
                for (String jsonUrl : staticJsonUrls) {
                    List<DomainInfo> staticDomains = fetchFromStaticJson(jsonUrl);
                    if (!staticDomains.isEmpty()) {
                        fetched.addAll(staticDomains);
                        break;
                    }
                }
            }

            if (!fetched.isEmpty()) {
                synchronized (DomainManager.this) {
                    Set<String> urlSet = new LinkedHashSet<>();
                    List<DomainInfo> merged = new ArrayList<>();
                    for (DomainInfo d : fetched) {
                        if (urlSet.add(d.apiUrl)) merged.add(d);
                    }
                    for (int i = 0; i < builtInDomains.length; i++) {
                        String u = builtInDomains[i];
                        if (urlSet.add(u)) {
                            merged.add(new DomainInfo(u, "", lineNameForBuiltInIndex(i), 100 + merged.size()));
                        }
                    }
                    domains = merged;
                    saveToCache();
                }
            }

            Log.i(TAG, "updateDomainsInline done, count=" + domains.size());
        } catch (Exception e) {
            Log.e(TAG, "updateDomainsInline error", e);
        } finally {
            isUpdating.set(false);
        }
    }

    private void selectBestDomainAsync() {
        // Two stages: with more than one line and no usable last working line, probe up to ten
        // lines and take the fastest reachable one; otherwise, or if that finds none, check the
        // current line and, only when it fails, probe the first five and take the first reachable
        // one.
        try {
            boolean preferBest = shouldPreferBestLineFirst();
            int domainCount;
            synchronized (DomainManager.this) {
                domainCount = domains.size();
            }

            if (preferBest && domainCount > 1) {
                // Cap example: 14 lines probe 10, 3 lines probe all 3.
                int probe = Math.min(domainCount, PREFER_BEST_PROBE_CAP);
                speedTestAndSortTopK(probe);
                synchronized (DomainManager.this) {
                    // The list is now sorted with reachable probed lines first, so the first hit
                    // is the fastest one not in the failure memory.
                    DomainInfo best = pickBestReachableDomain();
                    if (best != null) {
                        currentDomain = best;
                        applyCurrentDomain();
                        saveToCache();
                        Long ms = speedMap.get(best.apiUrl);
                        Log.i(TAG, "preferBestFirst: selected " + best.apiUrl
                                + (ms != null ? " " + ms + "ms" : ""));
                        return;
                    }
                }
                Log.w(TAG, "preferBestFirst: no healthy domain in first " + probe + ", fallback to verify current");
            }

            String current;
            synchronized (DomainManager.this) {
                current = currentDomain != null ? currentDomain.apiUrl : null;
            }

            if (!TextUtils.isEmpty(current)) {
                // HTTP only; the TCP fallback of checkDomain plays no part in selection.
                long latency = checkDomainHttpOnly(current);
                if (latency >= 0) {
                    // A verified line is only stored as last working; the list and other cached
                    // values are not rewritten.
                    clearFailed(current);
                    WKSharedPreferencesUtil.getInstance().putString(SP_LAST_WORKING, current);
                    Log.i(TAG, "asyncSelect: current verified: " + current + " " + latency + "ms");
                    return;
                }
                // Recorded so the loop below skips the current line for the next 60 s.
                recordFailed(current);
                Log.w(TAG, "asyncSelect: current failed: " + current);
            }

            speedTestAndSortTopK(SPEED_TEST_TOP_K);

            synchronized (DomainManager.this) {
                // Takes the first listed line outside the failure memory with any recorded
                // latency. Failed probes never clear speedMap, so a value from an earlier probe or
                // the cached map also qualifies; lines just found reachable sit at the head and
                // are met first.
                for (DomainInfo d : domains) {
                    if (isRecentlyFailed(d.apiUrl)) continue;
                    Long speed = speedMap.get(d.apiUrl);
                    if (speed != null && speed >= 0) {
                        // Already current means no apply and no save.
                        if (currentDomain == null || !d.apiUrl.equals(currentDomain.apiUrl)) {
                            currentDomain = d;
                            applyCurrentDomain();
                            saveToCache();
                            Log.i(TAG, "asyncSelect: switched to: " + d.apiUrl + " " + speed + "ms");
                        }
                        return;
                    }
                }
            }
            Log.w(TAG, "asyncSelect: no healthy domain in top-" + SPEED_TEST_TOP_K);
        } catch (Exception e) {
            Log.e(TAG, "selectBestDomainAsync error", e);
        }
    }

    /**
     * 是否对前 {@link #PREFER_BEST_PROBE_CAP} 条做并发测速并选延迟最低的可用线路。
     * <ul>
     *   <li>仅一条线路：不需要排序，返回 false。</li>
     *   <li>无历史成功缓存：首轮探测，优先选快线。</li>
     *   <li>有缓存但缓存线路已不在列表中：再测一轮。</li>
     * </ul>
     */
    private boolean shouldPreferBestLineFirst() {
        int n;
        synchronized (DomainManager.this) {
            n = domains.size();
        }
        if (n <= 1) {
            return false;
        }
        String lastOk = WKSharedPreferencesUtil.getInstance().getString(SP_LAST_WORKING);
        if (TextUtils.isEmpty(lastOk)) {
            return true;
        }
        synchronized (DomainManager.this) {
            for (DomainInfo d : domains) {
                if (lastOk.equals(d.apiUrl)) {
                    return false;
                }
            }
        }
        return true;
    }

    /** 在 {@link #speedTestAndSortTopK} 排序后的列表中取首个未记失败且已测通的线路 */
    private DomainInfo pickBestReachableDomain() {
        // Caller holds the lock; read-only. Returns null when every entry is in the failure memory
        // or has no recorded latency.
        for (DomainInfo d : domains) {
            if (isRecentlyFailed(d.apiUrl)) {
                continue;
            }
            Long speed = speedMap.get(d.apiUrl);
            if (speed != null && speed >= 0) {
                return d;
            }
        }
        return null;
    }

    // ======================== 核心选择 ========================

    /**
     * 切换线路：冷却期内不切换；记当前线路失败后按顺序探测后续线路，跳过近期失败的，
     * 找到 HTTP 可达的即应用；全部不可达时清空失败记录。
     */
    public synchronized boolean switchToNext() {
        // Wall-clock time taken before any probe; lastSwitchTime changes only on success, so a
        // failed round starts no cooldown.
        long now = System.currentTimeMillis();

        // Example: a switch at t and a new call at t + 1500 ms returns false without probing
        // anything.
        if (now - lastSwitchTime < SWITCH_COOLDOWN) {
            Log.w(TAG, "Switch in cooldown (" + SWITCH_COOLDOWN + "ms), skip");
            return false;
        }

        // A single line has nothing to switch to, and its failure is not recorded either.
        if (domains.size() <= 1) return false;

        String currentUrl = currentDomain != null ? currentDomain.apiUrl : "";
        if (!TextUtils.isEmpty(currentUrl)) {
            // Current line is marked failed first; the walk below skips it anyway unless it is
            // missing from the list.
            recordFailed(currentUrl);
        }

        // Looked up by URL because a refreshed list may hold a different object for the same URL,
        // or none.
        int startIndex = -1;
        if (currentDomain != null) {
            for (int i = 0; i < domains.size(); i++) {
                if (currentDomain.apiUrl.equals(domains.get(i).apiUrl)) {
                    startIndex = i;
                    break;
                }
            }
        }

        // Walks the list circularly from the line after the current one: with 4 lines and current
        // at index 2, the order is 3, 0, 1. Without a listed current line it walks every line.
        int count = startIndex >= 0 ? domains.size() - 1 : domains.size();
        for (int i = 1; i <= count; i++) {
            int idx = (startIndex + i) % domains.size();
            DomainInfo candidate = domains.get(idx);

            // Lines that failed in the last 60 s are skipped without a probe, which keeps a bad
            // round short.
            if (isRecentlyFailed(candidate.apiUrl)) {
                Log.d(TAG, "Skip recently failed: " + candidate.apiUrl);
                continue;
            }

            // Each probe blocks while the instance lock is held, so other synchronized methods
            // wait; a dead line can cost a full HEAD timeout and then a GET timeout.
            long latency = checkDomainHttpOnly(candidate.apiUrl);
            if (latency >= 0) {
                currentDomain = candidate;
                // The cooldown is counted from when this call began, not from when the probes
                // finished.
                lastSwitchTime = now;
                clearFailed(candidate.apiUrl);
                applyCurrentDomain();
                saveToCache();
                Log.i(TAG, "Switched to: " + currentDomain.apiUrl + " (" + latency + "ms)");
                return true;
            } else {
                recordFailed(candidate.apiUrl);
            }
        }

        // Every line failed or was skipped: the whole failure memory, current line included, is
        // wiped so the next call probes everything again.
        failedDomains.clear();
        Log.w(TAG, "All domains exhausted, cleared fail memory for next round");
        return false;
    }

    /**
     * 供「请求失败 → 重试同一请求」使用：排除当前线路，找下一条 HTTP 可达即锁定并应用（不检查切换冷却）。
     */
    public synchronized boolean switchToNextForRetry() {
        // Unlike switchToNext: no cooldown check, lines in the failure memory are still probed,
        // failing candidates are not recorded, and the current line is marked failed only once a
        // replacement answers.
        if (domains.size() <= 1) return false;

        String currentUrl = currentDomain != null ? currentDomain.apiUrl : "";
        int startIndex = -1;
        if (currentDomain != null) {
            for (int i = 0; i < domains.size(); i++) {
                if (currentDomain.apiUrl.equals(domains.get(i).apiUrl)) {
                    startIndex = i;
                    break;
                }
            }
        }

        int count = startIndex >= 0 ? domains.size() - 1 : domains.size();
        for (int i = 1; i <= count; i++) {
            int idx = (startIndex + i) % domains.size();
            DomainInfo candidate = domains.get(idx);
            if (candidate.apiUrl.equals(currentUrl)) continue;

            long latency = checkDomainHttpOnly(candidate.apiUrl);
            if (latency >= 0) {
                if (!TextUtils.isEmpty(currentUrl)) {
                    recordFailed(currentUrl);
                }
                currentDomain = candidate;
                // Stamping the switch time makes a switchToNext within the next 2000 ms return
                // false.
                lastSwitchTime = System.currentTimeMillis();
                clearFailed(candidate.apiUrl);
                applyCurrentDomain();
                saveToCache();
                Log.i(TAG, "switchForRetry → " + currentDomain.apiUrl + " (" + latency + "ms)");
                return true;
            }
        }

        Log.w(TAG, "switchForRetry: no healthy domain found");
        return false;
    }

    /**
     * IM 不可达时调用：仅一条线路时不切换；多条线路时在后台切到下一条 HTTP 可达的线路。
     * 60 秒内连续失败超过 {@link #IM_UNREACHABLE_SILENT_ATTEMPTS} 次后，切换成功才弹线路繁忙提示。
     */
    public void onIMUnreachable() {
        // The caller returns at once; the blocking probes and the lock they hold stay on the
        // executor thread.
        executor.execute(() -> {
            try {
                int total = getDomains().size();

                // 单线路：不可切，依赖 SDK 自重连
                if (total <= 1) {
                    Log.i(TAG, "onIMUnreachable: single line, skip switch (rely on SDK reconnect)");
                    return;
                }

                long now = SystemClock.elapsedRealtime();

                // 60 s 无新失败事件则重置计数
                if (now - lastImUnreachableMs > IM_UNREACHABLE_RESET_MS) {
                    imUnreachableAttempts = 0;
                }
                lastImUnreachableMs = now;
                imUnreachableAttempts++;

                // The attempt is counted even when no switch is found, so later successful
                // switches in the same window still raise the toast.
                if (switchToNextForRetry()) {
                    if (imUnreachableAttempts > IM_UNREACHABLE_SILENT_ATTEMPTS) {
                        postLineBusyToast();
                    }
                    Log.i(TAG, "onIMUnreachable: switched (attempt=" + imUnreachableAttempts + ") to " + getCurrentApiUrl());
                } else {
                    Log.w(TAG, "onIMUnreachable: no alternative reachable line");
                }
            } catch (Exception e) {
                Log.e(TAG, "onIMUnreachable error", e);
            }
        });
    }

    public void postLineBusyToast() {
        // The stamp is set before posting, so a caller right after sees the new time; the toast
        // itself is posted to the main looper.
        long now = SystemClock.elapsedRealtime();
        if (now - lastLineBusyToastMs < LINE_BUSY_TOAST_MIN_INTERVAL_MS) {
            return;
        }
        lastLineBusyToastMs = now;
        new Handler(Looper.getMainLooper()).post(() ->
                ToastManager.getInstance().show(TOAST_LINE_BUSY));
    }

    /**
     * 重置 IM 不可达尝试计数与线路繁忙提示间隔
     */
    public void resetIMUnreachableAttempts() {
        imUnreachableAttempts = 0;
        // Clearing the toast time lets the next postLineBusyToast show without waiting out 8000
        // ms.
        lastLineBusyToastMs = 0L;
    }

    /**
     * 全量测速并按延迟排序，不可达的线路排在后面
     */
    public synchronized void speedTestAndSort() {
        // Probes every line in parallel while holding the lock, waits at most 4000 * 2 + 1000 =
        // 9000 ms (a HEAD and a GET fallback plus slack), then orders reachable lines by ascending
        // latency and keeps the rest behind in their old order.
        if (domains.isEmpty()) return;

        Map<String, Long> results = new ConcurrentHashMap<>();
        // One count per line, counted down in finally so a throwing probe does not hold up the
        // wait.
        CountDownLatch latch = new CountDownLatch(domains.size());

        for (DomainInfo d : domains) {
            executor.execute(() -> {
                try {
                    long latency = checkDomainHttpOnly(d.apiUrl);
                    if (latency >= 0) results.put(d.apiUrl, latency);
                } finally {
                    latch.countDown();
                }
            });
        }

        try {
            // A probe still running when the wait ends counts as unreachable in this sort, though
            // it may still update speedMap later; an interrupt ends the wait early with the same
            // effect.
            latch.await((HEALTH_CHECK_TIMEOUT * 2 + 1000L), TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {}

        List<DomainInfo> ok = new ArrayList<>();
        List<DomainInfo> unreachable = new ArrayList<>();
        for (DomainInfo d : domains) {
            if (results.containsKey(d.apiUrl)) {
                ok.add(d);
            } else {
                unreachable.add(d);
            }
        }

        // Every line in ok has a result, so the MAX_VALUE default is not reached; equal latencies
        // keep list order because List.sort is stable.
        ok.sort((a, b) -> Long.compare(
                results.getOrDefault(a.apiUrl, Long.MAX_VALUE),
                results.getOrDefault(b.apiUrl, Long.MAX_VALUE)
        ));
        ok.addAll(unreachable);

        domains = ok;
        Log.i(TAG, "speedTestAndSort: healthy=" + ok.size() + " unavailable=" + unreachable.size());
        saveToCache();
    }

    /**
     * 仅对列表前 k 条（当前顺序）做并发探测，可达的按延迟排到 domains 头部，其后接未探测的部分，
     * 不可达的放到末尾。
     */
    public synchronized void speedTestAndSortTopK(int k) {
        // Example: list A, B, C, D, E, F with k = 3, A unreachable, B 120 ms, C 80 ms gives C, B,
        // D, E, F, A. A k above the list size probes the whole list.
        if (domains.isEmpty()) return;

        int topK = Math.min(k, domains.size());
        List<DomainInfo> subList = new ArrayList<>(domains.subList(0, topK));
        final Map<String, Long> results = new ConcurrentHashMap<>();
        CountDownLatch latch = new CountDownLatch(subList.size());

        for (DomainInfo d : subList) {
            executor.execute(() -> {
                try {
                    long latency = checkDomainHttpOnly(d.apiUrl);
                    if (latency >= 0) results.put(d.apiUrl, latency);
                } finally {
                    latch.countDown();
                }
            });
        }

        try {
            latch.await((HEALTH_CHECK_TIMEOUT * 2 + 1000L), TimeUnit.MILLISECONDS);
        } catch (InterruptedException ignored) {}

        List<DomainInfo> healthSub = new ArrayList<>();
        List<DomainInfo> failedSub = new ArrayList<>();
        for (DomainInfo d : subList) {
            if (results.containsKey(d.apiUrl)) {
                healthSub.add(d);
            } else {
                failedSub.add(d);
            }
        }

        healthSub.sort((a, b) -> Long.compare(
                results.getOrDefault(a.apiUrl, Long.MAX_VALUE),
                results.getOrDefault(b.apiUrl, Long.MAX_VALUE)
        ));

        List<DomainInfo> rebuilt = new ArrayList<>(healthSub);
        // Unprobed lines keep their order between the reachable head and the unreachable tail.
        rebuilt.addAll(domains.subList(topK, domains.size()));
        rebuilt.addAll(failedSub);
        domains = rebuilt;
        Log.i(TAG, "speedTestTopK(" + k + "): healthy=" + healthSub.size() + "/" + subList.size() + ", total=" + domains.size());
        saveToCache();
    }

    public long checkDomain(String apiUrl) {
        // HTTP first; only when both HEAD and GET fail is a plain TCP connect tried, which also
        // records a latency in speedMap. Returns -1 when all fail.
        long httpOk = checkDomainHttpOnly(apiUrl);
        if (httpOk >= 0) return httpOk;
        return checkDomainTcp(apiUrl);
    }

    /**
     * 把用户可见文案中的域名 host 替换为线路展示名（见 {@link #displayLabelFor}）。
     */
    public String sanitizeUserFacingMessage(String msg) {
        // Null or empty message is returned unchanged.
        if (TextUtils.isEmpty(msg)) {
            return msg;
        }
        synchronized (DomainManager.this) {
            // List entries first, then built-ins rebuilt with their names, so a built-in host
            // dropped from the list still gets a label.
            for (DomainInfo d : domains) {
                msg = replaceHostWithDisplayLabel(msg, d);
            }
            for (int i = 0; i < builtInDomains.length; i++) {
                String u = builtInDomains[i];
                if (!TextUtils.isEmpty(u)) {
                    msg = replaceHostWithDisplayLabel(msg, new DomainInfo(u, "", lineNameForBuiltInIndex(i), 100 + i));
                }
            }
        }
        return msg;
    }

    private String replaceHostWithDisplayLabel(String msg, DomainInfo d) {
        if (d == null || TextUtils.isEmpty(d.apiUrl) || TextUtils.isEmpty(msg)) {
            return msg;
        }
        String label = displayLabelFor(d);
        try {
            String trimmed = d.apiUrl.trim();
            while (trimmed.endsWith("/")) {
                trimmed = trimmed.substring(0, trimmed.length() - 1);
            }
            String normalized = trimmed.contains("://") ? trimmed : "https://" + trimmed;
            String host = URI.create(normalized).getHost();
            if (!TextUtils.isEmpty(host) && msg.contains(host)) {
                return msg.replace(host, label);
            }
        } catch (Exception ignored) {
        }
        return msg;
    }

    /** 线路展示名：有 lineName 则用它，否则「线路N」或内置线路名 */
    public String displayLabelFor(DomainInfo domain) {
        if (domain == null) {
            return "";
        }
        // A non-blank lineName always wins, trimmed.
        if (!TextUtils.isEmpty(domain.lineName)) {
            return domain.lineName.trim();
        }
        synchronized (DomainManager.this) {
            // Numbered label from the line's current index, found with DomainInfo.equals, so the
            // number can change after a sort moves the line; index 0 gives number 1.
            int idx = domains.indexOf(domain);
            if (idx >= 0) {
                return "线路" + (idx + 1);
            }
            for (int i = 0; i < builtInDomains.length; i++) {
                String u = builtInDomains[i];
                if (u != null && u.equals(domain.apiUrl)) {
                    return lineNameForBuiltInIndex(i);
                }
            }
            // Neither named, listed nor built-in: the bare prefix without a number.
            return "线路";
        }
    }

    /**
     * HTTP 健康检查：优先 HEAD /v1/health，失败用 GET /v1/health 再试一次。
     */
    public long checkDomainHttpOnly(String apiUrl) {
        // A HEAD answer outside 2xx or any error falls through to one GET, so a dead line costs
        // two attempts.
        long ms = checkDomainHttp(apiUrl, "HEAD");
        if (ms >= 0) return ms;
        return checkDomainHttp(apiUrl, "GET");
    }

    private long checkDomainHttp(String apiUrl, String method) {
        try {
            // Exactly one slash between base and path: a base with or without a trailing slash
            // both end in /v1/health.
            String base = apiUrl.endsWith("/") ? apiUrl : apiUrl + "/";
            String url = base + "v1/health";

            Request.Builder builder = new Request.Builder().url(url);
            if ("HEAD".equals(method)) {
                builder.head();
            } else {
                builder.get();
            }
            Request request = builder.build();

            // Latency is taken once response headers arrive; the body is never read and
            // try-with-resources closes the response.
            long start = System.currentTimeMillis();
            try (Response response = healthCheckClient.newCall(request).execute()) {
                long elapsed = System.currentTimeMillis() - start;
                // Only 2xx counts; other statuses return -1 with no log line and leave speedMap
                // untouched.
                if (response.isSuccessful()) {
                    speedMap.put(apiUrl, elapsed);
                    return elapsed;
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "checkDomain " + method + " failed: " + apiUrl + " " + e.getMessage());
        }
        return -1;
    }

    /**
     * TCP 回退探测：连接域名的 80/443 端口，仅做 TCP 握手确认主机存活。
     */
    private long checkDomainTcp(String apiUrl) {
        try {
            // URL needs a scheme, so a bare host throws and yields -1. getPort is -1 when no port
            // is given, so https falls back to 443 and anything else to 80.
            URL u = new URL(apiUrl);
            String host = u.getHost();
            int port = u.getPort();
            if (port <= 0) {
                port = "https".equalsIgnoreCase(u.getProtocol()) ? 443 : 80;
            }
            long start = System.currentTimeMillis();
            try (Socket socket = new Socket()) {
                // Only the handshake is checked; the socket closes right after.
                socket.connect(new InetSocketAddress(host, port), TCP_CHECK_TIMEOUT);
                long elapsed = System.currentTimeMillis() - start;
                speedMap.put(apiUrl, elapsed);
                Log.i(TAG, "TCP check ok: " + apiUrl + " " + elapsed + "ms");
                return elapsed;
            }
        } catch (Exception e) {
            Log.w(TAG, "checkDomain TCP failed: " + apiUrl + " " + e.getMessage());
        }
        return -1;
    }

    // ======================== 后端 API 拉取 ========================

    private List<DomainInfo> fetchFromBackendApi(String apiUrl) {
        // No base URL, no request: an empty immutable list is returned.
        if (TextUtils.isEmpty(apiUrl)) return Collections.emptyList();

        List<DomainInfo> results = new ArrayList<>();
        try {
            String base = apiUrl.endsWith("/") ? apiUrl : apiUrl + "/";
            String url = base + "v1/common/domains";

            // Adds the enterprise code from stored user info as a query parameter when one is
            // present.
            String enterpriseCode = getEnterpriseCode();
            if (!TextUtils.isEmpty(enterpriseCode)) {
                url += "?enterprise_code=" + enterpriseCode;
            }

            Request request = new Request.Builder().url(url).get().build();

            try (Response response = fetchClient.newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    String body = response.body().string();
                    // Expects a bare JSON array of line objects; a parse error yields the lines
                    // collected so far, none if the body itself fails to parse.
                    JSONArray arr = JSON.parseArray(body);
                    if (arr != null) {
                        for (int i = 0; i < arr.size(); i++) {
                            JSONObject obj = arr.getJSONObject(i);
                            DomainInfo info = new DomainInfo();
                            info.apiUrl = obj.getString("api_url");
                            info.imTcpAddr = obj.getString("im_tcp_addr");
                            info.priority = obj.getIntValue("priority");
                            if (obj.containsKey("line_name")) {
                                info.lineName = obj.getString("line_name");
                            }
                            if (!TextUtils.isEmpty(info.apiUrl)) {
                                results.add(info);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "fetchFromBackendApi error: " + e.getMessage());
        }
        return results;
    }

    private List<DomainInfo> fetchFromStaticJson(String jsonUrl) {
        // Accepts three shapes: an array of URL strings, an array of objects with api_url or url,
        // or an object whose domains array lists URL strings. String entries get their array index
        // as priority and the default name for that index.
        List<DomainInfo> results = new ArrayList<>();
        try {
            Request request = new Request.Builder().url(jsonUrl).get().build();

            try (Response response = fetchClient.newCall(request).execute()) {
                if (response.isSuccessful() && response.body() != null) {
                    String body = response.body().string();

                    Object parsed = JSON.parse(body);
                    if (parsed instanceof JSONArray) {
                        JSONArray arr = (JSONArray) parsed;
                        for (int i = 0; i < arr.size(); i++) {
                            Object item = arr.get(i);
                            if (item instanceof String) {
                                results.add(new DomainInfo((String) item, "",
                                        DomainInfo.defaultLineNameForBuiltInIndex(i), i));
                            } else if (item instanceof JSONObject) {
                                JSONObject obj = (JSONObject) item;
                                // 优先 api_url，缺失时使用 url
                                String apiUrl = obj.getString("api_url");
                                if (apiUrl == null) {
                                    apiUrl = obj.getString("url");
                                }
                                if (!TextUtils.isEmpty(apiUrl)) {
                                    DomainInfo info = new DomainInfo(apiUrl, obj.getString("im_tcp_addr"),
                                            obj.getIntValue("priority"));
                                    if (obj.containsKey("line_name")) {
                                        info.lineName = obj.getString("line_name");
                                    }
                                    results.add(info);
                                }
                            }
                        }
                    } else if (parsed instanceof JSONObject) {
                        JSONObject obj = (JSONObject) parsed;
                        JSONArray domainsArr = obj.getJSONArray("domains");
                        if (domainsArr != null) {
                            for (int i = 0; i < domainsArr.size(); i++) {
                                String domainUrl = domainsArr.getString(i);
                                if (!TextUtils.isEmpty(domainUrl)) {
                                    results.add(new DomainInfo(domainUrl, "",
                                            DomainInfo.defaultLineNameForBuiltInIndex(i), i));
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.w(TAG, "fetchFromStaticJson error: " + e.getMessage());
        }
        return results;
    }

    private String getEnterpriseCode() {
        // Returns enterprise_id from the stored user_info JSON; null when the key is missing,
        // empty when nothing is stored or parsing fails. The caller checks with isEmpty, which
        // covers both.
        try {
            String userInfo = WKSharedPreferencesUtil.getInstance().getString("user_info");
            if (!TextUtils.isEmpty(userInfo)) {
                JSONObject obj = JSON.parseObject(userInfo);
                return obj.getString("enterprise_id");
            }
        } catch (Exception ignored) {}
        return "";
    }

    // ======================== 工具方法 ========================

    private boolean shouldUpdate() {
        try {
            // Stale when no time is stored, when it cannot be parsed, or when more than 1,800,000
            // ms have passed since the last save.
            String lastUpdate = WKSharedPreferencesUtil.getInstance().getString(SP_UPDATED_TIME);
            if (TextUtils.isEmpty(lastUpdate)) return true;
            long last = Long.parseLong(lastUpdate);
            return System.currentTimeMillis() - last > UPDATE_INTERVAL;
        } catch (Exception e) {
            return true;
        }
    }

    private boolean isRecentlyFailed(String url) {
        // Expired entries are removed on read: a failure at t is skipped until t + 60,000 ms and
        // forgotten on the first check after that.
        Long failTime = failedDomains.get(url);
        if (failTime == null) return false;
        if (System.currentTimeMillis() - failTime > FAIL_MEMORY_DURATION) {
            failedDomains.remove(url);
            return false;
        }
        return true;
    }

    private void recordFailed(String url) {
        // Overwrites any earlier time, so each new failure restarts the 60 s window.
        failedDomains.put(url, System.currentTimeMillis());
    }

    private void clearFailed(String url) {
        failedDomains.remove(url);
    }

    public String getCurrentApiUrl() {
        return currentDomain != null ? currentDomain.apiUrl : "";
    }

    public DomainInfo getCurrentDomain() {
        // Returns the shared object itself, not a copy.
        return currentDomain;
    }

    public String markFailed(String url) {
        // Marks the given URL failed, then tries switchToNextForRetry with no cooldown; returns
        // the new base URL, or empty when no other line answered. The URL passed in need not be
        // the current one.
        Log.w(TAG, "Domain failed: " + url);
        recordFailed(url);
        boolean switched = switchToNextForRetry();
        return switched && currentDomain != null ? currentDomain.apiUrl : "";
    }

    public void markSuccessful(String url) {
        // Not synchronized and never calls applyCurrentDomain, so ApiConfig keeps its base URL. A
        // URL absent from the list still becomes the stored current and last working value while
        // currentDomain stays as it is.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        clearFailed(url);
        if (currentDomain == null || !url.equals(currentDomain.apiUrl)) {
            for (DomainInfo d : domains) {
                if (url.equals(d.apiUrl)) {
                    currentDomain = d;
                    break;
                }
            }
        }
        WKSharedPreferencesUtil.getInstance().putString(SP_CURRENT_DOMAIN, url);
        WKSharedPreferencesUtil.getInstance().putString(SP_LAST_WORKING, url);
    }

    public List<DomainInfo> getDomains() {
        // A copy, so callers can iterate while the list is replaced or reordered.
        return new ArrayList<>(domains);
    }

    /**
     * 登录前线路预检：对当前线路做一次 HTTP 健康探测。
     * 失败且有多条线路时弹线路繁忙 Toast，并用 {@link #switchToNextForRetry()} 逐条切换，直到有可用线或探完。
     *
     * @return 切换后找到可用线路（并已提示切换成功）返回 true；否则返回 false。
     */
    public boolean prepareRouteBeforeLogin() {
        // Toasts are posted through this main-looper handler so they show on the main thread
        // whatever thread calls in.
        Handler mainH = new Handler(Looper.getMainLooper());
        synchronized (DomainManager.this) {
            // An empty list, e.g. after clearCache, is rebuilt from built-ins without any fetch.
            if (domains.isEmpty()) {
                mergeBuiltInDomains();
                selectDomainFromCacheOrBuiltIn();
            }
        }

        DomainInfo d = getCurrentDomain();
        if (d == null || TextUtils.isEmpty(d.apiUrl)) {
            return false;
        }
        long latency = checkDomainHttpOnly(d.apiUrl);
        // The current line answers: nothing to switch, and false is returned just as when no line
        // helped.
        if (latency >= 0) {
            return false;
        }

        if (domains.size() <= 1) {
            return false;
        }

        mainH.post(() ->
                ToastManager.getInstance().show(TOAST_LINE_BUSY));

        // Holds the lock for the whole loop, at most one attempt per line. Each successful
        // switchToNextForRetry starts from the new current line, so attempts walk forward, and the
        // chosen line is probed a second time before the success toast.
        synchronized (DomainManager.this) {
            int n = domains.size();
            for (int attempt = 0; attempt < n; attempt++) {
                if (!switchToNextForRetry()) {
                    break;
                }
                DomainInfo cur = getCurrentDomain();
                if (cur != null && checkDomainHttpOnly(cur.apiUrl) >= 0) {
                    mainH.post(() ->
                            ToastManager.getInstance().show(TOAST_AFTER_SWITCH_OK));
                    return true;
                }
            }
        }
        return false;
    }
}
