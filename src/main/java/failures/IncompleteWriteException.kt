package failures

import java.io.IOException

/** A download file holds fewer bytes than were written. */
class IncompleteWriteException(message: String) : IOException(message)
