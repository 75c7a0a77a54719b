// Stand-in for Filament utils (com.google.android.filament.utils.KtxLoader): makes a skybox or an
// indirect light from a KTX1 cubemap file; the header is checked and read, the pixels are not used.
package com.google.android.filament.utils;

import com.google.android.filament.Engine;
import com.google.android.filament.IndirectLight;
import com.google.android.filament.Skybox;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class KtxLoader {
    private static final byte[] MAGIC = {(byte) 0xAB, 'K', 'T', 'X', ' ', '1', '1', (byte) 0xBB, '\r', '\n', 0x1A, '\n'};

    // Side of the cubemap from the header; throws for data that isn't a KTX1 cubemap.
    private static int readSize(ByteBuffer buffer) {
        ByteBuffer b = buffer.duplicate();
        if (b.remaining() < 64) throw new IllegalArgumentException("Not a KTX file: too short");
        for (byte m : MAGIC) {
            if (b.get() != m) throw new IllegalArgumentException("Not a KTX file: bad identifier");
        }
        // The endianness field holds 0x04030201 in the file's byte order (read here big-endian).
        b.order(b.getInt() == 0x04030201 ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        int width = b.getInt(36);
        int faces = b.getInt(52);
        if (faces != 6) throw new IllegalArgumentException("KTX file is not a cubemap");
        return width;
    }

    public static Skybox createSkybox(Engine engine, ByteBuffer buffer) {
        return new Skybox(readSize(buffer));
    }

    public static IndirectLight createIndirectLight(Engine engine, ByteBuffer buffer) {
        readSize(buffer);
        return new IndirectLight();
    }
}
