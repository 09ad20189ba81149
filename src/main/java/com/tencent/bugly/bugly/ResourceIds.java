/*
 * Holds no members, and its private constructor blocks creating instances.
 */
package com.tencent.bugly.bugly;

public final class ResourceIds {
  private ResourceIds() {
  }
}
