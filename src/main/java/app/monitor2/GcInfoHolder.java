/*
 * Creates one GcInfoStatHelper when the class loads and shares it through a static field.
 */
package app.monitor2;

import com.tencent.bugly.common.utils.GcInfoStatHelper;

public abstract class GcInfoHolder {
    public static final GcInfoStatHelper statHelper = new GcInfoStatHelper();
}
