/*
 * Flow that collects source through a TextDecodingCollector wrapping the downstream collector
 * together with charset, decoder holder and channel. kind is forwarded to that collector; both
 * branches otherwise match.
 */
package app.text;

import state.StateFlowWrapper;

import flow.FlowCollector;
import flow.StateFlow;

import content.ByteReadChannelHolder;

import core.UnitValue;

import io.ktor.utils.io.p;

import coroutines.Continuation;

import intrinsics.CoroutineSingletons;

import java.nio.charset.Charset;

public final class TextDecodingFlow implements StateFlow {
    public final int kind;
    public final Charset charset;
    public final p channel;
    public final ByteReadChannelHolder decoder;
    public final StateFlowWrapper source;

    public TextDecodingFlow(StateFlowWrapper stateFlowWrapper, Charset charset2, ByteReadChannelHolder holder, p byteChannel, int i) {
        this.kind = i;
        this.source = stateFlowWrapper;
        this.charset = charset2;
        this.decoder = holder;
        this.channel = byteChannel;
    }

    @Override
    public final Object collect(FlowCollector flowCollector, Continuation continuation) {
        int i = this.kind;
        Charset charset2 = this.charset;
        ByteReadChannelHolder holder = this.decoder;
        p byteChannel = this.channel;
        StateFlowWrapper wrapper = this.source;
        Object obj = null;
        // A nonzero kind gives the collector kind 1, so values such as 2 are normalised to 1.
        if (i != 0) {
            Object collect = wrapper.collect(new TextDecodingCollector(flowCollector, charset2, holder, byteChannel, 1), continuation);
            // COROUTINE_SUSPENDED is passed up as is, so the caller suspends too. Any other
            // outcome means source finished, and Unit is returned instead of its value.
            if (collect != CoroutineSingletons.COROUTINE_SUSPENDED) {
                obj = UnitValue.INSTANCE;
            }
            return collect == CoroutineSingletons.COROUTINE_SUSPENDED ? collect : obj;
        }
        Object collect2 = wrapper.collect(new TextDecodingCollector(flowCollector, charset2, holder, byteChannel, 0), continuation);
        if (collect2 != CoroutineSingletons.COROUTINE_SUSPENDED) {
            obj = UnitValue.INSTANCE;
        }
        return collect2 == CoroutineSingletons.COROUTINE_SUSPENDED ? collect2 : obj;
    }
}
