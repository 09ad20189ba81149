package androidx.appcompat.widget;

/** R8 name of an appcompat menu callback type; its callers go through MenuBuilderCallback. */
public interface C1_2 {}
