/*
 * Encodes an optional UTF name and an optional byte behind an int flag mask that comes first on
 * the wire. Bit 1 gates the name and bit 2 gates the byte, and the fields always follow in that
 * order. Callers set the bits with addFlags before writeTo, while readFrom replaces the whole mask
 * with the one read from the stream.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class NameByteRecord implements PacketCodec {
   private String name;
   private byte value;
   private int flags;

   public NameByteRecord() {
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
      // A field whose bit is clear keeps its previous value, because readFrom does not reset it.
      if(this.hasName()) {
         this.name = input.readUTF();
      }

      if(this.hasValue()) {
         this.value = input.readByte();
      }

   }

   @Override
   public void writeTo(DataOutputStream output) throws IOException {
      this.writeFlags(output);
      if(this.hasName()) {
         // A null name is written as an empty UTF string, so a set bit is always followed by data.
         output.writeUTF(this.name == null?"":this.name);
      }

      if(this.hasValue()) {
         output.writeByte(this.value);
      }

   }

   public String getName() {
      return this.name;
   }

   public void addFlags(int flags) {
      this.flags |= flags;
   }

   public byte getValue() {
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
