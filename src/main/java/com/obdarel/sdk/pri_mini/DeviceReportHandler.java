/*
 * Runs device registration and request/response exchanges on a Looper thread. Message 1 registers
 * the device when no device ID is stored. Message 2 does the same first, then sends the envelope
 * through sendRequest and resends it while a validator accepts the result. collectDeviceInfo fills
 * a DeviceProfile from display, CPU, storage, build and system-property values, sends it as an
 * init request and persists the token from a successful reply. sendRequest wraps a payload with
 * sequence numbers and the shared base header, compresses and encrypts it, sends it through the
 * transport and unpacks the matching item from the reply. The sequence counters and baseRequest
 * are updated without a lock; only tokenCache is accessed under its own monitor.
 */
package com.obdarel.sdk.pri_mini;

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
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicReference;

public final class DeviceReportHandler extends Handler {
    public final ConfigModel transport;
    /**
     * Single header object reused by every send; sendRequest overwrites its keyVersion and
     * deviceId before each encode.
     */
    public final ProtoStruct baseRequest;
    public final KeyExchanger tokenCache;
    /**
     * Number of extra sends allowed after the first one in a message-2 exchange.
     */
    public final int maxRetries;
    /**
     * Incremented before each send and wrapped back to 1 at Integer.MAX_VALUE; starting from 1,
     * the first item carries sequence 2.
     */
    public int requestSeq = 1;
    public int messageSeq = 1;
    /**
     * Fallback validator used when an envelope carries none.
     */
    public final RetryPolicy retryPolicy = new RetryPolicy();

