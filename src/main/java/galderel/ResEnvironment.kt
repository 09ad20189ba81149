package galderel

/** The hub server a resource hub talks to. */
enum class ResEnvironment { Release, Test }
