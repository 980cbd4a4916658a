/*
 * Encodes an optional array of PayRewardConfigEntry under flag bit 1. The array is written as a
 * short count followed by each entry as an unsigned-short length and that many bytes. Each entry
 * is decoded from its own bounded stream, so the outer stream always advances by exactly the
 * declared lengths.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class PayRewardConfigEntryList implements PacketCodec {
   private PayRewardConfigEntry[] items;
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
         // The old array is dropped before reading. The count is signed, so 0 or a negative value
         // leaves items null rather than an empty array, and at most 32767 entries can be read.
         this.items = null;
         short count = input.readShort();
         if(count > 0) {
            this.items = new PayRewardConfigEntry[count];

            for(int i = 0; i < count; ++i) {
               int length = input.readUnsignedShort();
               // A zero-length entry leaves its slot null; this mirrors writeTo, which encodes a
               // null element as length 0.
               if(length > 0) {
                  byte[] data = new byte[length];
                  input.readFully(data);
                  ByteArrayInputStream byteInput = new ByteArrayInputStream(data);
                  DataInputStream dataInput = new DataInputStream(byteInput);
                  this.items[i] = null;
                  this.items[i] = new PayRewardConfigEntry();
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
         // A null array is written as count 0, so reading it back gives null again.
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
               // Each entry's encoding must fit in 65535 bytes to survive the unsigned-short
               // length.
               output.writeShort(data.length);
               output.write(data);
            }
         }
      }

   }

   public PayRewardConfigEntry[] getItems() {
      return this.items;
   }

   public boolean hasItems() {
      return (this.flags & 1) != 0;
   }
}
