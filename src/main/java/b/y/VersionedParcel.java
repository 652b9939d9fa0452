/*
 * Subclasses supply the field framing and value primitives over their medium. The three caches are
 * passed in, not created, so a sub-parcel made by createSubParcel shares its parent's maps.
 */
package b.y;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Parent of VersionedParcelParcel: holds the shared method and class maps and declares the field
 * reads and writes that VersionedParcelParcel makes on a Parcel.
 */
public abstract class VersionedParcel {
    public final ArrayMap<String, Method> readCache;

    public final ArrayMap<String, Method> writeCache;

    public final ArrayMap<String, Class> parcelizerCache;

    public VersionedParcel(ArrayMap<String, Method> readCache, ArrayMap<String, Method> writeCache, ArrayMap<String, Class> parcelizerCache) {
        this.readCache = readCache;
        this.writeCache = writeCache;
        this.parcelizerCache = parcelizerCache;
    }

    /**
     * Writing goes setOutputField, the values, then closeField; setOutputField closes the field
     * before it.
     */
    public abstract void closeField();

    public abstract VersionedParcel createSubParcel();

    public abstract void setOutputField(int fieldId);

    /**
     * Moves reading to the field with this id and returns whether it was found; values are read
     * after a true result.
     */
    public abstract boolean readField(int fieldId);

    public abstract boolean readBoolean();

    public abstract void writeBoolean(boolean b);

    public abstract int readInt();

    public abstract void writeInt(int i);

    public abstract String readString();

    public abstract void writeString(String str);

    public abstract CharSequence readCharSequence();

    public abstract void writeCharSequence(CharSequence charSequence);

    public abstract byte[] readByteArray();

    public abstract void writeByteArray(byte[] bArr);

    public abstract <T extends Parcelable> T readParcelable();

    public abstract void writeParcelable(Parcelable parcelable);
}
