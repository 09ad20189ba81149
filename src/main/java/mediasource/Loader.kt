package mediasource

/** Something that loads media data and asks its callback to continue loading. */
interface Loader
