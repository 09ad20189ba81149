/*
 * Holds an integer index, inherited from IndexedValue, plus two arrays of child nodes, the left
 * and the right, which callers read and replace by position.
 */
package com.tencent.bugly.proguard;

public final class BranchNode extends IndexedValue {

    public IndexedValue[] leftChildren;
    public IndexedValue[] rightChildren;

    /**
     * The given arrays are kept by reference and not copied, so the setters below write into the
     * caller's arrays.
     */
    public BranchNode(IndexedValue[] leftChildren, IndexedValue[] rightChildren, int index) {
        super(index);
        this.leftChildren = leftChildren;
        this.rightChildren = rightChildren;
    }

    public int getLeftCount() {
        return leftChildren.length;
    }

    public IndexedValue[] getLeftChildren() {
        return leftChildren;
    }

    public IndexedValue[] getRightChildren() {
        return rightChildren;
    }

    /**
     * Positions are not checked here, so an index outside the array throws
     * ArrayIndexOutOfBoundsException.
     */
    public IndexedValue getLeftChild(int i) {
        return leftChildren[i];
    }

    public void setLeftChild(int i, IndexedValue child) {
        leftChildren[i] = child;
    }

    public IndexedValue getRightChild(int i) {
        return rightChildren[i];
    }

    public void setRightChild(int i, IndexedValue child) {
        rightChildren[i] = child;
    }
}
