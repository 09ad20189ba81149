/*
 * Runs one of several small jobs chosen by an opcode. Each instance carries an int and a target
 * object. run() casts the target to the type its opcode expects and hands it the int as a
 * priority, result code, flags, state or index. Opcodes 0 and 4 belong to the one-tap share flow:
 * 0 cancels a share through a raw binder call on the delegate's bound service, and 4 reports a
 * share result to the plugin. The other opcodes forward the int to audio, sampling, React Native,
 * Flutter, player and analytics code.
 */
package onetap.share;

import bridge.IntStateUpdater;

import session.SessionHolder;

import sampling.SampleListener;

import app.task2.ObneNoPlugin;
import app.task2.ShareIntention;

import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;
import android.view.View;

import audio.FocusRequestHolder;

import app.obneno.OneTapCallbackStub;
import app.obneno.IOneTapService;
import app.obneno.OneTapServiceProxy;

import state.LogTags;
import state.StateHandler;
import state.ViewRegistry;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.jstasks.HeadlessJsTaskContext;
import com.facebook.react.runtime.ReactHostImpl;
import com.facebook.react.uimanager.ReactRoot;
import com.facebook.react.uimanager.ViewManagerRegistry;
import com.facebook.react.views.debuggingoverlay.DebuggingOverlay;
import com.tencent.qmethod.pandoraex.monitor.u_2;

import androidx.media3.common.util.Assertions;

import player.ButtonId;
import player.EntryInfo;
import player.PlayerSession;

import analytics.PlaybackEventCollector;
import analytics.EventFactory;

import tasks.IndexedTask;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

import channels.NotificationStyle;

import io.flutter.plugin.common.MethodChannel;

/**
 * All three fields are final, and a target whose type doesn't match its opcode's cast makes run()
 * throw ClassCastException.
 */
public final class DispatchTask implements Runnable {
    public final int opcode;
    public final int arg;
    public final Object target;

    public DispatchTask(int arg, Object target, int opcode) {
        this.opcode = opcode;
        this.arg = arg;
        this.target = target;
    }

    /**
     * This constructor always yields opcode 9, so run() treats prompter as a ButtonId and
     * noInputEventCode as an index into its entries.
     */
    public DispatchTask(ButtonId prompter, int noInputEventCode, boolean finishWithResult) {
        this.opcode = 9;
        this.target = prompter;
        this.arg = noInputEventCode;
    }

