package com.landalia.sdk;

/**
 * 跨域媒体 SEI 消息管理器
 */
public class SeiManager {

    public class SeiInfos
    {
        public int fullDelay;
        public int clientDelay;
        public int cdnDelay;
        public int serverDelay;
        public int recvframeDelay;
        public int wait2decodeDelay;
        public int decodeDelay;
    }

    /** SEI 管理器对象的内部实例标识 */
    public long mInstance;

    public SeiManager() {
       init();
    }

    /**
     @获取 SEI 延时信息
     @参数 sei SEI 消息
     @返回 native 计算得到的延时数组
     @备注 
          - native 返回空时返回 null
    */
    public int[] getFullDelay(MediaDefine.SeiInfo sei) {
        // A null or empty native result returns null. Otherwise the array must hold at least 7
        // entries, or indexing below throws.
        int[] sei_delays = getSeiFullDelay(sei);
        if (sei_delays == null || sei_delays.length == 0) {
            return null;
        }
        // The SeiInfos built here is not returned. Callers read the raw array in the same index
        // order: index 0 is the full delay, up to 6 for decode.
        SeiInfos infos = new SeiInfos();
        infos.fullDelay = sei_delays[0];
        infos.clientDelay = sei_delays[1];
        infos.cdnDelay = sei_delays[2];
        infos.serverDelay = sei_delays[3];
        infos.recvframeDelay = sei_delays[4];
        infos.wait2decodeDelay = sei_delays[5];
        infos.decodeDelay = sei_delays[6];

        // The returned array is the native result itself, not a copy.
        return sei_delays;
    }

    /**
     @获取待发送的 SEI 信息
     @参数 stream_name 流名称
    */
    public byte[] getSendInfo(String stream_name) {
        return getSeiSendInfo(stream_name);
    }

    public native int init();

    public native byte[] getSeiSendInfo(String stream_name);

    // 计算延时信息，返回数组的顺序与 SeiInfos 字段的赋值顺序一致
    public native int[] getSeiFullDelay(MediaDefine.SeiInfo sei);

}
