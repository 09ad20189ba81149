package com.tencent.qmethod.monitor.debug.question

import U7.CompositeKey

/**
 * The key joins the two parts with a slash, so first "a" and second "b" give "a/b".
 */
val CompositeKey.key
    get() = "$first/$second"
