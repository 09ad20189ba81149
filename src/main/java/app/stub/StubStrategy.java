/*
 * Describes a method replacement: a source method, given by class, name and descriptor, is mapped
 * to a destination method, together with an integer strategy code. Only the two class names are
 * mutable; every other field is fixed at construction.
 */
package app.stub;

public final class StubStrategy {
    /**
     * 源类名
     */
    public String srcClassName;
    /**
     * 源方法名
     */
    public final String srcMethodName;
    /**
     * 源方法参数
     */
    public final String srcMethodDesc;
    /**
     * 替换策略
     */
    public final int strategy;
    /**
     * 目标类名
     */
    public String dstClassName;
    /**
     * 目标方法名
     */
    public final String dstMethodName;
    /**
     * 目标方法参数
     */
    public final String dstMethodDesc;

    /**
     * Parameter order is not field order: strategy comes sixth, between dstMethodName and
     * dstMethodDesc, so positional callers must follow this signature.
     */
    public StubStrategy(String srcClassName, String srcMethodName, String srcMethodDesc, String dstClassName, String dstMethodName, int strategy, String dstMethodDesc) {
        this.srcClassName = srcClassName;
        this.srcMethodName = srcMethodName;
        this.srcMethodDesc = srcMethodDesc;
        this.strategy = strategy;
        this.dstClassName = dstClassName;
        this.dstMethodName = dstMethodName;
        this.dstMethodDesc = dstMethodDesc;
    }

    @Override
    public final String toString() {
        // strategy is printed quoted like the string fields, for example strategy='2'.
        return "StubStrategy{" +
                "srcClassName='" + this.srcClassName + '\'' +
                ", srcMethodName='" + this.srcMethodName + '\'' +
                ", srcMethodDesc='" + this.srcMethodDesc + '\'' +
                ", strategy='" + this.strategy + '\'' +
                ", dstClassName='" + this.dstClassName + '\'' +
                ", dstMethodName='" + this.dstMethodName + '\'' +
                ", dstMethodDesc='" + this.dstMethodDesc + '\'' +
                '}';
    }
}
