/*
 * Stores versioned fields in an Android Parcel as records of size, key and data. setOutputField
 * writes a zero size and the key, and closeField later patches in the record's full size.
 * readField skips from header to header by that size until it meets the key or the end of the
 * window. Values go straight to the Parcel, so they must be read back in the order they were
 * written.
 */
package b.y;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.SparseIntArray;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

public class VersionedParcelParcel extends VersionedParcel {
    public final Parcel e;

    public final int offset;

    /**
     * Exclusive limit for readField: headers at or past it are not read.
     */
    public final int end;

    public final String prefix;

    /**
     * Maps each field key to the parcel position of its size placeholder, for closeField to use.
     */
    public final SparseIntArray positionLookup = new SparseIntArray();


    /**
     * Key of the field being written. The value -1 means no field is open, so closeField does
     * nothing.
     */
    public int currentField = -1;

    public int nextRead = 0;

    public int fieldId = -1;

    public VersionedParcelParcel(Parcel parcel) {
        this(parcel, parcel.dataPosition(),
                parcel.dataSize(), "",
                new ArrayMap<String, Method>(),
                new ArrayMap<String, Method>(),
                new ArrayMap<String, Class>()
        );
    }

    public VersionedParcelParcel(Parcel parcel, int start, int end, String prefix,
               ArrayMap<String, Method> readers, ArrayMap<String, Method> writers, ArrayMap<String, Class> classes
    ) {
        super(readers, writers, classes);
        this.e = parcel;
        offset = start;
        this.end = end;
        nextRead = start;
        this.prefix = prefix;
    }

    @Override
    public VersionedParcel createSubParcel() {
        // Shares the caches with this parcel. Once a header has been read, the new window ends at
        // nextRead. For example, a field at 100 of size 40 gives nextRead 140, so the sub parcel
        // stops there.
        return new VersionedParcelParcel(e,
                e.dataPosition(),
                nextRead != offset ? nextRead : end,
                prefix + "  ",
                readCache, writeCache,
                parcelizerCache
        );
    }

    @Override
    public void closeField() {
        if (currentField >= 0) {
            final int start = positionLookup.get(currentField);
            final int end = e.dataPosition();
            e.setDataPosition(start);
            // Example: a placeholder at 200 with data ending at 248 gets 48 written at 200, a size
            // that covers the two header ints. The position then returns to 248 so writing can go
            // on.
            e.writeInt(end - start);
            e.setDataPosition(end);
        }
    }

    @Override
    public void setOutputField(int key) {
        // The previous field is closed first, so its size is patched before the next header
        // starts.
        closeField();
        currentField = key;
        positionLookup.put(key, e.dataPosition());
        e.writeInt(0);
        e.writeInt(key);
    }

    @Override
    public boolean readField(int key) {
        // Stops with false once fieldId's decimal text sorts after key's, so fields must be read in that
        // text order. The starting -1 sorts first and never stops the scan.
        while (nextRead < end && fieldId != key) {
            if (String.valueOf(fieldId).compareTo(String.valueOf(key)) > 0)
                return false;
            // Each size includes its own header, so nextRead += len lands on the next header.
            e.setDataPosition(nextRead);
            final int len = e.readInt();
            fieldId = e.readInt();
            nextRead += len;
        }
        // When the loop has just found the key, the parcel position sits right after that header,
        // at the field's data.
        return fieldId == key;
    }

    @Override
    public boolean readBoolean() {
        return e.readInt() != 0;
    }

    @Override
    public void writeBoolean(boolean b) {
        e.writeInt(b ? 1 : 0);
    }

    @Override
    public int readInt() {
        return e.readInt();
    }

    @Override
    public void writeInt(int i) {
        e.writeInt(i);
    }

    @Override
    public String readString() {
        return e.readString();
    }

    @Override
    public void writeString(String str) {
        e.writeString(str);
    }

    @Override
    public CharSequence readCharSequence() {
        return TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(e);
    }

    @Override
    public void writeCharSequence(CharSequence charSequence) {
        TextUtils.writeToParcel(charSequence, e, 0);
    }

    @Override
    public byte[] readByteArray() {
        // A length of -1 marks null, matching writeByteArray. Parcel.writeByteArray adds its own
        // length as well, which readByteArray checks against result.
        final int length = e.readInt();
        if (length < 0)
            return null;
        final byte[] result = new byte[length];
        e.readByteArray(result);
        return result;
    }

    @Override
    public void writeByteArray(byte[] b) {
        if (b != null) {
            e.writeInt(b.length);
            e.writeByteArray(b);
        } else
            e.writeInt(-1);
    }

    @Override
    public <T extends Parcelable> T readParcelable() {
        return e.readParcelable(VersionedParcelParcel.class.getClassLoader());
    }

    @Override
    public void writeParcelable(Parcelable parcelable) {
        e.writeParcelable(parcelable, 0);
    }
}
