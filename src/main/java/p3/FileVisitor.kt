package p3

/** Visits a directory tree (ConfigParams.walkDirectory): each directory before and after its files. */
interface FileVisitor {
    fun preVisitDirectory(dir: java.io.File)

    fun visitFile(file: java.io.File)

    fun postVisitDirectory(dir: java.io.File)
}
