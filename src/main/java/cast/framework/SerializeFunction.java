/*
 * Mapper singleton that turns an l7_2 message into a byte array. It allocates an array of length
 * c(), creates an sb_2 over that array and has the message write into it with f. It then calls d()
 * and returns the filled array.
 */
package cast.framework;

import com.google.android.gms.internal.cast.kd_2;
import com.google.android.gms.internal.cast.l7_2;
import com.google.android.gms.internal.cast.sb_2;

import java.io.IOException;

public final class SerializeFunction implements functional.Mapper {
    public static final SerializeFunction INSTANCE = new SerializeFunction();

    @Override
    public final Object apply(Object obj) {
        // Any argument not of type l7_2 fails here with ClassCastException.
        kd_2 proto = (l7_2) obj;
        try {
            byte[] bytes = new byte[proto.c()];
            sb_2 coded = sb_2.c(bytes);
            proto.f(coded);
            coded.d();
            return bytes;
        } catch (IOException e) {
            String simpleName = proto.getClass().getName();
            StringBuilder sb = new StringBuilder(String.valueOf(simpleName).length() + 72);
            sb.append("Serializing ");
            sb.append(simpleName);
            sb.append(" to a byte array threw an IOException (should never happen).");
            throw new RuntimeException(sb.toString(), e);
        }
    }

    private SerializeFunction() {
    }
}
