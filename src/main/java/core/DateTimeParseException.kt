package core

/** Thrown when a text cannot be parsed as a date or instant. */
class DateTimeParseException(message: String) : RuntimeException(message)
