/*
 * Encodes an optional array of PayRewardConfig under flag bit 1, using the same layout as the
 * entry list. A signed short count is followed, for each element, by its byte length as an
 * unsigned short and then its bytes. Null elements and a null array both round-trip, as length 0
 * and count 0.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PayRewardConfigList implements PacketCodec {
   private PayRewardConfig[] items;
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
      if(this.hasItems()) {
         this.items = null;
         // Reading replaces any previous array. A count of 0 or less produces null, and the
         // largest count that can be read is 32767.
         short count = input.readShort();
         if(count > 0) {
            this.items = new PayRewardConfig[count];

            for(int i = 0; i < count; ++i) {
               int length = input.readUnsignedShort();
               // An element with length 0 stays null in the new array; otherwise its bytes are
               // decoded in isolation, so a short or long read inside the element cannot shift the
               // outer stream.
               if(length > 0) {
                  byte[] data = new byte[length];
                  input.readFully(data);
                  ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
                  DataInputStream dataInput = new DataInputStream(byteInput);
                  this.items[i] = null;
                  this.items[i] = new PayRewardConfig();
                  this.items[i].readFrom(dataInput);
                  dataInput.close();
                  byteInput.close();
               }
            }
         }
      }

   }

   @Override
   public void writeTo(DataOutputStream output) throws IOException {
      this.writeFlags(output);
      if(this.hasItems()) {
         // A null array is written with count 0.
         int count = this.items == null?0:this.items.length;
         output.writeShort(count);

         for(int i = 0; i < count; ++i) {
            if(this.items[i] == null) {
               output.writeShort(0);
            } else {
               ByteArrayOutputStream byteOutput = new ByteArrayOutputStream();
               DataOutputStream dataOutput = new DataOutputStream(byteOutput);
               this.items[i].writeTo(dataOutput);
               byte[] data = byteOutput.toByteArray();
               dataOutput.close();
               byteOutput.close();
               // A single element must encode to at most 65535 bytes, because only 16 bits of the
               // length are written.
               output.writeShort(data.length);
               output.write(data);
            }
         }
      }

   }

   public PayRewardConfig[] getItems() {
      return this.items;
   }

   public boolean hasItems() {
      return (this.flags & 1) != 0;
   }
}
