/*
 * Serves media made up on request: any /media path gets a small file built from its name, with the
 * colour or the tone's pitch picked by the name's hash. The /files and /blob paths serve bytes
 * kept in the server's in-memory maps.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/**
 * Stands in for the app's media hosts and its upload store: /media/... answers small files made on
 * the spot from the name (a solid-colour PNG or GIF, a short WAV tone, a short MP4 holding a PCM
 * sound track), /files/... the files uploaded through the API, and /blob/... the upload URLs the
 * speech endpoint hands out (PUT stores the bytes, GET reads them back).
 */
class Media {
    private static final int[] COLOURS = {0xE53935, 0x43A047, 0x1E88E5, 0xFDD835, 0x8E24AA, 0xFB8C00, 0x00ACC1, 0x6D4C41};
    private final BackendServer s;

    Media(BackendServer s) {
        this.s = s;
    }

    void register() {
        s.route("GET media/**", r -> generate(r.path.substring("media/".length())));
        s.route("GET files/*", r -> stored(r.segment(-1)));
        s.route("GET blob/*", r -> stored("blob-" + r.segment(-1)));
        // Uploads stay in memory only. A PUT to a name that already exists overwrites it and still
        // answers 201.
        s.route("PUT blob/*", r -> {
            String name = "blob-" + r.segment(-1);
            s.files.put(name, r.bytes);
            s.fileTypes.put(name, r.header("Content-Type") == null ? "application/octet-stream" : r.header("Content-Type"));
            r.status = 201;
            return BackendServer.obj("stored", name, "size", r.bytes.length);
        });
    }

    private MockResponse stored(String name) {
        byte[] data = s.files.get(name);
        if (data == null) {
            throw new BackendServer.Fail(404, "No such file");
        }
        return file(data, s.fileTypes.get(name));
    }

    static MockResponse file(byte[] data, String type) {
        return new MockResponse().setResponseCode(200).setHeader("Content-Type", type).setBody(new Buffer().write(data));
    }

    /** The stored file's extension: the content type's, or the uploaded file name's when the type names no format ("audio/*"). */
    static String extension(String type, String fileName) {
        if (type == null) {
            return "";
        }
        if (type.endsWith("/*")) {
            return fileName != null && fileName.contains(".") ? fileName.substring(fileName.lastIndexOf('.')) : "";
        }
        if (type.contains("png")) return ".png";
        if (type.contains("jpeg") || type.contains("jpg")) return ".jpg";
        if (type.contains("gif")) return ".gif";
        if (type.contains("pdf")) return ".pdf";
        if (type.startsWith("audio/")) return "." + type.substring(6).replace("mpeg", "mp3").replace("x-", "");
        if (type.startsWith("video/")) return "." + type.substring(6);
        return "";
    }

    static MockResponse generate(String name) throws IOException {
        String ext = name.contains(".") ? name.substring(name.lastIndexOf('.') + 1).toLowerCase() : "png";
        int colour = COLOURS[Math.abs(name.hashCode()) % COLOURS.length];
        switch (ext) {
            case "gif":
                return file(gif(colour), "image/gif");
            // Nothing is read from storage. A name ending in .mp3 or .ogg still gets WAV bytes
            // typed audio/wav, and a video name gets an MP4 whose only track is PCM sound.
            case "wav": case "mp3": case "m4a": case "aac": case "ogg": case "3gp":
                return file(wav(name), "audio/wav");
            case "mp4": case "m3u8": case "webm":
                return file(mp4(name), "video/mp4");
            case "json":
                return file("{}".getBytes(StandardCharsets.UTF_8), "application/json");
            default:
                return file(png(64, 64, colour), "image/png");
        }
    }

