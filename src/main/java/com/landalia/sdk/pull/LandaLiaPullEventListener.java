/*
 * Groups the callback types and the delay record used when playing and publishing streams.
 * IPlayerListener reports playback state, errors and message-channel data. IPublisherListener
 * reports publishing state and errors, and PlayerDelayInfo holds separate delay components. Only
 * the state, error and player channel-receive callbacks must be implemented; every other callback
 * defaults to an empty body.
 */
package com.landalia.sdk.pull;

import com.landalia.sdk.CaptureMediaStatistics;
import com.landalia.sdk.MediaDefine;
import com.landalia.sdk.PlayMediaStatistics;

public class LandaLiaPullEventListener {

    /**
     * Every field is a public int that starts at 0 until filled in.
     */
    public static class PlayerDelayInfo {
        public int fullDelay;//全链路延迟
        public int player2serverDelay;//当前player与服务器的延迟
        public int publisher2serverDelay;//发布者与服务器的延迟
        public int playerCompleteFrameDelay;//播放端收包到出完整帧的耗时
        public int playerDecodeDelay;//播放端从出帧到解码完成的耗时
        public int publisherProcessDelay;//发布端从收到原始包到编码打包完成的耗时
    }

    public interface IPlayerListener  {
        void OnPlayerState(MediaDefine.PlayStreamState playState);
        void OnPlayerError(MediaDefine.PullStreamError type, int nExtra, MediaDefine.ErrorType errorType);

        default void OnPlayerMsgChannelReady(int channel_id) {
        }

        /**
         * This one is abstract, unlike OnPlayerMsgChannelReady, so every player listener must
         * handle incoming channel data.
         */
        void OnPlayerMsgChannelRecv(String channel, byte[] msg, int len);

        default void OnPlayerStaticInfo(PlayMediaStatistics staticInfo){

        }

        default void OnVideoRendedFrame(long pts){

        }

        default void OnVideoResolutionChanged(int width, int height) {

        }

        default void OnNetStateInfo(MediaDefine.NetSateInfo netSateInfo){

        };

    }

    public interface IPublisherListener {
        void OnPublisherState(MediaDefine.PublishStreamState publishState);
        /**
         * The error is a raw int here, whereas the player side uses MediaDefine.PullStreamError.
         */
        void OnPublisherError(int error, MediaDefine.ErrorType errorType);
        default void OnPublisherStaticInfo(CaptureMediaStatistics staticInfo){

        }

        default void OnPublisherNetworkState(MediaDefine.PublishNetworkState state) {
        }

        default void OnPublisherRealTimeVolumeLevelUpdated(int level) {
        }

        default void OnPublishRtpHandler(long handle) {
        }

        default void OnPublishMsgChannelReady(boolean ready) {
        }

        default void OnPublishMsgChannelRecv(String channel, byte[] msg) {
        }
    }
}
