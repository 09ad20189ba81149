/*
 * Comparator with three modes picked by kind. Mode 0 orders decode results by structured-append
 * sequence; mode 1 orders c_2 by c, largest first; any other kind orders c_2 by c ascending.
 */
package qrcode.multi;

import M5.c_2;

import java.io.Serializable;
import java.util.Comparator;
import java.util.Map;

import n5.m_2;
import n5.n_2;

public final class PointComparator implements Comparator, Serializable {
    public final int kind;

    public PointComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object obj1, Object obj2) {
        switch (this.kind) {
            case 0: {
                m_2 first = (m_2) obj1;
                m_2 second = (m_2) obj2;
                Map firstMeta = first.e;
                n_2 key = n_2.STRUCTURED_APPEND_SEQUENCE;
                // Unboxing fails with NullPointerException if either result lacks
                // STRUCTURED_APPEND_SEQUENCE.
                return Integer.compare((Integer) firstMeta.get(key), (Integer) second.e.get(key));
            }
            case 1: {
                c_2 a = (c_2) obj1;
                c_2 b = (c_2) obj2;
                // For example, a.c = 4 and b.c = 6 give d = 2, so 1 is returned and a sorts after
                // b.
                double d = b.c - a.c;
                return d < 0.0d ? -1 : d > 0.0d ? 1 : 0;
            }
            default:
                c_2 c1 = (c_2) obj1;
                c_2 c2 = (c_2) obj2;
                return Float.compare(c1.c, c2.c);
        }
    }
}
