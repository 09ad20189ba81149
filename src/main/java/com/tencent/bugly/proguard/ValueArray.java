/*
 * An IndexedValue that carries a subscript and wraps an array of IndexedValue, so arrays can nest
 * inside one another. The constructor and setElements keep the given array by reference rather
 * than copying it. Any index outside 0..size()-1 throws ArrayIndexOutOfBoundsException.
 */
package com.tencent.bugly.proguard;

public final class ValueArray extends IndexedValue {
    public IndexedValue[] elements;

    public ValueArray(IndexedValue[] elements, int subscript) {
        super(subscript);
        this.elements = elements;
    }

    public void setElement(int i, IndexedValue v) {
        this.elements[i] = v;
    }

    public IndexedValue[] getElements() {
        return this.elements;
    }

    public int size() {
        return this.elements.length;
    }

    public void setElements(IndexedValue[] elements) {
        this.elements = elements;
    }

    public IndexedValue getElement(int i) {
        return this.elements[i];
    }
}
