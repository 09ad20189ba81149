/*
 * Checks that ErrorReportAction kind 2, given a SequenceWrapper, returns OBJECT-kind descriptors
 * named after the enum and a constant, such as Seq.a, and that kind 0 returns an empty array.
 */
package app.auth.theme;

import static org.junit.Assert.assertEquals;

import app.serialization.arrays.SequenceWrapper;
import kotlinx.serialization.descriptors.SerialDescriptor;
import kotlinx.serialization.descriptors.StructureKind;
import org.junit.Test;

/** ErrorReportAction kind 2: the element descriptors of an enum descriptor, one per constant. */
public class ErrorReportActionTest {
    @Test
    public void buildsOneObjectDescriptorPerConstantNamedAfterTheEnum() {
        SequenceWrapper descriptor = new SequenceWrapper("Seq", new String[] {"a", "b", "c"});
        // invoke returns Object, so the result is cast to a descriptor array before its length and
        // entries are read.
        SerialDescriptor[] elements = (SerialDescriptor[]) new ErrorReportAction(2, "Seq", descriptor).invoke();
        assertEquals(2, elements.length);
        assertEquals("Seq.a", elements[0].getSerialName());
        assertEquals("Seq.b", elements[1].getSerialName());
        // StructureKind.OBJECT is a Kotlin object, reached from Java through its INSTANCE field.
        assertEquals(StructureKind.OBJECT.INSTANCE, elements[1].getKind());
        // The same wrapper with kind 0 gives an empty array, so what gets built depends on the
        // kind passed to the constructor.
        assertEquals(0, ((SerialDescriptor[]) new ErrorReportAction(0, "Seq", descriptor).invoke()).length);
    }
}