    public DeviceReportHandler(Looper looper, ConfigModel transport,
                               KeyExchanger tokenCache, int maxRetries) {
        super(looper);
        this.transport = transport;
        this.baseRequest = new ProtoStruct();
        this.baseRequest.appId = 209309;
        this.tokenCache = tokenCache;
        this.maxRetries = maxRetries;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                System.currentTimeMillis();
                Context context = AppContextHolder.getContext();
                // Registration only runs when no device ID is stored; the candidate it returns is
                // not used on this path.
                if (TextUtils.isEmpty(DeviceIdHelper.getDeviceId(context))) {
                    collectDeviceInfo(context);
                }
                break;
            case 2:
                RequestConfig2 envelope = (RequestConfig2) msg.obj;
                RequestConfig config = envelope.transport;

                Context ctx;
                // Reads the context under the holder's class lock, as collectDeviceInfo does
                // before its own send.
                synchronized (AppContextHolder.class) {
                    ctx = AppContextHolder.appContext;
                }

                if (TextUtils.isEmpty(DeviceIdHelper.getDeviceId(ctx))) {
                    Candidate candidate = collectDeviceInfo(ctx);
                    // A failed registration ends the message: onResult receives that failure and
                    // the envelope itself is never sent.
                    if (candidate.code != 0) {
                        config.onResult(candidate);
                        return;
                    }
                }

                Candidate candidate = sendRequest(ctx, envelope);
                ItemFilter validatorChain = envelope.validator;

                if (validatorChain == null) {
                    validatorChain = this.retryPolicy;
                }

                // After the first send, each pass asks the validator whether to resend; true
                // triggers another send, false stops. With maxRetries 3 there are at most 4 sends,
                // with 0 exactly one, and only the last candidate is reported.
                for (int i = 0; i < this.maxRetries; i++) {
                    if (!validatorChain.accept(candidate)) {
                        break;
                    }
                    candidate = sendRequest(ctx, envelope);
                }

                // envelope.transport is the same object as config above.
                envelope.transport.onResult(candidate);
        }
    }

    /**
     * Builds the profile, sends it as an init request through sendRequest using the holder's
     * context, and on code 0 parses the payload with envelope2.cipher. An Interceptor reply has
     * its token persisted for ctx and the candidate returned; any other reply type gives -11. A
     * nonzero send code is returned unchanged.
     */
    public final Candidate collectDeviceInfo(Context ctx) {
        long t0 = System.currentTimeMillis();
        AtomicReference stateRef = StateHolder.stateRef;

        String cachedToken = DeviceIdHelper.cachedToken;

        // Stays -1 when the window service or display can't be read; screenHeight follows the same
        // rule.
        int screenWidth = -1;
        WindowManager wm1;
        DisplayMetrics m1;
        try {
            wm1 = ((WindowManager) ctx.getSystemService("window"));
            m1 = new DisplayMetrics();
            wm1.getDefaultDisplay().getMetrics(m1);
            screenWidth = m1.widthPixels;
        }catch (Throwable ignored) {}
        int screenHeight = -1;
        WindowManager wm2;
        DisplayMetrics m2;
        try {
            wm2 = ((WindowManager) ctx.getSystemService("window"));
            m2 = new DisplayMetrics();
            wm2.getDefaultDisplay().getMetrics(m2);
            screenHeight = m2.heightPixels;
        }catch (Throwable ignored) {}
        int swap;
        // Puts the larger dimension first, so a portrait 1080x2340 screen gives width 2340 and
        // height 1080.
        if (screenWidth < screenHeight) { swap = screenWidth; screenWidth = screenHeight; screenHeight = swap; }

        DeviceProfile profile = new DeviceProfile();
        profile.wifiBssid = "";
        profile.model = "0";
        profile.brand = "0";
        profile.sdkType = 92;
        profile.imei = "APP_KEY_PLACEHOLDER";
        profile.networkType = 209309;
        profile.ssid = "" + CodecUtil.versionName;
        profile.screenWidth = 2;
        profile.screenHeight = 201;
        profile.rooted = false;
        try { profile.mac = ctx.getPackageName(); }catch (Throwable ignored) {}
        profile.dpi = android.os.Build.VERSION.SDK_INT;
        profile.batteryLevel = 2052;
        profile.batteryStatus = 1;

        profile.proximitySensor = CodecUtil.getSystemProperty("ro.product.cpu.abi2");

        KeyMaterial holder = TextCodec.emptyHolder;
        StringBuilder freqBuilder = new StringBuilder().append("");
        long maxFreq = CodecUtil.cpuMaxFreq;
        // -1 in CodecUtil.cpuMaxFreq means the file has not been read yet; any other value is
        // reused without touching the file.
        if(-1 == maxFreq){
            BufferedReader bufferedReader = null;
            InputStreamReader inputStreamReader = null;
            // an empty file yields 0 without caching it
            boolean cacheFreq = true;
            try {
                inputStreamReader = new InputStreamReader(new FileInputStream("/sys/devices/system/cpu/cpu0/cpufreq/cpuinfo_max_freq"), "UTF-8");
                bufferedReader = new BufferedReader(inputStreamReader);
                String line = bufferedReader.readLine();
                if (line == null) {
                    maxFreq = 0L;
                    cacheFreq = false;
                } else {
                    String trimmed = line.trim();
                    // A file holding "1804800" gives 1804800; a blank line gives 0 and, unlike an
                    // empty file, that 0 is cached.
                    maxFreq = trimmed.length() > 0 ? Long.parseLong(trimmed) : 0L;
                }
            } catch (Throwable e) {
                // A read or parse failure also yields 0 and, since cacheFreq stays true, that 0 is
                // cached so the file is not read again.
                maxFreq = 0L;
            } finally {
                try {
                if (inputStreamReader != null) {
                    inputStreamReader.close();
                }
                if (bufferedReader != null) {
                    bufferedReader.close();
                }
             } catch (IOException e) {
             }
            }
            if (cacheFreq) {
                CodecUtil.cpuMaxFreq = maxFreq;
            }
        }
        freqBuilder.append(maxFreq);
        String freq = freqBuilder.toString();
        profile.memInfo = (freq == null) ? "" : freq;

        int cpuCount = 1;
        try {
            // The core count is the number of entries CpuCoreFilter accepts in the cpu directory
            // and is cached once the listing succeeds; when it can't be obtained, cpuCount ends up
            // 1.
            if (CodecUtil.cpuCoreCount == null) {
                CpuCoreFilter filter = new CpuCoreFilter();
                File cpuDir = new File("/sys/devices/system/cpu/");
                File[] cpuFiles = cpuDir.listFiles(filter);
                if (null != cpuFiles) {
                    CodecUtil.cpuCoreCount = cpuFiles.length;
                } else {
                    cpuCount = 1;
                }
            }
            cpuCount = CodecUtil.cpuCoreCount;
        } catch (Throwable e) {
        }
        profile.ramSize = cpuCount;
        // Stored as "width*height" with the larger side first, e.g. "2340*1080", or "-1*-1" when
        // the display was unreadable.
        profile.bootTime = screenWidth + "*" + screenHeight;

        long totalStorage = 0;
        // Total size is blockSize times blockCount for the system partition plus the data
        // partition; both factors are held as long, so large partitions don't overflow int. If the
        // root directory doesn't exist, the literal path is used instead.
        try {
            File sysRoot = Environment.getRootDirectory();
            if(!sysRoot.exists()){
                sysRoot = new File("/system");
            }
            StatFs dsf = null;
            dsf = new StatFs(sysRoot.getPath());
            long blockSize = dsf.getBlockSize();
            long totalBlocks = dsf.getBlockCount();
            long systemSize = (blockSize * totalBlocks);

            // the data partition is only counted when the system partition could be read
            try{
                File dataRoot = Environment.getDataDirectory();
                if(!dataRoot.exists()){
                    dataRoot = new File("/data");
                }
                StatFs dataFs = null;
                dataFs = new StatFs(dataRoot.getPath());
                long dataBlockSize = dataFs.getBlockSize();
                long dataBlocks = dataFs.getBlockCount();
                totalStorage = (dataBlockSize * dataBlocks);
            } catch(Throwable e) {}
            // If the data partition failed, totalStorage is still 0 here and only the system size
            // remains; if the system partition failed, the result stays 0.
            totalStorage += systemSize;
        } catch (Throwable e) {}

        profile.diskFree = totalStorage;

        // Each value read from DeviceInfoMonitor or Build is null-checked, with "" as the
        // fallback, except the manufacturer, which falls back to "UNKNOWN".
        String lang = DeviceInfoMonitor.getBrand();
        profile.language = (lang==null)?"":lang;
        String tz = android.os.Build.VERSION.INCREMENTAL;
        profile.timezone = (tz==null)?"":tz;
        String country = android.os.Build.VERSION.RELEASE;
        profile.country = (country==null)?"":country;

        profile.proxyHost = "1.0.0";
        profile.connectionType = 1;
        profile.accelerometer = "";

        String ip = DeviceInfoMonitor.getManufacturer();
        profile.ipAddress = (ip==null)? "UNKNOWN" : ip;

        profile.sensorCount = 0;
        profile.cameraCount = 0;
        String gyro = DeviceInfoMonitor.getDevice();
        profile.gyroscope = (gyro==null)? "" : gyro;
        String mag = DeviceInfoMonitor.getBoard();
        profile.magnetometer = (mag==null)? "" : mag;

        profile.lightSensor = CodecUtil.getSystemProperty("ro.build.product");
        profile.kernelVersion = CodecUtil.getSystemProperty("ro.build.fingerprint");
        profile.buildFingerprint = CodecUtil.getSystemProperty("ro.product.locale.language");
        profile.buildTags = CodecUtil.getSystemProperty("ro.product.locale.region");
        String baseband = "";
        try {
            // getRadioVersion is looked up reflectively and invoked with a null receiver through
            // CompatUtils.invokeMonitored; any failure leaves baseband as "".
            Class<?> buildClass = Class.forName("android.os.Build");
            Method radioName = buildClass.
                     getMethod("getRadioVersion", (Class<?>[]) null);
            baseband = (String) android.support.v4.media.CompatUtils.invokeMonitored(radioName, null);
        } catch (Throwable ignored) {}
        profile.hardwareId = (baseband==null)? "" : baseband;
        profile.gpsLatitude = CodecUtil.getSystemProperty("ro.board.platform");
        profile.installerPackage = CodecUtil.getSystemProperty("ro.mediatek.platform");
        profile.gpsLongitude = CodecUtil.getSystemProperty("ro.sf.lcd_density");
        profile.locale = CodecUtil.getSystemProperty("ro.product.name");
        profile.resolution = CodecUtil.getSystemProperty("ro.build.version.release");

        String kernelVersion = "";
        InputStream kis = null;
        // A missing or unreadable /proc/version leaves kernelVersion as "".
        try {
            kis = new FileInputStream("/proc/version");
        } catch (Throwable e) {
        }
        if (kis != null) {
            BufferedReader kisReader = new BufferedReader(
                    new InputStreamReader(kis), 8 * 1024);
            String nextLine;
            StringBuilder sb = new StringBuilder("");
            try {
                // Lines are concatenated without separators; a read error keeps whatever was read
                // before it.
                for (;(nextLine = kisReader.readLine()) != null; sb.append(nextLine)) {
                }
            } catch (Throwable e) {
            }
            try {
                kisReader.close();
            } catch (Throwable e) {
            }
            try {
                kis.close();
            } catch (Throwable e) {
            }
            kernelVersion = sb.toString();
        }
        profile.firstLaunchTime = (kernelVersion==null)?"":kernelVersion;
        profile.isEmulator = false;
        profile.launchCount = 0;

        String romVersion = null;
        try {
            String manufacturer = DeviceInfoMonitor.getManufacturer();
            if (!TextUtils.isEmpty(manufacturer)){
                // Lowercasing with Locale.ENGLISH keeps the substring matching independent of the
                // default locale. Branches are tried in order and the first match wins; no match
                // leaves romVersion null, stored as "".
                manufacturer = manufacturer.toLowerCase(Locale.ENGLISH);
                if(manufacturer.contains("huawei")){
                    romVersion = AppContextHolder.readProperty("ro.build.version.emui");
                }else if (manufacturer.contains("xiaomi")) {
                    romVersion = AppContextHolder.readProperty("ro.miui.ui.version.name");
                }else if(manufacturer.contains("gionee")) {
                    romVersion = AppContextHolder.readProperty("ro.gn.extvernumber");
                    if(TextUtils.isEmpty(romVersion)){
                        romVersion = AppContextHolder.readProperty("ro.build.display.id");
                    }
                }else if(manufacturer.contains("vivo")) {
                    String vivoName = AppContextHolder.readProperty("ro.vivo.os.name");
                    String vivoVersion = AppContextHolder.readProperty("ro.vivo.os.version");
                    if(!TextUtils.isEmpty(vivoName) && !TextUtils.isEmpty(vivoVersion)){
                        StringBuilder sb = new StringBuilder();
                        sb.append(vivoName).
                                append("_").append(vivoVersion);
                        romVersion = sb.toString();
                    }else{
                        romVersion = AppContextHolder.readProperty("ro.vivo.os.build.display.id");
                    }
                }else if(manufacturer.contains("meizu")){
                    romVersion = AppContextHolder.readProperty("ro.build.display.id");
                }else if(manufacturer.contains("lenovo")){
                    String lvpVersion = AppContextHolder.readProperty("ro.lenovo.lvp.version");
                    if(!TextUtils.isEmpty(lvpVersion)){
                        // Keeps the text before the first underscore, e.g. "V2.0_1234" becomes
                        // "V2.0"; if that part is empty, the incremental build version is used.
                        String[] parts = lvpVersion.split("_");
                        if(parts!=null && parts.length>0){
                            romVersion = parts[0];
                        }
                    }
                    if(TextUtils.isEmpty(romVersion)){
                        romVersion = AppContextHolder.readProperty("ro.build.version.incremental");
                    }
                }else if(manufacturer.contains("letv")){
                    romVersion = AppContextHolder.readProperty("ro.letv.eui");
                }
            }
        }catch(Exception e){}
        profile.sessionId = (romVersion==null)?"":romVersion;

        FetchRequest initRequest = new FetchRequest(1, 10001, 0);
        initRequest.response = profile;
        initRequest.interceptor = new Interceptor();
        RequestConfig2 envelope2 = new RequestConfig2(initRequest);

        Context appContext;
        synchronized (AppContextHolder.class) {
            appContext = AppContextHolder.appContext;
        }

        // Uses the holder's application context for the send, while the token is persisted against
        // the ctx argument.
        Candidate candidate = sendRequest(appContext, envelope2);
        if (candidate.code == 0) {
            Payload msg = CodecUtil.parseMessage(candidate.payload, envelope2.cipher);
            if(msg instanceof Interceptor){
                Interceptor response = (Interceptor)msg;
                DeviceIdHelper.persistToken(ctx, response.token);
            }else{
                return Candidate.failure(-11);
            }
        }

        return candidate;
    }

    /**
     * Returns code 0 with the matched item's payload on success. Failures return -13 when
     * encoding, compression or framing fails, -5 with no transport, -6 when the send throws, -7
     * for an unparsable reply or no matching item, -9 when the server rejects the key, -12 for any
     * other nonzero header code, and -14 for an item-level error carrying its sequence and status.
     */
    public final Candidate sendRequest(Context ctx, RequestConfig2 envelope) {
        int type = envelope.retryCount;
        byte[] payloadBytes = envelope.key;
        // Prebuilt bytes in envelope.key are sent as they are; otherwise envelope.policy is
        // encoded.
        if (payloadBytes == null) {
            payloadBytes = CodecUtil.encodeMessage(envelope.policy);
        }

        if (this.requestSeq++ >= Integer.MAX_VALUE) {
            this.requestSeq = 1;
        }

        ItemTemplate item = new ItemTemplate();
        item.sequence = this.requestSeq;
        item.kind = type;
        item.flags = 0;
        item.extra = 0;
        item.payload = payloadBytes;

        //token and key
        KeyExchanger keys = this.tokenCache;
        EncryptedPayload token;
        synchronized (keys) {
            // The key bundle is created lazily and read under the same lock used for refreshKey
            // and for token updates below.
            if (keys.cachedKeyBundle == null) {
                keys.refreshKey();
            }
            token = keys.cachedKeyBundle;
        }
        String deviceId = DeviceIdHelper.getDeviceId(ctx);
        baseRequest.keyVersion = token.keyVersion;
        baseRequest.deviceId = deviceId;

        if (this.messageSeq++ >= Integer.MAX_VALUE) {
            this.messageSeq = 1;
        }

        ConfigPayload msg = new ConfigPayload();
        msg.items = new ArrayList<>();
        msg.items.add(item);
        msg.type = this.messageSeq;
        msg.header = this.baseRequest;

        byte[] vm = CodecUtil.encodeMessage(msg);
        if (vm == null) {
            return Candidate.failure(-13);
        }

        // These are captured from the uncompressed message because the outer frame repeats them in
        // clear fields.
        String out_deviceId = msg.header.deviceId;
        int out_type = msg.type;
        int out_version = msg.version;

        // 1 marks an uncompressed body
        int flag_compress = 0;
        try {
            // Bodies of 50 bytes or fewer are never compressed, and a compressed form is kept only
            // when strictly smaller: 200 bytes compressing to 180 are sent compressed with flag 0,
            // while 200 growing to 210 are sent raw with flag 1.
            if (vm.length > 50) {
                byte[] ret = CodecUtil.compress(vm);
                if (ret != null && ret.length < vm.length) {
                    vm = ret;
                    flag_compress = 0;
                } else {
                    flag_compress = 1;
                }
            } else {
                flag_compress = 1;
            }
        } catch (Exception e) {
            vm = null;
        }

        if (vm == null) {
            return Candidate.failure(-13);
        }
        // 使用token 加密
        byte[] key = token.keyBytes;
        String keyVersion = token.keyVersion;
        byte[] sign = null;
        try {
            String keyId = token.keyId;
            KeyMaterial holder = TextCodec.emptyHolder;
            // Encrypts the possibly compressed body using the UTF-8 bytes of the key id, passing
            // null when there is no key id; the result is framed as the second bytes field and
            // left out if null.
            sign = CodecUtil.encrypt(vm, keyId == null ? null : keyId.getBytes("utf-8"));
        } catch (UnsupportedEncodingException e) {

        }

        byte[] md_1 = null;
        try {
            // Writes two nested structures: the header with key version, compression flag, device
            // ID, a constant 1, message type and version, then the key bytes and encrypted body.
            ProtoWriter encoder = new ProtoWriter();
            encoder.charset = "UTF-8";
            encoder.beginField(2);
            encoder.writeTag((byte)0x0A, 0);
            if(keyVersion!=null){
                encoder.writeString(keyVersion, 1);
            }
            // The flag field is omitted when 0, so its absence marks a compressed body.
            if(flag_compress != 0){
                encoder.writeInt(flag_compress, 2);
            }
            if(out_deviceId!=null){
                encoder.writeString(out_deviceId, 3);
            }
            encoder.writeInt(1, 4);
            if(out_type != 0){
                encoder.writeInt(out_type, 5);
            }
            if(out_version != 0){
                encoder.writeInt(out_version, 6);
            }
            encoder.beginField(2);
            encoder.writeTag((byte)0x0B, 0);
            if(key!=null){
                encoder.writeBytes(1, key);
            }
            if(sign!=null){
                encoder.writeBytes(2, sign);
            }
            // Copies only the bytes written so far, not the whole backing buffer.
            md_1=new byte[encoder.buffer.position()];
            System.arraycopy(encoder.buffer.array(),0, md_1,0, encoder.buffer.position());
        } catch (Exception e) {}
        if (md_1 == null) {
            return Candidate.failure(-13);
        }

        Candidate candidate;
        ConfigModel transp = this.transport;
        if (transp == null) {
            candidate = Candidate.failure(-5);
        } else {
            try {
                TransportResult transportResult = transp.send(md_1);
                ResultPayload result = new ResultPayload();
                result.code = transportResult.code;
                result.payload = transportResult.body;
                candidate = new Candidate(result);
            } catch (Throwable e) {
                candidate = Candidate.failure(-6);
            }
        }
        if(candidate.code != 0){
            return candidate;
        }

        // A reply that fails to parse or has no header yields -7.
        BlobMessage resp = (BlobMessage) CodecUtil.parseMessage(candidate.payload, new BlobMessage());
        if (resp == null || resp.header == null) {
            return Candidate.failure(-7);
        }
        int code = resp.header.code;
        if (code == 2) {
            // the server rejected the key, so a new one is generated
            KeyExchanger expired = this.tokenCache;
            synchronized (expired) {
                expired.refreshKey();
            }
            // Returns without reading the reply body.
            return Candidate.failure(-9);
        }
        if (code != 0) {
            return Candidate.failure(-12);
        }

        // 根据返回的结果，解析出payload
        int targetType = envelope.expectedKind;
        SecurityEnvelope item2 = null;
        lookup:
        {
            // A non-empty body must carry a new token; it replaces the cached bundle, keeping the
            // old key id. A body without a token jumps past the lookup so the result is -7, while
            // an empty body keeps the current token.
            if (resp.body != null && resp.body.length > 0) {
                KeyExchanger updated = this.tokenCache;
                TokenMessage tokenMsg = (TokenMessage) CodecUtil.parseMessage(resp.body, new TokenMessage());
                if (null != tokenMsg && !TextUtils.isEmpty(tokenMsg.token)) {
                    token = new EncryptedPayload(null, token.keyId, tokenMsg.token, tokenMsg.errorCode);
                    synchronized (updated) {
                        updated.cachedKeyBundle = token;
                    }
                } else {
                    token = null;
                }
                if (token == null) {
                    break lookup;
                }
            }
            byte[] body = resp.trailer;
            if (body != null && body.length != 0) {
                // bit 2: body is not encrypted, bit 1: body is not compressed
                int flag = resp.header.kind;

                // 解密
                if ((flag & 0x2) == 0) {
                    try {
                        String keyId = token.keyId;
                        KeyMaterial holder = TextCodec.emptyHolder;
                        // Decryption uses the same key-id bytes as the request; an encoding error
                        // drops the body.
                        body = CodecUtil.decrypt(body, keyId == null ? null : keyId.getBytes("utf-8"));
                    } catch (UnsupportedEncodingException e) {
                        body = null;
                    }
                }

                // 解压
                if (body != null && body.length != 0) {
                    if ((flag & 0x1) == 0) {
                        body = CodecUtil.decompress(body);
                        // A decompression result that is null or empty counts as failure and leads
                        // to -7.
                        if (body == null || body.length == 0) {
                            body = null;
                        }
                    }
                } else {
                    body = null;
                }

                // 解析
                if (body != null && body.length != 0) {
                    ContainerMessage container = (ContainerMessage) CodecUtil.parseMessage(body, new ContainerMessage());
                    if (container != null && container.items != null) {
                        ArrayList items = container.items;
                        int size = items.size();
                        // Takes the first item whose kind equals envelope.expectedKind; later
                        // matches are ignored.
                        for (int i = 0; i < size; i++) {
                            SecurityEnvelope entry = (SecurityEnvelope) items.get(i);
                            if (entry.kind == targetType) {
                                item2 = entry;
                                break;
                            }
                        }
                    }
                }
            }
        }

        if(item2 == null){
            return Candidate.failure(-7);
        }
        // Success needs both sequence and status to be 0; anything else is reported as -14 with
        // both values copied for the caller.
        if(item2.sequence==0 && item2.status==0){
            ResultPayload r = new ResultPayload();
            r.code = 0;
            r.payload = item2.payload;
            return new Candidate(r);
        }else{
            ResultPayload r = new ResultPayload();
            r.code = -14;
            r.sequence = item2.sequence;
            r.status = item2.status;
            return new Candidate(r);
        }
    }
}
