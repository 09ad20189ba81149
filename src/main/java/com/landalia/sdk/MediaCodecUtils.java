/*
 * Searches the device's codec list for an H.264 (video/avc) codec that passes color-format and
 * hardware checks, and records whether the chosen encoder accepts surface input.
 * isSupportHardwareMediaCodec drives the flow: findCodecForType walks the codecs in list order and
 * returns the first whose direction matches and that isSupportedCodec accepts. For encoders it
 * then looks for COLOR_FormatSurface and sets the flag that isEncoderSupportSurfaceColorFmt
 * reports. Encoders count as hardware by name prefix; decoders count as hardware by the platform's
 * flag from API 29 (Q), or below it by not matching a software prefix. The static flags are only
 * ever set to true, so a positive result persists.
 */
package com.landalia.sdk;

import android.annotation.TargetApi;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Build;

public class MediaCodecUtils {
    private static final String TAG = "MediaCodecUtil ";
    static final String H264_MIME_TYPE = "video/avc";
    // Prefixes of software-only codecs.
    static final String[] SOFTWARE_IMPLEMENTATION_PREFIXES = {
            "OMX.google.",
            "OMX.SEC.",
            "c2.android"};


    private static final boolean FORCE_MEDIACODEC = false;
    //硬编加白设备
    static final String[] HARDWARE_ADDITION_IMPLEMENTATION_PREFIXES = {
            "OMX.Nvidia.H264.",
            "OMX.ittiam.video.",
            "OMX.SEC.avc.",
            "OMX.IMG.MSVDX.",
            "OMX.k3.video.",
            "OMX.hisi.",
            "OMX.TI.DUCATI1.",
            "OMX.MTK",
            "OMX.LG.decoder."
    };
    /**
     * An encoder must list flexible YUV 4:2:0 input, or isSupportedCodec rejects it.
     */
    static final int[] ENCODER_COLOR_FORMATS = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420Flexible,
    };
    static final int[] DECODER_COLOR_FORMATS = {
            MediaCodecInfo.CodecCapabilities.COLOR_FormatYUV420SemiPlanar
    };

    /**
     * Filled by a static call during class initialization; it holds only COLOR_FormatSurface, the
     * format that marks input through a Surface.
     */
    static final int[] TEXTURE_COLOR_FORMATS = getTextureColorFormats();
    static final int COLOR_QCOM_FORMATYUV420PackedSemiPlanar32m = 0x7FA30C04;
    static final int COLOR_QCOM_FORMATYVU420PackedSemiPlanar16m4ka = 0x7FA30C02;
    static final int COLOR_QCOM_FORMATYVU420PackedSemiPlanar32m4ka = 0x7FA30C01;
    static final int COLOR_QCOM_FORMATYVU420PackedSemiPlanar64x32Tile2m8ka = 0x7FA30C03;

    /**
     * Together with EXYNOS_PREFIX, a name with this prefix is accepted directly as an H.264
     * hardware encoder in isHardwareSupportedInCurrentSdkH264.
     */
    static final String QCOM_PREFIX = "OMX.qcom.";
    static final String EXYNOS_PREFIX = "OMX.Exynos.";
    static final String INTEL_PREFIX = "OMX.Intel.";
    static final String MTK_PREFIX = "OMX.MTK.";
    static final String NVIDIA_PREFIX = "OMX.Nvidia.";
    static final String HISI_PREFIX = "OMX.hisi.";
    /**
     * Becomes true after the first printDecodecLists call, so later calls skip printing.
     */
    private static boolean sPrinted = false;
    /**
     * Written only by isSupportHardwareMediaCodec when probing encoders, and only ever to true.
     */
    private static boolean sIsEncoderSupportSurfaceMode = false;

    public static boolean isEncoderSupportSurfaceColorFmt() {
        return sIsEncoderSupportSurfaceMode;
    }

    /**
     * Returns false only when no matching codec exists. For an encoder it still returns true when
     * surface input is missing, leaving that case to the surface flag.
     */
    public static boolean isSupportHardwareMediaCodec(boolean is_encoder) {
        int sdKVersion = Build.VERSION.SDK_INT;

        // All later steps read capabilities from the codec found here, so a null result must end
        // the method before them.
        MediaCodecInfo matchinfo = MediaCodecUtils.findCodecForType(MediaCodecUtils.H264_MIME_TYPE, is_encoder);
        if (null == matchinfo) {
            LandaLiaLog.error(TAG + "isSupportHardwareMediaCodec not find support mediacodec");
            return false;
        }
        getCodecLists();

        MediaCodecUtils.getALlSupportFormat(matchinfo);

        //check encode
        if (is_encoder) {
            MediaCodecInfo.CodecCapabilities capabilities = matchinfo.getCapabilitiesForType(MediaCodecUtils.H264_MIME_TYPE);
            // selectColorFormat against the single surface format, so a non-null result means the
            // encoder lists COLOR_FormatSurface.
            Integer fmt = MediaCodecUtils.selectColorFormat(MediaCodecUtils.TEXTURE_COLOR_FORMATS, capabilities);
            if (null != fmt) {
                sIsEncoderSupportSurfaceMode = true;
            } else {
                LandaLiaLog.error(TAG + "texture color fmt not support");
            }
        }
        String canonicalName;
        // getCanonicalName exists only from API 29 (Q), so older devices log a placeholder
        // instead.
        if (sdKVersion >= Build.VERSION_CODES.Q) {
            canonicalName = matchinfo.getCanonicalName();
        } else {
            canonicalName = "unknow";
        }
        LandaLiaLog.info(TAG + "MediaCodecInfo name is:" + matchinfo.getName()
                + " getCanonicalName:" + canonicalName
                + " isEncoder:" + is_encoder);
        return true;
    }

    static private void getCodecLists() {
        // ALL_CODECS also lists codecs left out of the legacy getCodecCount index used by
        // findCodecForType, so this log may show more codecs than the search sees.
        MediaCodecList m = new MediaCodecList(MediaCodecList.ALL_CODECS);
        MediaCodecInfo[] lmf = m.getCodecInfos();
        for (int i = 0; i < lmf.length; i++) {
            LandaLiaLog.verbose(TAG + " getCodecLists all codec == " + lmf[i].getName() + " isEncoder= " + lmf[i].isEncoder());
        }
    }

    static private void getALlSupportFormat(MediaCodecInfo info) {
        MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(MediaCodecUtils.H264_MIME_TYPE);
        int[] formats = capabilities.colorFormats;
        for (int i = 0; i < formats.length; i++) {
            // Formats are printed in hexadecimal, for example a format value of 21 is logged as
            // 15.
            LandaLiaLog.verbose(TAG + " support color formats == " + String.format("%x", formats[i]));
        }
    }


    /**
     * Exact, case-sensitive match against each MIME type the codec lists; a codec listing no types
     * gives false.
     */
    public static boolean codecSupportsType(MediaCodecInfo info, String mime_type) {
        for (String type : info.getSupportedTypes()) {
            if (mime_type.equals(type)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The first match in list order wins, so the result depends on the device's codec ordering;
     * null means no codec of the requested direction passed isSupportedCodec.
     */
    public static MediaCodecInfo findCodecForType(String type, boolean isEncoder) {
        LandaLiaLog.info(TAG + "findCodecForType mime_type is:" + type + " is_encoder:" + isEncoder);
        int numCodecs = MediaCodecList.getCodecCount();
        for (int i = 0; i < numCodecs; i++) {
            MediaCodecInfo info = null;
            // getCodecInfoAt throws IllegalArgumentException for a bad index; the error is logged
            // and that slot is skipped rather than ending the search.
            try {
                info = MediaCodecList.getCodecInfoAt(i);
            } catch (IllegalArgumentException e) {
                LandaLiaLog.error(TAG + "Cannot retrieve encoder codec info" + e);
            }
            if (info == null) {
                continue;
            }

            // Skip decoders or encoders.
            if (isEncoder != info.isEncoder()) {
                continue;
            }
            if (isSupportedCodec(info, type, isEncoder)) {
                return info;
            }
        }
        return null;
    }

    /**
     * Checks run in order: the codec lists the MIME type, an encoder offers flexible YUV input,
     * then the H.264 hardware rule by direction. Any type other than video/avc ends with false
     * even after passing the earlier checks.
     */
    public static boolean isSupportedCodec(MediaCodecInfo info, String type, boolean isEncoder) {
        if (!codecSupportsType(info, type)) {
            return false;
        }
        if (isEncoder) {
            int[] colorFormats = isEncoder ? ENCODER_COLOR_FORMATS : DECODER_COLOR_FORMATS;
            MediaCodecInfo.CodecCapabilities capabilities =
                    info.getCapabilitiesForType(type);
            Integer selectFmt = selectColorFormat(colorFormats, capabilities);
            if (null == selectFmt) {
                LandaLiaLog.error(TAG + "isSupportedCodec selectColorFormat not support\"");
                return false;
            }
        }

        // Encoders are judged by name prefix only; decoders are judged by the platform flag or the
        // software-prefix list.
        if (H264_MIME_TYPE.equals(type)) {
            if (isEncoder) {
                if (!isHardwareSupportedInCurrentSdkH264(info)) {
                    LandaLiaLog.error(TAG + "isSupportedCodec isHardwareSupportedInCurrentSdkH264 not support");
                    return false;
                }
            } else {
                if (!isHardwareAccelerated(info)) {
                    LandaLiaLog.error(TAG + "isSupportedCodec isHardwareAccelerated not support");
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Logs decoder names only, and only on the first call, since sPrinted stays true afterwards.
     */
    public static void printDecodecLists() {
        if (!sPrinted) {
            MediaCodecList m = new MediaCodecList(MediaCodecList.ALL_CODECS);
            MediaCodecInfo[] lmf = m.getCodecInfos();
            for (int i = 0; i < lmf.length; i++) {
                MediaCodecInfo cat = lmf[i];
                if (!cat.isEncoder()) {
                    LandaLiaLog.info(TAG + " codeclist == " + cat.getName());
                }
            }
        }
        sPrinted = true;
    }

    /**
     * The outer loop over the wanted formats sets priority: the first wanted format that the codec
     * lists is returned, not the codec's own first entry. For example, wanted {A, B} against codec
     * {B, A} returns A; null is returned when nothing matches.
     */
    public static Integer selectColorFormat(int[] supportedColorFormats, MediaCodecInfo.CodecCapabilities capabilities) {
        for (int supportedColorFormat : supportedColorFormats) {
            for (int codecColorFormat : capabilities.colorFormats) {
                if (codecColorFormat == supportedColorFormat) {
                    LandaLiaLog.info(TAG + " selectColorFormat is" + codecColorFormat);
                    return codecColorFormat;
                }
            }
        }
        return null;
    }

    static private int[] getTextureColorFormats() {
        return new int[]{
                MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface,
        };
    }

    private static boolean isMediaCodecBlackList()
    {
        return false;
    }

    /**
     * From API 29 (Q) the platform flag decides; below it, a codec counts as hardware when its
     * name starts with none of the software prefixes.
     */
    static private boolean isHardwareAccelerated(MediaCodecInfo info) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return isHardwareAcceleratedQOrHigher(info);
        }
        return !isSoftwareOnly(info);
    }

    static private boolean isSoftwareOnly(MediaCodecInfo info) {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            return isSoftwareOnlyQOrHigher(info);
        }
        String name = info.getName();
        // Prefix match on the codec name, so any name starting with OMX.google. is treated as
        // software only.
        for (String prefix : SOFTWARE_IMPLEMENTATION_PREFIXES) {
            if (name.startsWith(prefix)) {
                LandaLiaLog.error(TAG + "isSoftwareOnly only support soft codec codecname" + name);
                return true;
            }
        }
        return false;
    }

    /**
     * The Q-only platform call must be reached only after an SDK_INT check, as
     * isHardwareAccelerated and isSoftwareOnly do.
     */
    @TargetApi(Build.VERSION_CODES.Q)
    private static boolean isSoftwareOnlyQOrHigher(MediaCodecInfo info) {
        return info.isSoftwareOnly();
    }

    @TargetApi(Build.VERSION_CODES.Q)
    private static boolean isHardwareAcceleratedQOrHigher(MediaCodecInfo info) {
        return info.isHardwareAccelerated();
    }

    /**
     * A name starting with any prefix in HARDWARE_ADDITION_IMPLEMENTATION_PREFIXES counts as an
     * allowed hardware encoder.
     */
    private static boolean isHardwareSupportAdditonH264(String codecName) {
        for (String blackListedPrefix : HARDWARE_ADDITION_IMPLEMENTATION_PREFIXES) {
            if (codecName.startsWith(blackListedPrefix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Passes only names starting with QCOM_PREFIX, EXYNOS_PREFIX or an entry of the addition list;
     * a name starting with OMX.google., which matches none of them, fails.
     */
    public static boolean isHardwareSupportedInCurrentSdkH264(MediaCodecInfo info) {
        if (isMediaCodecBlackList()) {
            LandaLiaLog.error(TAG + "isHardwareSupportedInCurrentSdkH264 isMediaCodecBlackList not support");
            return false;
        }

        String name = info.getName();
        if (name.startsWith(QCOM_PREFIX) || name.startsWith(EXYNOS_PREFIX) || isHardwareSupportAdditonH264(name) ) {
            return true;
        }

        return false;
    }
}
