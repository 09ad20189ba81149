package androidx.recyclerview.widget

/** R8 name of the adapter helper's op reorderer, made for its owner. */
class m_2(val owner: Any?)