    /** A solid-colour RGB PNG. */
    static byte[] png(int w, int h, int rgb) throws IOException {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) {
                    z.write(rgb >> 16);
                    z.write(rgb >> 8);
                    z.write(rgb);
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(ihdr);
        d.writeInt(w);
        d.writeInt(h);
        d.write(new byte[]{8, 2, 0, 0, 0});
        chunk(out, "IHDR", ihdr.toByteArray());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** A one-pixel GIF of the colour. */
    static byte[] gif(int rgb) {
        return new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
                (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, 0, 0, 0,
                0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b};
    }

    /** Half a second of 16-bit mono 8 kHz PCM: a tone whose pitch follows the name. */
    static byte[] pcm(String name) {
        int n = 4000;
        double freq = 300 + Math.abs(name.hashCode()) % 500;
        byte[] b = new byte[n * 2];
        for (int i = 0; i < n; i++) {
            short v = (short) (Math.sin(2 * Math.PI * freq * i / 8000) * 6000);
            b[2 * i] = (byte) v;
            b[2 * i + 1] = (byte) (v >> 8);
        }
        return b;
    }

    static byte[] wav(String name) {
        byte[] data = pcm(name);
        Buffer b = new Buffer();
        b.writeUtf8("RIFF").writeIntLe(36 + data.length).writeUtf8("WAVEfmt ").writeIntLe(16)
                .writeShortLe(1).writeShortLe(1).writeIntLe(8000).writeIntLe(16000).writeShortLe(2).writeShortLe(16)
                .writeUtf8("data").writeIntLe(data.length).write(data);
        return b.readByteArray();
    }

    /** An MP4 file with one track: the same PCM tone as little-endian samples ('sowt'). */
    static byte[] mp4(String name) {
        byte[] data = pcm(name);
        int samples = data.length / 2;
        byte[] ftyp = box("ftyp", new Buffer().writeUtf8("isom").writeInt(512).writeUtf8("isommp41"));
        byte[] moov = moov(samples, 0);
        moov = moov(samples, ftyp.length + moov.length + 8);
        return new Buffer().write(ftyp).write(moov).write(box("mdat", new Buffer().write(data))).readByteArray();
    }

    private static byte[] moov(int samples, int offset) {
        int[] matrix = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};
        Buffer mvhd = new Buffer().writeInt(0).writeInt(0).writeInt(0).writeInt(8000).writeInt(samples)
                .writeInt(0x10000).writeShort(0x100).write(new byte[10]);
        Buffer tkhd = new Buffer().writeInt(3).writeInt(0).writeInt(0).writeInt(1).writeInt(0).writeInt(samples)
                .write(new byte[8]).writeShort(0).writeShort(0).writeShort(0x100).writeShort(0);
        for (int m : matrix) {
            mvhd.writeInt(m);
            tkhd.writeInt(m);
        }
        mvhd.write(new byte[24]).writeInt(2);
        tkhd.writeInt(0).writeInt(0);
        byte[] mdhd = box("mdhd", new Buffer().writeInt(0).writeInt(0).writeInt(0).writeInt(8000).writeInt(samples).writeShort(0x55c4).writeShort(0));
        byte[] hdlr = box("hdlr", new Buffer().writeInt(0).writeInt(0).writeUtf8("soun").write(new byte[12]).writeUtf8("SoundHandler").writeByte(0));
        byte[] smhd = box("smhd", new Buffer().writeInt(0).writeInt(0));
        byte[] dinf = box("dinf", new Buffer().write(box("dref", new Buffer().writeInt(0).writeInt(1).write(box("url ", new Buffer().writeInt(1))))));
        byte[] sowt = box("sowt", new Buffer().write(new byte[6]).writeShort(1).write(new byte[8])
                .writeShort(1).writeShort(16).writeShort(0).writeShort(0).writeInt(8000 << 16));
        byte[] stbl = box("stbl", new Buffer()
                .write(box("stsd", new Buffer().writeInt(0).writeInt(1).write(sowt)))
                .write(box("stts", new Buffer().writeInt(0).writeInt(1).writeInt(samples).writeInt(1)))
                .write(box("stsc", new Buffer().writeInt(0).writeInt(1).writeInt(1).writeInt(samples).writeInt(1)))
                .write(box("stsz", new Buffer().writeInt(0).writeInt(2).writeInt(samples)))
                .write(box("stco", new Buffer().writeInt(0).writeInt(1).writeInt(offset))));
        byte[] minf = box("minf", new Buffer().write(smhd).write(dinf).write(stbl));
        byte[] mdia = box("mdia", new Buffer().write(mdhd).write(hdlr).write(minf));
        byte[] trak = box("trak", new Buffer().write(box("tkhd", tkhd)).write(mdia));
        return box("moov", new Buffer().write(box("mvhd", mvhd)).write(trak));
    }

    private static byte[] box(String type, Buffer content) {
        return new Buffer().writeInt(8 + (int) content.size()).writeUtf8(type).write(content.readByteArray()).readByteArray();
    }
}
