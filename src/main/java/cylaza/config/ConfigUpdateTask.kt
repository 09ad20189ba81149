/*
 * Runs one of two jobs, chosen by which constructor built it, and keeps both jobs' inputs in the
 * untyped source and target fields that run() casts back according to mode. Mode 0 passes its
 * fields to DeviceStateUtils.refreshConfig. The other mode checks the network through the
 * ConfigManager2's context and reads a stored version keyed by the client's guid. It then calls
 * CloseUtil.getLogConfig and reports the outcome and elapsed time to onConfigReceived or
 * onConfigError. Fields are set once in a constructor, so mode decides which casts run() relies
 * on.
 */
package cylaza.config

import android.os.SystemClock
import android.util.Log
import com.tencent.cylaza.protocol.ClientInfo
import debug.DebugFlags
import errors.LogConfigException
import java.io.IOException
import app.logging.DensityUtils
import app.config.ConfigManager2
import app.util2.CommonUtils as NetworkUtils
import garlaria.listener.DataListener as h_2
import galderel.DeviceStateUtils
import report.CloseUtil
import app.config.ConfigRequestTarget

// Mode 0 refreshes a config request; any other mode fetches the log config for a client.
class ConfigUpdateTask : Runnable {

    /**
     * Typed as Any so both constructors share it: the first constructor stores a ConfigManager2
     * and the second a ConfigRequestTarget, and run() casts it by mode, so a mode paired with the
     * wrong object throws ClassCastException.
     */
    @JvmField
    val source: Any

    /**
     * Must come from SystemClock.elapsedRealtime, because mode 1 reports endTime minus this value;
     * for example a start of 1000 and an end of 1250 report 250.
     */
    @JvmField
    val startTime: Long

    /**
     * Holds a ClientInfo for mode 1 and an h_2 listener for mode 0.
     */
    @JvmField
    val target: Any

    @JvmField
    val mode: Int

    /**
     * Any mode other than 0 takes the log-config branch of run().
     */
    constructor(
        keepAlive: ConfigManager2,
        client: ClientInfo,
        start: Long
    ) {
        mode = 1
        source = keepAlive
        target = client
        startTime = start
    }

    constructor(
        reportFun: String,
        source: ConfigRequestTarget,
        startTime: Long,
        target: h_2
    ) {
        mode =0
        this.source = source
        this.startTime = startTime
        this.target = target
    }

    override fun run() {
        when (mode) {
            // A failure in the refresh is passed to CloseUtil.logError and does not leave run().
            0->try {
                DeviceStateUtils.refreshConfig(source as ConfigRequestTarget, startTime, target as h_2)
            } catch (th: Throwable) {
                CloseUtil.logError(th)
            }
            else->try {
                // Without a network the task only logs; it neither calls getLogConfig nor notifies
                // ConfigManager2.
                if (!NetworkUtils.isNetworkAvailable((this.source as ConfigManager2).context)) {
                    // The diagnose logger is used when set, with android Log as the fallback; each
                    // later log step follows this pattern.
                    val logger = DensityUtils.loggerAdapter
                    if (logger != null) {
                        logger.printDiagnoseLog("cylaza.cfgMgr", "skip update due to no network", null)
                    } else {
                        Log.i("cylaza.cfgMgr", "skip update due to no network")
                    }
                } else {
                    var version = "0"
                    try {
                        // The key joins "version_" with the client's guid, so a guid of abc reads
                        // version_abc, and an absent entry yields "0".
                        version = (this.source as ConfigManager2).prefs.getString("version_" + (this.target as ClientInfo).guid, "0")!!
                    } catch (e: ClassCastException) {
                        // an incompatible stored value keeps the default version
                    }
                    val versionMsg = "update version=$version"
                    val logger = DensityUtils.loggerAdapter
                    if (logger != null) {
                        logger.printDiagnoseLog("cylaza.cfgMgr", versionMsg, null)
                    } else {
                        Log.i("cylaza.cfgMgr", versionMsg)
                    }

                    // Each outcome below makes exactly one ConfigManager2 callback, and the int
                    // passed to onConfigError differs by branch: 2 for a non-zero code, 1 for
                    // IOException and 3 for LogConfigException.
                    try {
                        val api = CloseUtil.getLogConfig(
                            (this.source as ConfigManager2).appId, (this.source as ConfigManager2).appSecret, this.target as ClientInfo,
                            (this.source as ConfigManager2).shortTermColorState.enabled, version
                        )

                        // Taken after the request returns, so the reported duration includes the
                        // request itself.
                        val endTime = SystemClock.elapsedRealtime()

                        if (api.code == 0) {
                            ConfigManager2.onConfigReceived(this.source as ConfigManager2, api, this.target as ClientInfo, endTime - this.startTime)
                        } else {
                            // Joins the code and message with a space; code 5 with msg bad gives
                            // "5 bad".
                            val errorMsg = api.code.toString() + " " + api.msg
                            ConfigManager2.onConfigError(
                                this.source as ConfigManager2, 2,
                                this.target as ClientInfo, endTime - this.startTime, errorMsg
                            )
                        }
                    } catch (networkException: IOException) {
                        val errorLogger = DensityUtils.loggerAdapter
                        if (errorLogger != null) {
                            errorLogger.printDiagnoseLog("cylaza.cfgMgr", "getLogConfig error", networkException)
                        } else {
                            Log.e("cylaza.cfgMgr", "getLogConfig error", networkException)
                        }
                        val endTime = SystemClock.elapsedRealtime()
                        ConfigManager2.onConfigError(
                            this.source as ConfigManager2, 1,
                            this.target as ClientInfo, endTime - this.startTime, networkException.toString()
                        )
                    } catch (configException: LogConfigException) {
                        val errorLogger = DensityUtils.loggerAdapter
                        if (errorLogger != null) {
                            errorLogger.printDiagnoseLog("cylaza.cfgMgr", "getLogConfig error", configException)
                        } else {
                            Log.e("cylaza.cfgMgr", "getLogConfig error", configException)
                        }
                        val endTime2 = SystemClock.elapsedRealtime()
                        ConfigManager2.onConfigError(
                            this.source as ConfigManager2, 3,
                            this.target as ClientInfo, endTime2 - this.startTime, configException.toString()
                        )
                    }
                }
            } catch (t: Throwable) {
                // errors are only swallowed when the flag is explicitly false
                if (DebugFlags.debuggable != false) {
                    throw t
                }
                t.printStackTrace()
            }

        }


    }
}
