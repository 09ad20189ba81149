/*
 * An IllegalArgumentException subclass; both constructors pass only the message to the superclass.
 */
package time

class DurationException : IllegalArgumentException {
    constructor(message: String) : super(message)

    constructor(message: String, variant: Int) : super(message)

}
