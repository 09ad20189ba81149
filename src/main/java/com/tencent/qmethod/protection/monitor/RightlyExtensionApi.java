/*
 * Central dispatch for the monitor wrappers: wraps the callback in an AccelerationDataBuilder,
 * sets property, apiName and errorValue on it, then returns execute()'s result.
 */
package com.tencent.qmethod.protection.monitor;

import app.task.ExceptionMessageBuilder;

import callback.ActionReceiver;

import dispatch.AccelerationDataBuilder;

final class RightlyExtensionApi {

    private RightlyExtensionApi() {
    }

    public static <T> T invoke(String property, String apiName, T errorValue, ActionReceiver callback) {
        // RuntimeExceptions and Errors propagate unchanged; any other Throwable is wrapped in an
        // IllegalStateException whose message appends apiName to the prefix.
        try {
            AccelerationDataBuilder builder = AccelerationDataBuilder.create(callback);
            builder.property = property;
            builder.apiName = apiName;
            builder.errorValue = errorValue;
            // The cast is unchecked, so a result of the wrong type fails with ClassCastException
            // at the caller.
            return (T) builder.execute();
        } catch (RuntimeException | Error e) {
            throw e;
        } catch (Throwable t) {
            throw new IllegalStateException(ExceptionMessageBuilder.concat("Rightly API dispatch failed: ", apiName), t);
        }
    }
}
