/*
 * Contract for objects that read themselves from and write themselves to data streams.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public interface PacketCodec {
	public void readFrom(DataInputStream dis) throws IOException ;
	public void writeTo(DataOutputStream dos) throws IOException ;
}
