/*
 * Serializes a list of Chapter records behind a single-bit mask, nesting each chapter as a
 * length-prefixed blob. writeTo renders every chapter into its own buffer to learn its size before
 * writing it. readFrom hands each chapter a separate stream over exactly those bytes, so one
 * chapter's decode cannot run into the next.
 */
package tx.ui;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

public class Campaign implements PacketCodec {
    private Chapter[] chapters;
    private int flags;

    private void readHeader(DataInputStream dataInput) throws IOException {
        this.flags = dataInput.readInt();
    }

    private void writeHeader(DataOutputStream dataOutput) throws IOException {
        dataOutput.writeInt(this.flags);
    }

    @Override
    public void readFrom(DataInputStream dataInput) throws IOException {
        int i;
        this.readHeader(dataInput);
        if (this.hasChapters()) {
            this.chapters = null;
            int n = dataInput.readShort();
            if (n > 0) {
                this.chapters = new Chapter[n];
                for (i = 0; i < n; ++i) {
                    int n2 = dataInput.readUnsignedShort();
                    if (n2 > 0) {
                        byte[] array = new byte[n2];
                        dataInput.readFully(array);
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(array);
                        DataInputStream dataInputStream = new DataInputStream(byteArrayInputStream);
                        this.chapters[i] = null;
                        this.chapters[i] = new Chapter();
                        this.chapters[i].readFrom(dataInputStream);
                        dataInputStream.close();
                        byteArrayInputStream.close();
                    }
                }
            }
        }
    }

    @Override
    public void writeTo(DataOutputStream dataOutput) throws IOException {
        int i;
        this.writeHeader(dataOutput);
        if (this.hasChapters()) {
            int n = this.chapters == null ? 0 : this.chapters.length;
            dataOutput.writeShort(n);
            for (i = 0; i < n; ++i) {
                if (this.chapters[i] == null) {
                    dataOutput.writeShort(0);
                    continue;
                }
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                DataOutputStream dataOutputStream = new DataOutputStream(byteArrayOutputStream);
                this.chapters[i].writeTo(dataOutputStream);
                byte[] array = byteArrayOutputStream.toByteArray();
                dataOutputStream.close();
                byteArrayOutputStream.close();
                // The length goes before the bytes so the reader can allocate and readFully the
                // exact blob.
                dataOutput.writeShort(array.length);
                dataOutput.write(array);
            }
        }
    }

    public Chapter[] getChapters() {
        return this.chapters;
    }

    public boolean hasChapters() {
        return (this.flags & 1) != 0;
    }
}
