/*
 * Value describing where a transfer resumes: a 16-bit block size, a start sequence and a
 * retransFromZero flag that only the choice of constructor sets.
 */
package com.melsatra.insta360micsdk.internal;

public final class ResumeContext {
    public final short resumeBlockSize;
    public final int resumeStartSeq;
    public final boolean retransFromZero;

    /**
     * This form always leaves retransFromZero false.
     */
    public ResumeContext(short resumeBlockSize, int resumeStartSeq) {
        this.resumeBlockSize = resumeBlockSize;
        this.resumeStartSeq = resumeStartSeq;
        this.retransFromZero = false;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ResumeContext) {
                ResumeContext resumeContext = (ResumeContext) other;
                // All three fields count, so equal size and start with different flags are
                // unequal; null or another type is unequal too.
                if (this.resumeBlockSize != resumeContext.resumeBlockSize) {
                    return false;
                }
                if (this.resumeStartSeq != resumeContext.resumeStartSeq) {
                    return false;
                }
                if (this.retransFromZero != resumeContext.retransFromZero) {
                    return false;
                }
            } else {
                return false;
            }
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Example: size 1, start 2, flag false gives (1*31 + 2)*31 + 1237 = 2260.
        return (((Short.hashCode(this.resumeBlockSize) * 31) + Integer.hashCode(this.resumeStartSeq)) * 31) + Boolean.hashCode(this.retransFromZero);
    }

    @Override
    public final String toString() {
        // Example: block size (short) -1 and start -1 print as 65535 and 4294967295.
        return "ResumeContext(resumeBlockSize=" + String.valueOf(this.resumeBlockSize & 0xFFFF) + ", resumeStartSeq=" + Integer.toUnsignedString(this.resumeStartSeq) + ", retransFromZero=" + this.retransFromZero + ")";
    }

    // the extra parameter only selects this variant, which retransmits from zero
    public ResumeContext(short resumeBlockSize, int resumeStartSeq, int marker) {
        this.resumeBlockSize = resumeBlockSize;
        this.resumeStartSeq = resumeStartSeq;
        // The marker argument is neither stored nor read.
        this.retransFromZero = true;
    }
}
