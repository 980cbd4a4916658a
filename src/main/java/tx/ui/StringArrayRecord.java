/*
 * Encodes up to four optional fields behind an int flag mask: an int (bit 1), a UTF name (bit 2),
 * a string array (bit 4) and a byte (bit 8). They are read and written in that fixed order.
 * Callers build the mask with clearFlags and addFlags before writeTo, while readFrom overwrites
 * the mask from the stream. Null strings are written as empty strings, so every set bit is
 * followed by its data.
 */
package tx.ui;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class StringArrayRecord implements PacketCodec {
   private String name;
   private String[] names;
   private byte kind;
   private int number;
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
      if(this.hasNumber()) {
         this.number = input.readInt();
      }

      if(this.hasName()) {
         this.name = input.readUTF();
      }

      if(this.hasNames()) {
         // The array is dropped before reading. A count of 0 or a negative count leaves names
         // null, and reading never produces an empty array.
         this.names = null;
         short count = input.readShort();
         if(count > 0) {
            this.names = new String[count];

            for(int i = 0; i < count; ++i) {
               this.names[i] = input.readUTF();
            }
         }
      }

      if(this.hasKind()) {
         this.kind = input.readByte();
      }

   }

   @Override
   public void writeTo(DataOutputStream output) throws IOException {
      this.writeFlags(output);
      if(this.hasNumber()) {
         output.writeInt(this.number);
      }

      if(this.hasName()) {
         output.writeUTF(this.name == null?"":this.name);
      }

      if(this.hasNames()) {
         // A null array goes out as count 0, which readFrom turns back into null.
         int count = this.names == null?0:this.names.length;
         output.writeShort(count);

         for(int i = 0; i < count; ++i) {
            // A null element is written as an empty string and therefore reads back as an empty
            // string, not as null.
            output.writeUTF(this.names[i] == null?"":this.names[i]);
         }
      }

      if(this.hasKind()) {
         output.writeByte(this.kind);
      }

   }

   public boolean hasNames() {
      return (this.flags & 4) != 0;
   }

   public String getName() {
      return this.name;
   }

   public void setKind(byte kindIn) {
      this.kind = kindIn;
   }

   public String[] getNames() {
      return this.names;
   }

   public void addFlags(int flags) {
      this.flags |= flags;
   }

   public boolean hasKind() {
      return (this.flags & 8) != 0;
   }

   public int getNumber() {
      return this.number;
   }

   public boolean hasNumber() {
      return (this.flags & 1) != 0;
   }

   public boolean hasName() {
      return (this.flags & 2) != 0;
   }

   /**
    * After this call, writeTo emits only a zero mask and no fields; the stored field values are
    * kept.
    */
   public void clearFlags() {
      this.flags = 0;
   }
}
