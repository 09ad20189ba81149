package galderel

import app.report.BusinessReportManager

/**
 * Holds the report manager load events go to (null when none is set): the resource hub, which hands
 * on its GarlaRia client's manager.
 */
open class ReporterHost(@JvmField var logReporter: BusinessReportManager?)
