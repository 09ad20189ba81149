/*
 * Registers this device and sends requests on a Looper thread. Message 1 registers when no device
 * id is stored. Message 2 does the same, then sends a wrapped request, retries it as its policy
 * allows and passes the final result to the request's callback. Registration gathers screen, CPU,
 * storage, build and ROM properties into one record, sends it through sendRequest and stores the
 * device id from the decoded reply. sendRequest batches the request under the shared header,
 * compresses and encrypts it with the cached secret, frames it with token and session key, and
 * unpacks the reply record matching the request's response command. Failures come back as negative
 * status codes in ResultData.
 */
package com.tencent.obdarel.sdk.base;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StatFs;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import com.tencent.qmethod.protection.monitor.DeviceInfoMonitor;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

/**
 * Extends Handler so messages are handled one at a time on the looper given to the constructor;
 * the counters and the shared header below are changed on that path.
 */
public final class DeviceInfoHandler extends Handler {
    /**
     * Holds the CacheEntry with token, secret and session key; it is loaded lazily on the first
     * send, and this class reads and replaces its entry under a lock on this object.
     */
    public final ConfigCache configCache;
    /**
     * Receives the framed body; sendRequest casts it to CipherTransport, and a null transport
     * makes every send return -5.
     */
    public final RequestTransport transport;
    /**
     * Reused for every send: its token and deviceId are overwritten from the current cache entry
     * and stored id just before each batch is encoded.
     */
    public final RequestHeader envelopeHeader;
    /**
     * Incremented before use, so the first item sent carries sequence 2; after Integer.MAX_VALUE
     * it restarts at 1.
     */
    public int requestCounter = 1;
    /**
     * Batch-level sequence with the same wrap rule as requestCounter, advanced once per
     * sendRequest call.
     */
    public int sessionCounter = 1;
    /**
     * Used when a RequestWrapper carries no retryPolicy of its own.
     */
    public final RetryDecider defaultRetryPolicy = new RetryDecider();
    /**
     * Upper bound on resends after the first attempt; 0 means each request is sent once.
     */
    public final int maxRetries;

    public DeviceInfoHandler(Looper looper, RequestTransport transport, ConfigCache configCache, int maxRetries) {
        super(looper);
        this.transport = transport;
        RequestHeader header = new RequestHeader();
        // The app id is set once here; sends only refresh token and deviceId on this header.
        header.appId = 209312;
        this.envelopeHeader = header;
        this.configCache = configCache;
        this.maxRetries = maxRetries;
    }

    @Override
    public final void handleMessage(Message message) {
        Context context;
        switch (message.what) {
            // Message 1 only registers when no device id is stored, and the registration result is
            // discarded.
            case 1:
                System.currentTimeMillis();
                context = StoreHolder.getContext();
                if (TextUtils.isEmpty(IdStore.loadId(context))) {
                    collectAndRegister(context);
                    return;
                }
                return;
            // Message 2 expects a RequestWrapper in obj; registration runs first so that
            // sendRequest can put a stored id into the header.
            case 2:
                RequestWrapper requestWrapper = (RequestWrapper) message.obj;
                ResultCallback listener = requestWrapper.callback;
                // Reads the application context under the StoreHolder class lock, the same lock
                // collectAndRegister uses.
                synchronized (StoreHolder.class) {
                    context = StoreHolder.appContext;
                }
                if (TextUtils.isEmpty(IdStore.loadId(context))) {
                    ResultData response = collectAndRegister(context);
                    // A failed registration goes straight to the callback and the request itself
                    // is never sent.
                    if (response.code != 0) {
                        listener.onResult(response);
                        return;
                    }
                }
                int retryCount = 0;
                ResultData response = sendRequest(context, requestWrapper);
                RetryPolicy policy = requestWrapper.retryPolicy;
                if (policy == null) {
                    policy = defaultRetryPolicy;
                }
                // With maxRetries 2 the request is sent at most three times, stopping early once
                // the policy declines; the callback gets only the last response.
                while (retryCount < maxRetries && policy.shouldRetry(response)) {
                    response = sendRequest(context, requestWrapper);
                    retryCount++;
                }
                requestWrapper.callback.onResult(response);
                return;
            default:
                return;
        }
    }

