/*
 * Fixes the wire form that proxies and stubs share: every write helper has a matching read, and a
 * value must be read with the partner of the helper that wrote it, or every field after it is read
 * from the wrong position.
 */
package maps.delegates;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Reads and writes the values the proxies and stubs exchange. A boolean travels as an int, and a
 * parcelable as an int flag (0 for null) followed by its fields.
 */
public final class ParcelUtils {
    public static boolean readBoolean(Parcel parcel) {
        // Any nonzero value counts as true, not only 1.
        return parcel.readInt() != 0;
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static void writeStrongInterface(Parcel parcel, IInterface value) {
        // A null interface becomes a null binder, which asInterface on the reading side turns back
        // into null.
        parcel.writeStrongBinder(value == null ? null : value.asBinder());
    }

    public static <T extends Parcelable> T createParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        // The flag is read first; when it is 1, the creator reads the fields that follow it.
        return parcel.readInt() == 0 ? null : creator.createFromParcel(parcel);
    }

    public static void writeParcelable(Parcel parcel, Parcelable value) {
        writeParcelable(parcel, value, 0);
    }

    /** The form a stub uses for a returned value. */
    public static void writeReturnParcelable(Parcel parcel, Parcelable value) {
        // This flag tells writeToParcel that the value is a method result, which some Parcelable
        // types use to release resources.
        writeParcelable(parcel, value, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    private static void writeParcelable(Parcel parcel, Parcelable value, int flags) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, flags);
        }
    }

    /** Reads what writeList wrote; elements are found through the app's class loader. */
    public static ArrayList readArrayList(Parcel parcel) {
        // The class loader lets Parcel find the classes of Parcelable elements in the list.
        return parcel.readArrayList(ParcelUtils.class.getClassLoader());
    }
}
