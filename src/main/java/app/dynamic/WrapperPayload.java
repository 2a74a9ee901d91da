package app.dynamic;

import W3.h;

public final class WrapperPayload extends h {
    public final byte[] payload;

    public WrapperPayload(Object obj) {
        // Throws ClassCastException unless obj is a byte array; a null value is stored as is.
        super("com.google.android.gms.dynamic.IObjectWrapper", 2);
        this.payload = (byte[]) obj;
    }
}
