/*
 * Encodes one optional short behind an int flag mask, where bit 1 gates the value. The mask can
 * only come from readFrom, so writeTo echoes back what was last read.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class ShortRecord implements PacketCodec {
   private short value;
   private int flags;

   public ShortRecord() {
      this.value = 0;
   }

   private void readFlags(DataInputStream input) throws IOException {
      this.flags = input.readInt();
   }

   private void writeFlags(DataOutputStream output) throws IOException {
      output.writeInt(this.flags);
   }

   @Override
   public void readFrom(DataInputStream input) throws IOException {
      this.readFlags(input);
      // When bit 1 is clear, the value stays at its previous content, which is 0 after
      // construction.
      if(this.hasValue()) {
         this.value = input.readShort();
      }

   }

   @Override
   public void writeTo(DataOutputStream output) throws IOException {
      this.writeFlags(output);
      if(this.hasValue()) {
         output.writeShort(this.value);
      }

   }

   public boolean hasValue() {
      return (this.flags & 1) != 0;
   }

   public short getValue() {
      return this.value;
   }
}
