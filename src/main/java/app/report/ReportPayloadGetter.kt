/*
 * Function object that maps a ReportEvent to its eventName.
 */
package app.report

internal object ReportPayloadGetter : (ReportEvent) -> Any? {
    override fun invoke(event: ReportEvent): Any? {
        return event.eventName
    }
}
