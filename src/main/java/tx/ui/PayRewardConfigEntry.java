/*
 * Encodes an optional byte (bit 1) and an optional nested PayRewardConfig (bit 2) after an int
 * flag mask. The child is length-prefixed. writeTo first serializes it into a buffer so that its
 * byte count can be written ahead of it as a short, and readFrom consumes exactly that many bytes
 * and decodes them from a separate stream, so the outer stream's position never depends on how
 * much the child reads.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PayRewardConfigEntry implements PacketCodec {
   private byte value;
   private PayRewardConfig child;
   private int flags;

   private void readFlags(DataInputStream input) throws IOException {
      this.flags = input.readInt();
   }

   private void writeFlags(DataOutputStream output) throws IOException {
      output.writeInt(this.flags);
   }

   @Override
   public void readFrom(DataInputStream input) throws IOException {
      this.readFlags(input);
      if(this.hasValue()) {
         this.value = input.readByte();
      }

      if(this.hasChild()) {
         // The length is read unsigned, from 0 to 65535. A length of 0 means no child follows, and
         // child keeps whatever it held before, possibly null.
         int length = input.readUnsignedShort();
         if(length > 0) {
            byte[] data = new byte[length];
            input.readFully(data);
            ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
            DataInputStream dataInput = new DataInputStream(byteInput);
            this.child = null;
            this.child = new PayRewardConfig();
            this.child.readFrom(dataInput);
            dataInput.close();
            byteInput.close();
         }
      }

   }

   @Override
   public void writeTo(DataOutputStream output) throws IOException {
      this.writeFlags(output);
      if(this.hasValue()) {
         output.writeByte(this.value);
      }

      if(this.hasChild()) {
         if(this.child == null) {
            // A null child is written as length 0, which readFrom treats as absent.
            output.writeShort(0);
         } else {
            ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
            DataOutputStream dataOutput = new DataOutputStream(byteOutput);
            this.child.writeTo(dataOutput);
            byte[] data = byteOutput.toByteArray();
            dataOutput.close();
            byteOutput.close();
            // The child's encoded size must fit in 65535 bytes, because only the low 16 bits are
            // written and the reader takes them as unsigned.
            output.writeShort(data.length);
            output.write(data);
         }
      }

   }

   public PayRewardConfig getChild() {
      return this.child;
   }

   public boolean hasChild() {
      return (this.flags & 2) != 0;
   }

   public boolean hasValue() {
      return (this.flags & 1) != 0;
   }

   public byte getValue() {
      return this.value;
   }
}
