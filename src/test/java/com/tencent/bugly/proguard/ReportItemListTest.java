/*
 * Writes a ReportItemList of two items and reads it back, with both items typed as ReportItem.
 * Reading from empty bytes fails, because tag 0 is required.
 */
package com.tencent.bugly.proguard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.Test;

/** ReportItemList: its items go under tag 0, which a read requires. */
public class ReportItemListTest {
  @Test
  public void itemsReadBackAsReportItemsAndAMissingListFailsTheRead() {
    ReportItemList written = new ReportItemList(new ArrayList<>(Arrays.asList(new ReportItem(), new ReportItem())));
    ReportItemList read = new ReportItemList();
    read.readFrom(new JceReader(written.toByteArray()));
    assertEquals(2, read.items.size());
    // The elements come back as ReportItem instances, not as untyped values.
    assertTrue(read.items.get(1) instanceof ReportItem);

    // Zero bytes carry no tag 0, so the read throws IllegalStateException.
    assertThrows(IllegalStateException.class, () -> new ReportItemList().readFrom(new JceReader(new byte[0])));
  }
}
