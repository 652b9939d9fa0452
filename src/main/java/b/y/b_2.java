package b.y;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Reads and writes id-tagged fields in a Parcel; each field is a length int, then an id int, then
 * its data.
 */
public class b_2 extends a_2 {
    public final Parcel e;

    public final int f;

    public final int g;

    public final String h;

    /**
     * Parcel offset where each written field starts, keyed by field id.
     */
    public final SparseIntArray d_4 = new SparseIntArray();


    /**
     * Id of the field being written; -1 means no field is open.
     */
    public int i = -1;

    /**
     * Next read offset; it advances by whole fields.
     */
    public int j = 0;

    /**
     * Id of the last field header read; it is -1 before any header is read.
     */
    public int k = -1;

    public b_2(Parcel parcel) {
        this(parcel, parcel.dataPosition(),
                parcel.dataSize(), "",
                new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(),
                new ArrayMap<String, Class>()
        );
    }

    public b_2(Parcel parcel, int start, int end, String prefix,
               ArrayMap<String, Method> readers, ArrayMap<String, Method> writers, ArrayMap<String, Class> classes
    ) {
        super(readers, writers, classes);
        this.e = parcel;
        f = start;
        g = end;
        j = start;
        this.h = prefix;
    }

    /**
     * The child shares the parcel and the method maps. It ends where the parent's next field
     * starts, or at the parent's end if nothing was read yet.
     */
    @Override
    public a_2 b() {
        return new b_2(e,
                e.dataPosition(),
                j != f ? j : g,
                h + "  ",
                a, b,
                c
        );
    }

    /**
     * Writes the open field's length, including its 8 header bytes. A field started at 100 that
     * holds one int ends at 112, so 12 is written.
     */
    @Override
    public void a() {
        if (i >= 0) {
            final int start = d_4.get(i);
            final int end = e.dataPosition();
            e.setDataPosition(start);
            e.writeInt(end - start);
            e.setDataPosition(end);
        }
    }

    /**
     * Closes the previous field, then writes a 0 length placeholder and the id.
     */
    @Override
    public void p(int key) {
        a();
        i = key;
        d_4.put(key, e.dataPosition());
        e.writeInt(0);
        e.writeInt(key);
    }

    @Override
    public boolean i(int key) {
        // Stops with false once k's decimal text sorts after key's, so fields must be read in that
        // text order. The starting -1 sorts first and never stops the scan.
        while (j < g && k != key) {
            if (String.valueOf(k).compareTo(String.valueOf(key)) > 0)
                return false;
            e.setDataPosition(j);
            final int len = e.readInt();
            k = e.readInt();
            j += len;
        }
        return k == key;
    }

    @Override
    public boolean f() {
        return e.readInt() != 0;
    }

    @Override
    public void q(boolean b) {
        e.writeInt(b ? 1 : 0);
    }

    @Override
    public int j() {
        return e.readInt();
    }

    @Override
    public void t(int i) {
        e.writeInt(i);
    }

    @Override
    public String n() {
        return e.readString();
    }

    @Override
    public void v(String str) {
        e.writeString(str);
    }

    @Override
    public CharSequence h() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(e);
    }

    @Override
    public void s(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, e, 0);
    }

    /**
     * A length of -1 means null. This int comes before the length that writeByteArray writes
     * itself.
     */
    @Override
    public byte[] g() {
        final int length = e.readInt();
        if (length < 0)
            return null;
        final byte[] result = new byte[length];
        e.readByteArray(result);
        return result;
    }

    @Override
    public void r(byte[] b) {
        if (b != null) {
            e.writeInt(b.length);
            e.writeByteArray(b);
        } else
            e.writeInt(-1);
    }

    @Override
    public <T extends Parcelable> T l() {
        return e.readParcelable(b_2.class.getClassLoader());
    }

    @Override
    public void u(Parcelable parcelable) {
        e.writeParcelable(parcelable, 0);
    }
}
