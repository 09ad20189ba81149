// Stand-in for the qmethod monitor SDK: thrown when a rule builder is given an invalid rule.
package com.tencent.qmethod.monitor.base.exception;

public class UpdateRuleException extends RuntimeException {
    public enum UpdateRuleFailType {
        CACHE_TIME_ONLY_USE_IN_CACHE_OR_STORAGE_RULE,
        EMPTY_API_RULE,
        EMPTY_PAGE,
        REPEAT_PAGE
    }

    public final UpdateRuleFailType type;

    public UpdateRuleException(UpdateRuleFailType type) {
        this(type, "");
    }

    public UpdateRuleException(UpdateRuleFailType type, String detail) {
        super(type.name() + (detail == null || detail.isEmpty() ? "" : ": " + detail));
        this.type = type;
    }
}
