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
        b_2 out = new b_2(parcel);
        out.p(1);
        out.t(42);
        out.p(2);
        out.v("recorded");
        out.p(3);
        out.q(true);
        out.p(4);
        out.r(new byte[]{1, 2, 3});
        out.p(5);
        out.s("label");
        out.p(6);
        out.u(new Point(7, 8));
        out.a();

        parcel.setDataPosition(0);
        b_2 in = new b_2(parcel);
        assertTrue(in.i(1));
        assertEquals(42, in.j());
        assertTrue(in.i(2));
        assertEquals("recorded", in.n());
        assertTrue(in.i(3));
        assertTrue(in.f());
        assertTrue(in.i(4));
        assertArrayEquals(new byte[]{1, 2, 3}, in.g());
        assertTrue(in.i(5));
        assertEquals("label", in.h().toString());
        assertTrue(in.i(6));
        assertEquals(new Point(7, 8), in.l());
        parcel.recycle();
    }

    @Test
    public void absentFieldReadsFalseAndTheNextOneIsStillFound() {
        Parcel parcel = Parcel.obtain();
        b_2 out = new b_2(parcel);
        out.p(1);
        out.r(null);
        out.p(3);
        out.t(9);
        out.a();

        parcel.setDataPosition(0);
        b_2 in = new b_2(parcel);
        assertTrue(in.i(1));
        assertEquals(null, in.g());
        assertFalse(in.i(2));
        assertTrue(in.i(3));
        assertEquals(9, in.j());
        parcel.recycle();
    }
}
