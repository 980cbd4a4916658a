/*
 * Encodes an optional UTF name (bit 1) and an optional short (bit 2) after an int flag mask, in
 * that fixed order. Nothing in the class sets flags except readFrom, so writeTo emits exactly the
 * fields that were last read.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NameValueRecord implements PacketCodec {
   private String name;
   private short value;
   private int flags;

   public NameValueRecord() {
      this.name = null;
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
      // Fields whose bits are clear keep their earlier values across readFrom.
      if(this.hasName()) {
         this.name = input.readUTF();
      }

      if(this.hasValue()) {
         this.value = input.readShort();
      }

   }

   @Override
   public void writeTo(DataOutputStream output) throws IOException {
      this.writeFlags(output);
      if(this.hasName()) {
         // A null name is sent as an empty UTF string, so the reader still finds a string after
         // the set bit.
         output.writeUTF(this.name == null?"":this.name);
      }

      if(this.hasValue()) {
         output.writeShort(this.value);
      }

   }

   public String getName() {
      return this.name;
   }

   public short getValue() {
      return this.value;
   }

   public void setName(String nameIn) {
      this.name = nameIn;
   }

   public boolean hasValue() {
      return (this.flags & 2) != 0;
   }

   public boolean hasName() {
      return (this.flags & 1) != 0;
   }
}
