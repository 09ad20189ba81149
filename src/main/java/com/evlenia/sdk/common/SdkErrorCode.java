/*
 * Holds the string codes the SDK uses to report outcomes, exposed as constants plus one shared
 * instance created in the static initializer; the private constructor keeps any other instance
 * from being made.
 */
package com.evlenia.sdk.common;

public final class SdkErrorCode {
   public static final String BUSY = "busy";
   public static final String CANCELED = "canceled";
   public static final String MODULE_NOT_READY = "module_not_ready";
   public static final String NETWORK_ERROR = "network_error";
   public static final String NOT_INITIALIZED = "not_initialized";
   public static final String NOT_INSTALLED = "not_installed";
   public static final String NOT_REGISTERED = "not_registered";
   public static final String NOT_SETUP = "not_setup";
   public static final String NOT_SUPPORTED = "not_supported";
   public static final String NO_ACTIVITY = "no_activity";
   public static final String SDK_ERROR = "sdk_error";
   public static final String SDK_EXCEPTION = "sdk_exception";
   public static final String SEND_FAILED = "send_failed";
   /**
    * Unlike the other codes, success is the numeric string "0" rather than a word, so comparisons
    * must use this constant.
    */
   public static final String SUCCESS = "0";
   public static final String USER_CANCEL = "user_cancel";
   public static final SdkErrorCode INSTANCE;

   static {
      SdkErrorCode instance = new SdkErrorCode();
      INSTANCE = instance;
   }

   private SdkErrorCode() {
   }
}
