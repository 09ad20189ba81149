/*
 * Finds and decodes several QR codes in one binary image. It scans rows for the five-run
 * finder-pattern ratio and feeds each hit to B5.b_2, which collects candidates. It then groups the
 * surviving candidates into triples whose sizes and spacing fit a square code. Each triple goes
 * through B5.a_2 and then a.c; a triple that fails either step is dropped without stopping the
 * others. Structured-append parts are finally merged into one result, sorted with PointComparator.
 */
package qrcode.multi;

import L5.q_2;

import M5.c_2;
import M5.e_2;

import Y9.t_2;

import fc.f_2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;

import n5.d_2;
import n5.i_2;
import n5.l_2;
import n5.m_2;
import n5.n_2;
import n5.o_2;

public final class MultiQrDecoder extends K5.a_2 {
    /**
     * Zero-length arrays serve as the typed argument to toArray. EMPTY_RESULTS is also what is
     * returned when nothing decodes, and EMPTY_PATTERNS gives the merged result its empty point
     * list.
     */
    public static final m_2[] EMPTY_RESULTS;
    public static final o_2[] EMPTY_PATTERNS;

    static {
        EMPTY_RESULTS = new m_2[0];
        EMPTY_PATTERNS = new o_2[0];
    }

    public final m_2[] decodeMultiple(n5.b_2 bitmap, EnumMap hints) throws i_2 {
        ArrayList<m_2> results = new ArrayList<>();
        s5.b_2 matrix = bitmap.a();
        I5.b_2 detector = new B5.a_2(matrix);
        t_2 pointCallback = null;
        if (hints != null) {
            pointCallback = (t_2) hints.get(d_2.NEED_RESULT_POINT_CALLBACK);
        }
        M5.d_2 finder = new B5.b_2(matrix, pointCallback);
        boolean tryHarder = hints != null && hints.containsKey(d_2.TRY_HARDER);
        int maxRow = matrix.c;
        int maxColumn = matrix.b;
        // Sets the scan stride. For example, 1000 rows gives 3000 / 388 = 7, so every 7th row is
        // scanned. Images under 388 rows, or a TRY_HARDER hint, use every 3rd row.
        int rowStep = (maxRow * 3) / 388;
        if (rowStep < 3 || tryHarder) {
            rowStep = 3;
        }
        // Scan every rowStep-th row for the 1:1:3:1:1 finder pattern ratio
        int[] stateCount = new int[5];
        for (int row = rowStep - 1; row < maxRow; row += rowStep) {
            Arrays.fill(stateCount, 0);
            // States 0, 2 and 4 count runs of pixels where matrix.b is true; states 1 and 3 count
            // the runs between them.
            int currentState = 0;
            for (int column = 0; column < maxColumn; column++) {
                if (matrix.b(column, row)) {
                    if ((currentState & 1) == 1) {
                        currentState++;
                    }
                    stateCount[currentState] = stateCount[currentState] + 1;
                } else if ((currentState & 1) == 0) {
                    // A false pixel after state 4 closes five runs. If M5.d_2.c accepts the ratio
                    // and finder.d accepts the hit, counting restarts. Otherwise M5.d_2.b adjusts
                    // the counts and scanning resumes in state 3.
                    if (currentState == 4) {
                        if (M5.d_2.c(stateCount) && finder.d(row, column, stateCount)) {
                            Arrays.fill(stateCount, 0);
                            currentState = 0;
                        } else {
                            M5.d_2.b(stateCount);
                            currentState = 3;
                        }
                    } else {
                        currentState++;
                        stateCount[currentState] = stateCount[currentState] + 1;
                    }
                } else {
                    stateCount[currentState] = stateCount[currentState] + 1;
                }
            }
            // A pattern that ends at the right edge is tested as well, with maxColumn as its end
            // column.
            if (M5.d_2.c(stateCount)) {
                finder.d(row, maxColumn, stateCount);
            }
        }
        ArrayList candidates = new ArrayList();
        for (c_2 pattern : (List<c_2>) finder.b) {
            // Only candidates whose d is at least 2 go on to grouping.
            if (pattern.d >= 2) {
                candidates.add(pattern);
            }
        }
        int size = candidates.size();
        // At least three candidates are needed to form any triple. Fewer throws the i_2 from
        // i_2.a().
        if (size < 3) {
            throw i_2.a();
        }
        c_2[][] patternGroups;
        if (size == 3) {
            // Exactly three candidates form the only group and skip the geometry checks.
            patternGroups = new c_2[][]{(c_2[]) candidates.toArray(B5.b_2.h)};
        } else {
            // Keep triples whose module sizes and geometry form a plausible square code
            Collections.sort(candidates, new PointComparator(1));
            // PointComparator(1) has sorted the candidates by c in descending order. Each i<j<k
            // triple is therefore tried once.
            ArrayList groups = new ArrayList();
            for (int i = 0; i < size - 2; i++) {
                c_2 first = (c_2) candidates.get(i);
                if (first != null) {
                    float firstSize = first.c;
                    for (int j = i + 1; j < size - 1; j++) {
                        c_2 second = (c_2) candidates.get(j);
                        if (second != null) {
                            float secondSize = second.c;
                            float sizeDiff = firstSize - secondSize;
                            float relativeDiff = sizeDiff / Math.min(firstSize, secondSize);
                            // Because of the descending order, sizeDiff is never negative, and
                            // later j only differ more, so breaking is valid. For example, sizes
                            // 10 and 9.4 give a difference of 0.6 > 0.5 and 0.6 / 9.4 ≈ 0.064 ≥
                            // 0.05, which breaks; 10 and 9.6 continue.
                            if (Math.abs(sizeDiff) > 0.5f && relativeDiff >= 0.05f) {
                                break;
                            }
                            for (int k = j + 1; k < size; k++) {
                                c_2 third = (c_2) candidates.get(k);
                                if (third != null) {
                                    float thirdSize = third.c;
                                    float sizeDiff2 = secondSize - thirdSize;
                                    float relativeDiff2 = sizeDiff2 / Math.min(secondSize, thirdSize);
                                    if (Math.abs(sizeDiff2) > 0.5f && relativeDiff2 >= 0.05f) {
                                        break;
                                    }
                                    c_2[] group = new c_2[]{first, second, third};
                                    o_2.b(group);
                                    c_2 corner0 = group[0];
                                    c_2 corner1 = group[1];
                                    c_2 corner2 = group[2];
                                    float side1 = o_2.a(corner1, corner0);
                                    float diagonal = o_2.a(corner2, corner0);
                                    float side2 = o_2.a(corner1, corner2);
                                    // The o_2.a values are treated as lengths. For example, sides
                                    // 200 and 210 with firstSize 5 give 410 / 10 = 41 modules,
                                    // inside 9..180. The side gap is 10 / 200 = 0.05 < 0.1. The
                                    // expected diagonal is √(200² + 210²) = 290, so a diagonal of
                                    // 300 is off by 10 / 290 ≈ 0.034 and the group is kept.
                                    float moduleCount = (side1 + side2) / (2.0f * firstSize);
                                    if (!(moduleCount > 180.0f) && !(moduleCount < 9.0f)
                                            && !(Math.abs((side1 - side2) / Math.min(side1, side2)) >= 0.1f)) {
                                        double d1 = side1;
                                        double d2 = side2;
                                        float expectedDiagonal = (float) Math.sqrt(d2 * d2 + d1 * d1);
                                        if (!(Math.abs((diagonal - expectedDiagonal) / Math.min(diagonal, expectedDiagonal)) >= 0.1f)) {
                                            groups.add(group);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // No triple passed the checks, so i_2 is thrown as in the three-candidate case.
            if (groups.isEmpty()) {
                throw i_2.a();
            }
            patternGroups = (c_2[][]) groups.toArray(B5.b_2.i);
        }
        ArrayList infos = new ArrayList();
        for (c_2[] group : patternGroups) {
            // o_2.b runs on every group, including the single three-candidate group.
            o_2.b(group);
            infos.add(new e_2(group));
        }
        e_2[] patternInfos = infos.isEmpty() ? B5.b_2.g : (e_2[]) infos.toArray(B5.b_2.g);
        if (patternInfos.length == 0) {
            throw i_2.a();
        }
        ArrayList detected = new ArrayList();
        for (e_2 info : patternInfos) {
            try {
                // A group whose detection throws l_2 is skipped, and the remaining groups are
                // still tried.
                detected.add(detector.I(info));
            } catch (l_2 ignored) {
            }
        }
        s5.d_2[] detectorResults = detected.isEmpty() ? B5.a_2.e : (s5.d_2[]) detected.toArray(B5.a_2.e);
        for (s5.d_2 detectorResult : detectorResults) {
            try {
                // A decode that throws l_2 is also skipped. Failures from here on produce an empty
                // array rather than i_2.
                f_2 decoderResult = a.c(detectorResult.a, hints);
                o_2[] points = detectorResult.b;
                // Mirrored code: swap the first and third points
                if (decoderResult.j instanceof q_2) {
                    if (points.length >= 3) {
                        o_2 swap = points[0];
                        points[0] = points[2];
                        points[2] = swap;
                    }
                }
                m_2 result = new m_2((String) decoderResult.e, (byte[]) decoderResult.d, points, n5.a_2.QR_CODE);
                List byteSegments = (List) decoderResult.f;
                if (byteSegments != null) {
                    result.b(n_2.BYTE_SEGMENTS, byteSegments);
                }
                String errorCorrectionLevel = (String) decoderResult.g;
                if (errorCorrectionLevel != null) {
                    result.b(n_2.ERROR_CORRECTION_LEVEL, errorCorrectionLevel);
                }
                // Sequence and parity are attached only when decoderResult.a and decoderResult.b
                // are both non-negative. The sequence comes from b and the parity from a.
                boolean structuredAppend = decoderResult.a >= 0 && decoderResult.b >= 0;
                if (structuredAppend) {
                    result.b(n_2.STRUCTURED_APPEND_SEQUENCE, Integer.valueOf(decoderResult.b));
                    result.b(n_2.STRUCTURED_APPEND_PARITY, Integer.valueOf(decoderResult.a));
                }
                results.add(result);
            } catch (l_2 ignored) {
            }
        }
        if (results.isEmpty()) {
            return EMPTY_RESULTS;
        }
        ArrayList<m_2> plainResults = new ArrayList<>();
        ArrayList<m_2> sequencedResults = new ArrayList<>();
        for (m_2 result : results) {
            // Results carrying a sequence are merged below; all others are returned as they are.
            if (result.e.containsKey(n_2.STRUCTURED_APPEND_SEQUENCE)) {
                sequencedResults.add(result);
            } else {
                plainResults.add(result);
            }
        }
        if (!sequencedResults.isEmpty()) {
            // Merge structured-append parts in sequence order into one result
            Collections.sort(sequencedResults, new PointComparator(0));
            // Text, raw bytes and byte segments are concatenated in ascending sequence order. For
            // example, parts with sequence 1 "AB" and sequence 0 "CD" give "CDAB".
            StringBuilder stringBuilder = new StringBuilder();
            ByteArrayOutputStream rawBytesStream = new ByteArrayOutputStream();
            ByteArrayOutputStream segmentsStream = new ByteArrayOutputStream();
            for (m_2 result : sequencedResults) {
                stringBuilder.append(result.a);
                byte[] rawBytes = result.b;
                rawBytesStream.write(rawBytes, 0, rawBytes.length);
                Iterable<byte[]> segments = (Iterable<byte[]>) result.e.get(n_2.BYTE_SEGMENTS);
                if (segments != null) {
                    for (byte[] segment : segments) {
                        segmentsStream.write(segment, 0, segment.length);
                    }
                }
            }
            // The merged result has no points and no error-correction level, and all its byte
            // segments are joined into a single array.
            m_2 combined = new m_2(stringBuilder.toString(), rawBytesStream.toByteArray(), EMPTY_PATTERNS, n5.a_2.QR_CODE);
            if (segmentsStream.size() > 0) {
                combined.b(n_2.BYTE_SEGMENTS, Collections.singletonList(segmentsStream.toByteArray()));
            }
            // The merged result follows the plain ones. Without sequenced parts, results keeps its
            // decode order.
            plainResults.add(combined);
            results = plainResults;
        }
        return (m_2[]) results.toArray(EMPTY_RESULTS);
    }
}
