/*
 * Packs the snapshot bytes with gzip for sending and unpacks them on arrival. IOException becomes
 * an unchecked exception, so callers need no try block.
 */
package com.welnoza.eisentournament.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

/** Compacta o payload do snapshot (gzip) e o descompacta do outro lado. */
public final class GzipUtil {

    private GzipUtil() {}

    public static byte[] gzip(byte[] data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Closing the stream in try-with-resources writes the gzip trailer before toByteArray;
        // reading out earlier would give cut-off data.
        try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
            gzip.write(data);
        } catch (IOException e) {
            throw new IllegalStateException("Falha ao compactar o payload", e);
        }
        return out.toByteArray();
    }

    public static byte[] gunzip(byte[] data) {
        try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            // Reads to the end in 4 KB chunks. Input that is not gzip or is cut off raises
            // IOException, rethrown as IllegalArgumentException.
            while ((read = gzip.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalArgumentException("Payload gzip invalido", e);
        }
    }
}
