package heapgraph

import java.nio.ByteBuffer

/** A heap dump read into memory: its header, its record bytes and the objects indexed in it. */
class HprofGraph(@JvmField val header: HprofHeader, @JvmField val reader: RecordReader) {
    @JvmField
    val objects: MutableMap<Long, Any> = HashMap()

    @JvmField
    val classNames: MutableMap<Long, String> = HashMap()

    @JvmField
    val arrayCache = ArrayCache()

    fun findObject(objectId: Long): Any? = objects[objectId]

    fun className(classId: Long): String? = classNames[classId]
}

/** Heap dump format versions, by the version string a dump starts with. */
enum class HprofVersion(val versionString: String) {
    JDK1_2_BETA3("JAVA PROFILE 1.0"), JDK1_2_BETA4("JAVA PROFILE 1.0.1"), JDK_6("JAVA PROFILE 1.0.2"), ANDROID("JAVA PROFILE 1.0.3")
}

/** The dump header: when it was taken, its version, and the byte size of an object id (4 or 8). */
class HprofHeader(@JvmField val timestamp: Long, @JvmField val version: HprofVersion, @JvmField val identifierSize: Int) {
    constructor(identifierSize: Int) : this(0L, HprofVersion.ANDROID, identifierSize)

    companion object {
        @JvmField
        val supportedVersions: Map<String, HprofVersion> = HprofVersion.values().associateBy { it.versionString }
    }
}

/** Reads the dump's record bytes. */
class RecordReader(private val bytes: ByteArray) {
    /** Reads byteCount bytes at position with the given reader. */
    fun read(position: Long, byteCount: Long, reader: ArrayLengthReader): Any? =
        reader.read(ByteBuffer.wrap(bytes, position.toInt(), byteCount.toInt()))

    fun readId(position: Long, identifierSize: Int): Long {
        val buffer = ByteBuffer.wrap(bytes, position.toInt(), identifierSize)
        return if (identifierSize == 8) buffer.long else buffer.int.toLong() and 0xffffffffL
    }
}

/** Array dumps already read, by object id. */
class ArrayCache {
    @JvmField
    val dumps: MutableMap<Long, Any> = HashMap()

    fun lookup(objectId: Long): Any? = dumps[objectId]
}

fun interface ArrayLengthReader {
    fun read(buffer: ByteBuffer): Any?
}

/** Read an array's length: the 4-byte big-endian int of an array dump record. */
object ArrayLengthReaders {
    @JvmField
    val objectArrayLength = ArrayLengthReader { it.int }

    @JvmField
    val primitiveArrayLength = ArrayLengthReader { it.int }
}

/** Primitive types in the dump's order, each with its byte size. */
enum class PrimitiveType(private val size: Int) {
    BOOLEAN(1), CHAR(2), FLOAT(4), DOUBLE(8), BYTE(1), SHORT(2), INT(4), LONG(8);

    fun byteSize(): Int = size
}

class ConfigException(val code: Int) : RuntimeException("heap object kind not handled: $code")

/** A class record: bytes of an instance's fields, and of the class record itself. */
class ClassRecord(@JvmField val instanceByteSize: Int, @JvmField val recordSize: Long)

class ClassRef(@JvmField val graph: HprofGraph, @JvmField val objectId: Long, @JvmField val name: String, @JvmField val classRecord: ClassRecord)

/** A field value's holder: references hold the id of the object they point to. */
open class ValueHolder

class ReferenceHolder(@JvmField val referenceId: Long) : ValueHolder()

class HeapValue(@JvmField val holder: ValueHolder)

class HeapField(@JvmField val declaringClass: String, @JvmField val name: String, @JvmField val value: HeapValue)

class InstanceRef(@JvmField val graph: HprofGraph, @JvmField val objectId: Long, private val classRef: ClassRef, private val fields: List<HeapField>) {
    fun instanceClass(): ClassRef = classRef

    fun instanceClassName(): String = classRef.name

    fun readField(declaringClass: String, name: String): HeapField? =
        fields.firstOrNull { it.declaringClass == declaringClass && it.name == name }
}

/** Where an object array's record starts and its array class. */
class IndexedObjectArray(@JvmField val position: Long, @JvmField val arrayClassId: Long)

class IndexedPrimitiveArray(@JvmField val position: Long, @JvmField val primitiveTypeIndex: Int)

class ObjectArrayDump(@JvmField val elementIds: LongArray)

class ObjectArrayRef(@JvmField val graph: HprofGraph, @JvmField val objectId: Long, @JvmField val indexed: IndexedObjectArray) {
    /** The array's element ids, from the cache or read from its record (id, serial, length, class id, elements). */
    fun readDump(): ObjectArrayDump {
        val cached = graph.arrayCache.lookup(objectId)
        if (cached is ObjectArrayDump) return cached
        val idSize = graph.header.identifierSize
        val length = (graph.reader.read(indexed.position + idSize + 4, 4, ArrayLengthReaders.objectArrayLength) as Number).toInt()
        val first = indexed.position + idSize + 8 + idSize
        return ObjectArrayDump(LongArray(length) { graph.reader.readId(first + it.toLong() * idSize, idSize) })
    }
}

class PrimitiveArrayRef(@JvmField val graph: HprofGraph, @JvmField val objectId: Long, @JvmField val indexed: IndexedPrimitiveArray)

sealed class PrimitiveArrayDump
class BooleanArrayDump(@JvmField val array: BooleanArray) : PrimitiveArrayDump()
class CharArrayDump(@JvmField val array: CharArray) : PrimitiveArrayDump()
class FloatArrayDump(@JvmField val array: FloatArray) : PrimitiveArrayDump()
class DoubleArrayDump(@JvmField val array: DoubleArray) : PrimitiveArrayDump()
class ByteArrayDump(@JvmField val array: ByteArray) : PrimitiveArrayDump()
class ShortArrayDump(@JvmField val array: ShortArray) : PrimitiveArrayDump()
class IntArrayDump(@JvmField val array: IntArray) : PrimitiveArrayDump()
class LongArrayDump(@JvmField val array: LongArray) : PrimitiveArrayDump()
