package app.preview

/** An HTML preparation request: the ImHtmlPreparationPlugin that asked and the prepared HTML (DispatchTask kind 5). */
class HtmlRequest(@JvmField val plugin: Any?, @JvmField val html: Any?)
