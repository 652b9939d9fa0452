/*
 * Tests a parcel writer and reader that store values under numbered field ids. On the writing
 * side, each setOutputField call precedes its value and closeField follows the last one. The
 * parcel is then rewound, and a new reader calls readField(id) for ascending ids before each typed
 * read. The second test covers a null byte array and a field id that was never written.
 */
package b.y;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Point;
import android.os.Parcel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParcelFieldsTest {

    @Test
    public void fieldsWrittenByIdAreReadBackInOrder() {
        Parcel parcel = Parcel.obtain();
        VersionedParcelParcel out = new VersionedParcelParcel(parcel);
        out.setOutputField(1);
        out.writeInt(42);
        out.setOutputField(2);
        out.writeString("recorded");
        out.setOutputField(3);
        out.writeBoolean(true);
        out.setOutputField(4);
        out.writeByteArray(new byte[]{1, 2, 3});
        out.setOutputField(5);
        out.writeCharSequence("label");
        out.setOutputField(6);
        out.writeParcelable(new Point(7, 8));
        // Called once after the final write, to end field 6.
        out.closeField();

        // Rewinding to 0 lets a new reader start at field 1 of the same parcel.
        parcel.setDataPosition(0);
        VersionedParcelParcel in = new VersionedParcelParcel(parcel);
        assertTrue(in.readField(1));
        assertEquals(42, in.readInt());
        assertTrue(in.readField(2));
        assertEquals("recorded", in.readString());
        assertTrue(in.readField(3));
        assertTrue(in.readBoolean());
        assertTrue(in.readField(4));
        assertArrayEquals(new byte[]{1, 2, 3}, in.readByteArray());
        assertTrue(in.readField(5));
        assertEquals("label", in.readCharSequence().toString());
        assertTrue(in.readField(6));
        // Point compares by x and y, so the parcelable read back equals a newly built Point(7, 8).
        assertEquals(new Point(7, 8), in.readParcelable());
        parcel.recycle();
    }

    @Test
    public void absentFieldReadsFalseAndTheNextOneIsStillFound() {
        Parcel parcel = Parcel.obtain();
        VersionedParcelParcel out = new VersionedParcelParcel(parcel);
        out.setOutputField(1);
        // A null byte array is written as a field and reads back as null.
        out.writeByteArray(null);
        out.setOutputField(3);
        out.writeInt(9);
        out.closeField();

        parcel.setDataPosition(0);
        VersionedParcelParcel in = new VersionedParcelParcel(parcel);
        assertTrue(in.readField(1));
        assertEquals(null, in.readByteArray());
        // Field 2 was never written, so readField reports false, and the reader still finds field
        // 3 after that failed lookup.
        assertFalse(in.readField(2));
        assertTrue(in.readField(3));
        assertEquals(9, in.readInt());
        parcel.recycle();
    }
}
