/*
 * A BindAction whose invoke returns a value chosen by kind. The possible values include the shared
 * JniInterface flag, new holder objects and executors, a main-thread Handler, a compiled pattern,
 * serializer singletons, a descriptor built for kotlin.Unit, and results from library factory
 * methods. Kinds 4, 5, 6, 8 and 9 create a new single-thread executor on every call, so the caller
 * owns each one and must shut it down. The extra constructors fix kind at 13 and 17.
 */
package app.qq;

import android.os.Handler;
import android.os.Looper;

import androidx.camera.core.internal.compat.quirk.BackportedFixQuirk;

import app.base.ModeHolder;
import app.channel.ChannelInvoker;
import app.collect.ArrayUtils;
import app.collect.EmptyCollection;
import app.config.ConfigOptions;
import app.config.ConfigSource;
import app.func.BindAction;
import app.jsonelement.ArraySerializer;
import app.jsonelement.ElementSerializer;
import app.jsonelement.NullSerializer;
import app.jsonelement.ObjectSerializer;
import app.jsonelement.PrimitiveSerializer;
import app.lang.Lazy2;
import app.lang.UnitValue;
import app.pool.PoolState;
import app.recording.RecordingSession;
import app.serial.BuiltDescriptor;
import app.serial.DescriptorBuilder;
import app.serial.DescriptorKind;
import app.serial.ElementDescriptor;
import app.state.StateStore;
import app.strings.StringUtils;
import app.task3.TaskHolder;

import com.melsatra.insta360micsdk.firmware.QueryResponseData;
import com.melsatra.insta360micsdk.internal.ec_2;
import com.facebook.react.uimanager.ReactYogaConfigProvider;
import com.facebook.react.uimanager.YogaNodePool;
import com.evlenia.sdk.onekeylogin.OneKeyLoginSDK;
import com.tencent.open.web.security.JniInterface;
import com.tencent.callenia.app.ExternalLaunchHelper;

import java.util.concurrent.Executors;
import java.util.regex.Pattern;

/** The kind selects which value {@link #invoke()} produces. */
public final class ServiceFactory implements BindAction {
    /**
     * Kind is fixed at construction and picks the branch of invoke on every call.
     */
    public final int kind;

    public ServiceFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        int kind = this.kind;
        UnitValue unit = UnitValue.INSTANCE;
        // Any kind not listed below, including negatives and values above 28, takes the default
        // branch.
        switch (kind) {
            case 0:
                // Returns the current shared flag, which kind 1 sets to true.
                return JniInterface.isJniOk;
            case 1:
                JniInterface.isJniOk = true;
                return unit;
            case 2:
                return new ModeHolder(0);
            case 3:
                return new TaskHolder();
            case 4:
                // A fresh executor is created on each call; none is cached here.
                return Executors.newSingleThreadExecutor();
            case 5:
                return Executors.newSingleThreadExecutor();
            case 6:
                return Executors.newSingleThreadExecutor();
            case 7:
                // The Handler is bound to the main looper, so work posted to it runs on the main
                // thread.
                return new Handler(Looper.getMainLooper());
            case 8:
                return Executors.newSingleThreadExecutor();
            case 9:
                return Executors.newSingleThreadExecutor();
            case 10:
                return unit;
            case 11:
                return new PoolState();
            case 12:
                // Matches any single hyphen, slash or space, so splitting "a-b/c d" gives a, b, c
                // and d.
                return Pattern.compile("[-/ ]");
            case 13:
                return EmptyCollection.INSTANCE;
            case 14:
                return QueryResponseData._childSerializers$_anonymous_();
            case 15:
                return ec_2.b();
            case 16:
                return 33554432;
            case 17:
                {
                    DescriptorKind objectKind = DescriptorKind.objectKind;
                    ElementDescriptor[] typeParameters = new ElementDescriptor[0];
                    // A blank name or a class kind is rejected with IllegalArgumentException
                    // before anything is built.
                    if (StringUtils.isBlank("kotlin.Unit")) {
                        throw new IllegalArgumentException("Blank serial names are prohibited");
                    }
                    if (objectKind.equals(DescriptorKind.classKind)) {
                        throw new IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead");
                    }
                    // A new descriptor is built on every call, taking its element count from the
                    // builder as it stands right after construction, with an empty list of type
                    // parameters.
                    DescriptorBuilder builder = new DescriptorBuilder("kotlin.Unit");
                    return new BuiltDescriptor("kotlin.Unit", objectKind, builder.elementNames.size(), ArrayUtils.toList(typeParameters), builder);
                }
            case 18:
                return NullSerializer.INSTANCE;
            case 19:
                return PrimitiveSerializer.INSTANCE;
            case 20:
                return ObjectSerializer.INSTANCE;
            case 21:
                return ArraySerializer.INSTANCE;
            case 22:
                return ElementSerializer.INSTANCE;
            case 23:
                {
                    Lazy2 lazy = BackportedFixQuirk.a;
                    return new StateStore();
                }
            case 24:
                return ReactYogaConfigProvider.a();
            case 25:
                return YogaNodePool.a();
            case 26:
                return OneKeyLoginSDK.a();
            case 27:
                return OneKeyLoginSDK.b();
            case 28:
                return OneKeyLoginSDK.c();
            default:
                {
                    // When the static channel is null nothing is sent, but Unit is still returned.
                    ChannelInvoker channel = ExternalLaunchHelper.channel;
                    if (channel != null) {
                        channel.call("onScrollToTop", null, null);
                    }
                    return unit;
                }
        }
    }

    /**
     * Sets kind 13, so invoke returns EmptyCollection.INSTANCE.
     */
    public ServiceFactory(ConfigSource source, ConfigOptions options) {
        kind = 13;
    }

    /**
     * Sets kind 17, so each invoke builds a new kotlin.Unit descriptor.
     */
    public ServiceFactory(RecordingSession session) {
        kind = 17;
    }
}