    /**
     * Fills the same fields as the first constructor; only the parameter order differs, so either
     * (int, Object) or (Object, int) order builds the same task.
     */
    public DispatchTask(Object target, int arg, int opcode) {
        this.opcode = opcode;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (opcode) {
            // Opcode 2: arg is an Android thread priority. It is applied to the current thread
            // before the wrapped Runnable runs, and it is not restored afterwards, so it stays on
            // that thread.
            case 2 -> {
                Runnable task = (Runnable) target;
                android.os.Process.setThreadPriority(this.arg);
                task.run();
            }
            case 1 -> ((SampleListener) target).onSample(this.arg);

            case 3 -> {
                FocusRequestHolder audioManager = (FocusRequestHolder) target;
                audioManager.listener.onAudioFocusChange(this.arg);
            }
            // Opcode 4: arg is the service's result code. An error is posted only when the code is
            // non-zero and the intention's generation still equals the plugin's session counter.
            // For example, generation 3 with counter 3 and code 5 posts an error, while counter 4
            // or code 0 only logs.
            case 4 -> {
                final OneTapCallbackStub context = (OneTapCallbackStub) target;
                ShareIntention intention = context.delegate.resultHolder;
                // With no holder there is nothing to match the result against, so the result is
                // dropped without a log.
                if (intention != null) {
                    int generation = intention.number;
                    ObneNoPlugin delegate = (ObneNoPlugin) intention.state;
                    int generation2 = delegate.sessionCounter.get();
                    Log.i("ObneNoPlugin", "onOneTapResult code=" + this.arg + " generation=" + generation + " currentGeneration=" + generation2);
                    if (generation == delegate.sessionCounter.get() && this.arg != 0) {
                        delegate.postError("onOneTapResult code=" + this.arg + " generation=" + generation);
                    }
                }
            }
            // Opcode 0: cancels a share, sending arg as the one int argument. It needs an
            // activated delegate and a bound service; otherwise it only logs.
            case 0 -> {
                final ObneNoDelegate delegate = (ObneNoDelegate) target;
                if (!delegate.activated) {
                    Log.e("ObneNo-Delegate", "cancelShare: not activated");
                } else {
                    final IOneTapService service = delegate.service;
                    if (service == null) {
                        Log.e("ObneNo-Delegate", "cancelShare: service not bound");
                    } else {
                        try {
                            final OneTapServiceProxy proxy = (OneTapServiceProxy) service;
                            // binder transaction 4 of the one-tap interface cancels the share
                            Parcel data = Parcel.obtain();
                            Parcel reply = Parcel.obtain();
                            int ret;
                            try {
                                u_2.e("com.telsator.android.onetapsharesdk.IMTAOneTapInterface", data);
                                data.writeInt(this.arg);
                                u_2.a(proxy.binder, 4, data, reply, 0);
                                reply.readException();
                                ret = reply.readInt();
                            } catch (Throwable e) {
                                u_2.d(reply);
                                u_2.d(data);
                                throw e;
                            }
                            // This point is reached only after a full reply: the parcels are
                            // recycled and then taken out of the static set u_2.a.
                            reply.recycle();
                            HashSet trackedParcels = u_2.a;
                            trackedParcels.remove(reply);
                            data.recycle();
                            trackedParcels.remove(data);
                            // A non-zero reply value means the service refused the cancel; it is
                            // logged and not retried.
                            if (ret != 0) {
                                Log.e("ObneNo-Delegate", "cancelShare: failed, ret=" + ret);
                            }
                        } catch (RemoteException e) {
                            Log.e("ObneNo-Delegate", "cancelShare: RemoteException, e: " + e.getMessage());
                        }
                    }
                }
            }
            // Any opcode not listed, including negative values or values above 11, treats the
            // target as a DebuggingOverlay.
            default -> DebuggingOverlay.a((DebuggingOverlay) target, this.arg);

            // Opcodes 5 to 8 pass arg and target straight to static helpers of the React Native
            // classes named in each cast.
            case 8 -> ViewManagerRegistry.a(this.arg, (ArrayList) target);

            case 6 -> HeadlessJsTaskContext.a((HeadlessJsTaskContext) target, this.arg);

            case 7 -> ReactHostImpl.i((WeakReference) target, this.arg);

            case 5 -> ReactInstanceManager.e(this.arg, (ReactRoot) target);

            // Opcode 10: arg holds legacy system UI visibility flags, and only the FULLSCREEN bit
            // (value 4) counts. Flags 0 or 2 report true, flags 4 or 6 report false, and the call
            // passes no result callback.
            case 10 -> {
                int systemUiFlags = this.arg;
                final io.flutter.plugin.platform.e_2 plugin = (io.flutter.plugin.platform.e_2) target;
                final NotificationStyle platformChannel = (NotificationStyle) plugin.b.g;
                boolean systemBarsVisible = (systemUiFlags & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0;
                if (systemBarsVisible) {
                    MethodChannel systemChromeChannel = platformChannel.methodChannel;
                    systemChromeChannel.invokeMethod("SystemChrome.systemUIChange", Arrays.asList(new Boolean[]{true}), null);
                } else {
                    MethodChannel systemChromeChannel = platformChannel.methodChannel;
                    systemChromeChannel.invokeMethod("SystemChrome.systemUIChange", Arrays.asList(new Boolean[]{false}), null);
                }
            }
            // Opcode 11: arg becomes the handler's new state. checkState throws
            // IllegalStateException unless this runs on the handler's own looper. The
            // pending-update count is raised before the updater task is posted, and the state is
            // set last.
            case 11 -> {
                final PlayerSession playerSession = ((SessionHolder) target).session;
                String tag = LogTags.tag;
                StateHandler stateHandler = playerSession.player.stateHandler;
                IntStateUpdater updater = new IntStateUpdater(this.arg, 3);
                // must run on the handler's own looper
                Assertions.checkState(Looper.myLooper() == ((ViewRegistry) stateHandler.handlerWrapper).handler.getLooper());
                stateHandler.pendingUpdates++;
                stateHandler.post(new IndexedTask(24, stateHandler, updater));
                Integer previousState = (Integer) stateHandler.state;
                stateHandler.setState(this.arg);
            }
            // Opcode 9: arg indexes prompter.entries, so it must be in bounds and that entry's
            // payload must be an EntryInfo. The event goes out with id 1033, stamped with the
            // collector's current time.
            case 9 -> {
                ButtonId prompter = (ButtonId) target;
                final PlaybackEventCollector loadInfoCollector = prompter.analyticsCollector;
                final int bitrateEntryDesiredMbps = ((EntryInfo) prompter.entries[this.arg].payload).code;
                EventFactory loadInfoFinishedParams = new EventFactory(12);
                loadInfoCollector.sendEvent(loadInfoCollector.currentEventTime(), 1033, loadInfoFinishedParams);
            }
        }
    }

}
