package embedding

/** The context handed to the embedding checks along with their failure mode (no member is called). */
interface ValidationContext
