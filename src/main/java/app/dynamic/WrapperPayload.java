/*
 * Carries a byte array inside an IObjectWrapper stub for interfaces that expect that wrapper.
 */
package app.dynamic;

import com.google.android.gms.dynamic.IObjectWrapper;

public final class WrapperPayload extends IObjectWrapper.Stub {
    public final byte[] payload;

    public WrapperPayload(Object obj) {
        this.payload = (byte[]) obj;
    }
}
