package report

import com.tencent.raft.standard.report.BaseEvent

/** Where report events go (the same calls as RAFT's IRReport). */
interface Reporter {
    fun report(event: BaseEvent): Boolean

    fun reportToBeacon(key: String, event: BaseEvent): Boolean
}
