package b.y;

import android.os.Parcelable;

import androidx.collection.ArrayMap;

import java.lang.reflect.Method;

/**
 * Parent of b_2: holds the shared method and class maps and declares the field reads and writes
 * that b_2 makes on a Parcel.
 */
public abstract class a_2 {
    public final ArrayMap<String, Method> a;

    public final ArrayMap<String, Method> b;

    public final ArrayMap<String, Class> c;

    public a_2(ArrayMap<String, Method> a, ArrayMap<String, Method> b, ArrayMap<String, Class> c) {
        this.a = a;
        this.b = b;
        this.c = c;
    }

    public abstract void a();

    public abstract a_2 b();

    public abstract void p(int i);

    public abstract boolean i(int i);

    public abstract boolean f();

    public abstract void q(boolean z);

    public abstract int j();

    public abstract void t(int i);

    public abstract String n();

    public abstract void v(String str);

    public abstract CharSequence h();

    public abstract void s(CharSequence charSequence);

    public abstract byte[] g();

    public abstract void r(byte[] bArr);

    public abstract <T extends Parcelable> T l();

    public abstract void u(Parcelable parcelable);
}