    /**
     * Builds the device record, sends it as a registration request and saves the returned device
     * id; returns the send result, or -11 when the reply decodes into something other than
     * DefaultCallback.
     */
    public final ResultData collectAndRegister(Context context) {
        System.currentTimeMillis();
        String cachedId = IdStore.cachedId;
        AtomicReference errorRef = ErrorHolder.errorRef;
        // -1 stays for a dimension whose lookup throws.
        int screenWidth = -1;
        int screenHeight = -1;
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenWidth = metrics.widthPixels;
        } catch (Throwable ignored) {
        }
        try {
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            screenHeight = metrics.heightPixels;
        } catch (Throwable ignored) {
        }
        // Puts the longer side first so the value does not depend on orientation: a portrait 1080
        // by 2340 read becomes 2340*1080.
        if (screenWidth < screenHeight) {
            int swap = screenWidth;
            screenWidth = screenHeight;
            screenHeight = swap;
        }
        // Tags of the record's fields as the overseas copy (pri_mini DeviceProfile) names them.
        DeviceInfoRecord info = new DeviceInfoRecord();
        info.field37 = "";
        info.field3 = "0";
        info.field4 = "0";
        info.field5 = 92;
        info.field6 = "YOUR_APP_KEY";
        info.field7 = 209312;
        // Built by appending, so a null sdkVersion would be sent as the text null.
        StringBuilder sdkVersionBuilder = new StringBuilder("");
        sdkVersionBuilder.append(StoreHolder.sdkVersion);
        info.field8 = sdkVersionBuilder.toString();
        info.field9 = 2;
        info.field10 = 201;
        info.field11 = false;
        // The package name stays unset if getPackageName throws.
        try {
            info.field12 = context.getPackageName();
        } catch (Throwable ignored) {
        }
        info.field14 = Build.VERSION.SDK_INT;
        info.field16 = 2052;
        info.field17 = 1;
        String cpuAbi = StoreHolder.readProperty("ro.product.cpu.abi2");
        CipherSpec cipherSpec = RandomStrings.cipherSpec;
        info.field47 = cpuAbi;
        long cachedMaxFreq = StoreHolder.cachedMaxFreq;
        // -1 in StoreHolder.cachedMaxFreq means not read yet; any other value, including 0, skips
        // the file read.
        if (-1L == cachedMaxFreq) {
            InputStreamReader reader = null;
            BufferedReader buffered = null;
            boolean emptyFile = false;
            try {
                // Only the first line is read; a trimmed empty line yields 0, and a non-numeric
                // line throws into the catch below.
                reader = new InputStreamReader(new FileInputStream("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"), "UTF-8");
                buffered = new BufferedReader(reader);
                String line = buffered.readLine();
                if (line == null) {
                    reader.close();
                    buffered.close();
                    emptyFile = true;
                    cachedMaxFreq = 0;
                } else {
                    String trimmed = line.trim();
                    cachedMaxFreq = trimmed.length() > 0 ? Long.parseLong(trimmed) : 0;
                }
                try {
                    reader.close();
                    buffered.close();
                } catch (IOException ignored) {
                }
            } catch (Throwable ignored) {
                // A missing file or unparsable value caches 0, so later registrations do not read
                // the file again.
                cachedMaxFreq = 0;
                try {
                    if (reader != null) {
                        reader.close();
                    }
                    if (buffered != null) {
                        buffered.close();
                    }
                } catch (IOException ignored2) {
                }
            }
            // An empty frequency file yields 0 without caching it
            if (!emptyFile) {
                StoreHolder.cachedMaxFreq = cachedMaxFreq;
            }
        }
        // Stored as a decimal string, e.g. 2841600 becomes "2841600".
        info.field19 = new StringBuilder("").append(cachedMaxFreq).toString();
        int cpuCount;
        // A null cache means not counted yet; a null listing or an exception gives 1 without
        // caching, so the next call lists again.
        if (StoreHolder.cachedCpuCount == null) {
            try {
                File[] files = new File("/sys/devices/system/cpu/").listFiles(new CpuFileFilter());
                if (files == null) {
                    cpuCount = 1;
                } else {
                    StoreHolder.cachedCpuCount = files.length;
                    cpuCount = StoreHolder.cachedCpuCount;
                }
            } catch (Throwable ignored) {
                cpuCount = 1;
            }
        } else {
            cpuCount = StoreHolder.cachedCpuCount;
        }
        info.field20 = cpuCount;
        // With both screen lookups failing this is "-1*-1".
        info.field21 = screenWidth + "*" + screenHeight;
        long totalStorage = 0;
        try {
            // Falls back to fixed paths when the Environment directories do not exist.
            File root = Environment.getRootDirectory();
            if (!root.exists()) {
                root = new File("/system");
            }
            StatFs stats = new StatFs(root.getPath());
            // Casting the first factor to long makes the product 64-bit: 4096-byte blocks times
            // 1,000,000 blocks is 4,096,000,000, beyond the int range.
            long systemStorage = (long) stats.getBlockSize() * stats.getBlockCount();
            try {
                File data = Environment.getDataDirectory();
                if (!data.exists()) {
                    data = new File("/data");
                }
                StatFs dataStats = new StatFs(data.getPath());
                // A failure here leaves only the system partition size in the total.
                totalStorage = (long) dataStats.getBlockSize() * dataStats.getBlockCount();
            } catch (Throwable ignored) {
            }
            // The data partition is only counted when the system partition could be read
            totalStorage += systemStorage;
        } catch (Throwable ignored) {
        }
        info.field23 = totalStorage;
        // Build values come through DeviceInfoMonitor; null becomes an empty string, except
        // manufacturer, which becomes UNKNOWN.
        String brand = DeviceInfoMonitor.getBrand();
        info.field25 = brand == null ? "" : brand;
        String incremental = Build.VERSION.INCREMENTAL;
        info.field26 = incremental == null ? "" : incremental;
        String releaseVersion = Build.VERSION.RELEASE;
        info.field27 = releaseVersion == null ? "" : releaseVersion;
        info.field41 = "1.0.0";
        info.field42 = 1;
        info.field43 = "";
        String manufacturer = DeviceInfoMonitor.getManufacturer();
        info.field30 = manufacturer == null ? "UNKNOWN" : manufacturer;
        info.field33 = 0;
        info.field34 = 0;
        String device = DeviceInfoMonitor.getDevice();
        info.field44 = device == null ? "" : device;
        String board = DeviceInfoMonitor.getBoard();
        info.field45 = board == null ? "" : board;
        // readProperty results are stored as returned, with no null substitution here.
        info.field46 = StoreHolder.readProperty("ro.build.product");
        info.field48 = StoreHolder.readProperty("ro.build.fingerprint");
        info.field49 = StoreHolder.readProperty("ro.product.locale.language");
        info.field50 = StoreHolder.readProperty("ro.product.locale.region");
        String radioVersion = "";
        try {
            // Invokes the static getRadioVersion by reflection through CompatUtils.invokeMonitored
            // with no receiver; any failure leaves an empty string.
            radioVersion = (String) android.support.v4.media.CompatUtils.invokeMonitored(Class.forName("android.os.Build").getMethod("getRadioVersion"), null);
        } catch (Throwable ignored) {
        }
        info.field51 = radioVersion == null ? "" : radioVersion;
        info.field31 = StoreHolder.readProperty("ro.board.platform");
        info.field53 = StoreHolder.readProperty("ro.mediatek.platform");
        info.field32 = StoreHolder.readProperty("ro.sf.lcd_density");
        info.field28 = StoreHolder.readProperty("ro.product.name");
        info.field29 = StoreHolder.readProperty("ro.build.version.release");
        String procVersion = "";
        InputStream input = null;
        try {
            // If opening fails, the read is skipped and procVersion stays empty.
            input = new FileInputStream("/proc/version");
        } catch (Throwable ignored) {
        }
        if (input != null) {
            // Lines are joined without separators, and a read error keeps whatever text was read
            // before it.
            BufferedReader reader = new BufferedReader(new InputStreamReader(input), 8192);
            StringBuilder builder = new StringBuilder("");
            try {
                while (true) {
                    String line = reader.readLine();
                    if (line == null) {
                        break;
                    } else {
                        builder.append(line);
                    }
                }
            } catch (Throwable ignored) {
            }
            try {
                reader.close();
            } catch (Throwable ignored) {
            }
            try {
                input.close();
            } catch (Throwable ignored) {
            }
            procVersion = builder.toString();
        }
        info.field54 = procVersion == null ? "" : procVersion;
        info.field35 = false;
        info.field55 = 0;
        // Chooses a ROM version property by substring of the lowercased manufacturer; the first
        // matching branch wins, and an unmatched or empty manufacturer leaves null, stored as
        // empty.
        String romVersion = null;
        try {
            String manufacturerLower = DeviceInfoMonitor.getManufacturer();
            if (!TextUtils.isEmpty(manufacturerLower)) {
                // Locale.ENGLISH keeps lowercasing independent of the device locale, so the ASCII
                // substring checks match.
                manufacturerLower = manufacturerLower.toLowerCase(Locale.ENGLISH);
                if (manufacturerLower.contains("huawei")) {
                    romVersion = StoreHolder.readSystemProperty("ro.build.version.emui");
                } else if (manufacturerLower.contains("xiaomi")) {
                    romVersion = StoreHolder.readSystemProperty("ro.miui.ui.version.name");
                } else if (manufacturerLower.contains("gionee")) {
                    romVersion = StoreHolder.readSystemProperty("ro.gn.extvernumber");
                    if (TextUtils.isEmpty(romVersion)) {
                        romVersion = StoreHolder.readSystemProperty("ro.build.display.id");
                    }
                } else if (manufacturerLower.contains("vivo")) {
                    // Uses name_version when both properties are present, otherwise a display id
                    // property.
                    String osName = StoreHolder.readSystemProperty("ro.vivo.os.name");
                    String osVersion = StoreHolder.readSystemProperty("ro.vivo.os.version");
                    if (!TextUtils.isEmpty(osName) && !TextUtils.isEmpty(osVersion)) {
                        romVersion = osName + "_" + osVersion;
                    } else {
                        romVersion = StoreHolder.readSystemProperty("ro.vivo.os.build.display.id");
                    }
                } else if (manufacturerLower.contains("meizu")) {
                    romVersion = StoreHolder.readSystemProperty("ro.build.display.id");
                } else if (manufacturerLower.contains("lenovo")) {
                    String lvpVersion = StoreHolder.readSystemProperty("ro.lenovo.lvp.version");
                    String[] parts;
                    String lenovoVersion;
                    // Keeps the part before the first underscore, e.g. abc_123 gives abc; an empty
                    // first part falls back to the incremental build property.
                    if (!TextUtils.isEmpty(lvpVersion) && (parts = lvpVersion.split("_")) != null && parts.length > 0) {
                        lenovoVersion = parts[0];
                    } else {
                        lenovoVersion = null;
                    }
                    if (TextUtils.isEmpty(lenovoVersion)) {
                        romVersion = StoreHolder.readSystemProperty("ro.build.version.incremental");
                    } else {
                        romVersion = lenovoVersion;
                    }
                } else if (manufacturerLower.contains("letv")) {
                    romVersion = StoreHolder.readSystemProperty("ro.letv.eui");
                }
            }
        } catch (Exception ignored) {
        }
        info.field56 = romVersion == null ? "" : romVersion;
        // Pairs the record with a DefaultCallback as the expected reply type, which the decode
        // below fills.
        Packet packet = new Packet(1, 10001, 0);
        packet.requestStruct = info;
        packet.responseStruct = new DefaultCallback();
        RequestWrapper request = new RequestWrapper(packet);
        Context contextSnapshot;
        // The send uses StoreHolder.appContext, while the id is saved with the context passed in.
        synchronized (StoreHolder.class) {
            contextSnapshot = StoreHolder.appContext;
        }
        ResultData sendResult = sendRequest(contextSnapshot, request);
        if (sendResult.code == 0) {
            // The reply data is decoded into the request's responseStruct; only a DefaultCallback
            // result supplies the device id.
            JceStruct ack = ConstantStrings.decodeStruct(sendResult.data, request.responseStruct);
            if (ack instanceof DefaultCallback) {
                IdStore.saveId(context, ((DefaultCallback) ack).deviceId);
                return sendResult;
            }
            return ResultData.ofStatus(-11);
        }
        return sendResult;
    }

    /**
     * Returns -13 when encoding, compressing or framing fails, -5 with no transport, -6 when the
     * transport throws, -9 or -12 for a reply error status, -7 when no matching record is found
     * and -14 when the record reports a failure.
     */
    public final ResultData sendRequest(Context context, RequestWrapper request) {
        ResultData result;
        int command = request.command;
        byte[] payload = request.requestBytes;
        // Pre-encoded bytes take precedence over requestStruct.
        if (payload == null) {
            payload = ConstantStrings.encodeStruct(request.requestStruct);
        }
        // Compares the old value: at Integer.MAX_VALUE the increment overflows and the counter is
        // reset to 1, so sequences run 2, 3, up to MAX_VALUE, then 1, 2.
        if (this.requestCounter++ >= Integer.MAX_VALUE) {
            this.requestCounter = 1;
        }
        RequestItem requestItem = new RequestItem();
        requestItem.sequence = this.requestCounter;
        requestItem.command = command;
        requestItem.option = 0;
        requestItem.flags = 0;
        requestItem.body = payload;
        CacheEntry cacheEntry;
        ConfigCache configCache = this.configCache;
        // Loads the config lazily under its lock and snapshots the entry, which the rest of this
        // call uses even if the cache is replaced meanwhile.
        synchronized (configCache) {
            if (configCache.cacheEntry == null) {
                configCache.load();
            }
            cacheEntry = configCache.cacheEntry;
        }
        String loadId = IdStore.loadId(context);
        RequestHeader requestHeader = this.envelopeHeader;
        requestHeader.token = cacheEntry.token;
        requestHeader.deviceId = loadId;
        if (this.sessionCounter++ >= Integer.MAX_VALUE) {
            this.sessionCounter = 1;
        }
        BatchRequest requestBatch = new BatchRequest();
        requestBatch.items = new ArrayList<>();
        requestBatch.items.add(requestItem);
        requestBatch.sequence = this.sessionCounter;
        requestBatch.header = this.envelopeHeader;
        byte[] raw = ConstantStrings.encodeStruct(requestBatch);
        RecordItem target = null;
        if (raw == null) {
            result = ResultData.ofStatus(-13);
        } else {
            // Captured from the batch before raw may be replaced by its compressed form.
            String deviceId = requestBatch.header.deviceId;
            int sequence = requestBatch.sequence;
            int option = requestBatch.option;
            // 1 when the body is sent without compression
            int uncompressed = 0;
            try {
                // Bodies of 50 bytes or less go as-is; larger ones use the compressed form only
                // when smaller, e.g. 500 bytes compressing to 300 are sent compressed with flag 0,
                // while 40 bytes are sent with flag 1.
                if (raw.length > 50) {
                    byte[] compressed = StoreHolder.compress(raw);
                    if (compressed != null && compressed.length < raw.length) {
                        raw = compressed;
                        uncompressed = 0;
                    } else {
                        uncompressed = 1;
                    }
                } else {
                    uncompressed = 1;
                }
            } catch (Exception ignored) {
                raw = null;
            }
            if (raw == null) {
                result = ResultData.ofStatus(-13);
            } else {
                byte[] sessionKey = cacheEntry.sessionKey;
                String token = cacheEntry.token;
                this.configCache.getClass();
                byte[] encrypted = null;
                try {
                    String secret = cacheEntry.secret;
                    CipherSpec cipherSpec = RandomStrings.cipherSpec;
                    // The key is the UTF-8 bytes of the cached secret, or null when there is none;
                    // a null ciphertext is simply omitted from the envelope below.
                    encrypted = StoreHolder.encrypt(raw, secret == null ? null : secret.getBytes("utf-8"));
                } catch (UnsupportedEncodingException ignored) {
                }
                byte[] body = null;
                try {
                    // Optional values are written only when non-null or non-zero, so tag 2 appears
                    // only for uncompressed bodies and its absence means compressed.
                    JceOutputStream stream = new JceOutputStream();
                    stream.encoding = "UTF-8";
                    stream.ensureCapacity(2);
                    stream.writeHead((byte) 10, 0);
                    if (token != null) {
                        stream.writeString(token, 1);
                    }
                    if (uncompressed != 0) {
                        stream.writeInt(uncompressed, 2);
                    }
                    if (deviceId != null) {
                        stream.writeString(deviceId, 3);
                    }
                    // Tag 4 is written on every send, always with value 1.
                    stream.writeInt(1, 4);
                    if (sequence != 0) {
                        stream.writeInt(sequence, 5);
                    }
                    if (option != 0) {
                        stream.writeInt(option, 6);
                    }
                    // The second group carries the session key at tag 1 and the ciphertext at tag
                    // 2.
                    stream.ensureCapacity(2);
                    stream.writeHead((byte) 11, 0);
                    if (sessionKey != null) {
                        stream.writeBytes(1, sessionKey);
                    }
                    if (encrypted != null) {
                        stream.writeBytes(2, encrypted);
                    }
                    // Copies only the written bytes, since the backing array may have spare
                    // capacity beyond position().
                    byte[] buffer = new byte[stream.buffer.position()];
                    System.arraycopy(stream.buffer.array(), 0, buffer, 0, stream.buffer.position());
                    body = buffer;
                } catch (Exception ignored) {
                }
                if (body == null) {
                    result = ResultData.ofStatus(-13);
                } else {
                    RequestTransport transport = this.transport;
                    if (transport == null) {
                        result = ResultData.ofStatus(-5);
                    } else {
                        try {
                            // Any throwable from the transport, including a ClassCastException
                            // when it is not a CipherTransport, becomes -6; otherwise its status
                            // and payload form the result.
                            TransportModels.Ciphertext c = ((CipherTransport) transport).process(body);
                            ResultBuilder builder = new ResultBuilder();
                            builder.code = c.status;
                            builder.data = c.payload;
                            result = new ResultData(builder);
                        } catch (Throwable unused) {
                            result = ResultData.ofStatus(-6);
                        }
                    }
                }
            }
        }
        // A transport failure is returned as-is without parsing the reply.
        if (result.code != 0) {
            return result;
        }
        // A reply that does not decode, or that lacks a status, ends at the final -7.
        ResponseBody respBody = (ResponseBody) ConstantStrings.decodeStruct(result.data, new ResponseBody());
        if (respBody != null) {
            ResponseStatus status = respBody.status;
            if (status != null) {
                int errCode = status.code;
                // Status 2 reloads the config under its lock before returning -9, so a later send
                // reads the reloaded entry.
                if (errCode == 2) {
                    ConfigCache configCache2 = this.configCache;
                    synchronized (configCache2) {
                        configCache2.load();
                    }
                    return ResultData.ofStatus(-9);
                }
                if (errCode != 0) {
                    return ResultData.ofStatus(-12);
                }
                // The record is matched by the request's responseCommand, not by the command it
                // was sent with.
                int reqId = request.responseCommand;
                byte[] configBytes = respBody.configBytes;
                // A non-empty config update replaces the cached entry with the new token and
                // version, keeps the secret and drops the session key, so later envelopes omit the
                // session-key field.
                if (configBytes != null && configBytes.length > 0) {
                    ConfigCache configCache2 = this.configCache;
                    configCache2.getClass();
                    ConfigData parsed = (ConfigData) ConstantStrings.decodeStruct(configBytes, new ConfigData());
                    if (parsed == null || TextUtils.isEmpty(parsed.token)) {
                        cacheEntry = null;
                    } else {
                        cacheEntry = new CacheEntry(null, cacheEntry.secret, parsed.token, parsed.tokenVersion);
                        synchronized (configCache2) {
                            configCache2.cacheEntry = cacheEntry;
                        }
                    }
                }
                // A config update that cannot be parsed leaves the response without a record
                if (cacheEntry != null) {
                    byte[] data = respBody.payload;
                    if (data != null && data.length != 0) {
                        int flags = status.flags;
                        if (data.length != 0) {
                            // Flag bit 2 means plaintext and bit 1 means uncompressed: flags 0
                            // decrypts then decompresses, 1 only decrypts, 2 only decompresses, 3
                            // uses the data as received.
                            if ((flags & 2) == 0) {
                                this.configCache.getClass();
                                try {
                                    String secret = cacheEntry.secret;
                                    CipherSpec cipherSpec = RandomStrings.cipherSpec;
                                    data = StoreHolder.decrypt(data, secret == null ? null : secret.getBytes("utf-8"));
                                } catch (UnsupportedEncodingException ignored) {
                                    data = null;
                                }
                            }
                            if (data != null && data.length != 0) {
                                if ((flags & 1) == 0) {
                                    data = StoreHolder.decompress(data);
                                    // Empty or failed decompression counts as no data, which leads
                                    // to -7.
                                    if (data == null || data.length == 0) {
                                        data = null;
                                    }
                                }
                            } else {
                                data = null;
                            }
                        } else {
                            data = null;
                        }
                        if (data != null && data.length != 0) {
                            ListMessage records = (ListMessage) ConstantStrings.decodeStruct(data, new ListMessage());
                            if (records != null) {
                                ArrayList items = records.items;
                                if (items != null) {
                                    int size = items.size();
                                    // Takes the first item with a matching command; later
                                    // duplicates are ignored.
                                    for (int i = 0; i < size; i++) {
                                        RecordItem item = (RecordItem) items.get(i);
                                        if (item.command == reqId) {
                                            target = item;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                if (target == null) {
                    return ResultData.ofStatus(-7);
                }
                int resultCode = target.resultCode;
                // Success needs both codes at zero; otherwise -14 carries the record's result and
                // sub codes back to the caller.
                if (resultCode == 0 && target.subCode == 0) {
                    ResultBuilder success = new ResultBuilder();
                    success.code = 0;
                    success.data = target.payload;
                    return new ResultData(success);
                }
                ResultBuilder failure = new ResultBuilder();
                failure.code = -14;
                failure.resultCode = resultCode;
                failure.subCode = target.subCode;
                return new ResultData(failure);
            }
        }
        // Reached when the reply body or its status could not be decoded.
        return ResultData.ofStatus(-7);
    }
}
