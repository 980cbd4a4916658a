/*
 * Codec with no payload: writeTo emits no bytes and readFrom consumes none.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NullData implements PacketCodec
{
	@Override
	public void readFrom(DataInputStream dis) throws IOException {
	}

	@Override
	public void writeTo(DataOutputStream dos) throws IOException {
	}
}
