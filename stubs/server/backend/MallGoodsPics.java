/*
 * Backend stand-in: the mall's pictures. Each seed picture name is served as a tiny PNG (one colour
 * made from the name) at /beemall-services/static/<name>.png; URLs use the host the request came to.
 */
package backend;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class MallGoodsPics {
    private MallGoodsPics() {
    }

    /** Registers the route that serves the picture with this name (a full URL is left alone). */
    static void serve(String name) {
        if (name == null || name.isEmpty() || name.startsWith("http")) {
            return;
        }
        byte[] png = png(name);
        Backend.route(MallGoods.MALL + "/static/" + name + ".png", req -> png);
    }

    /** The URL of a picture name as seen from this request's host; full URLs come back unchanged. */
    static String url(Req req, String name) {
        if (name == null || name.isEmpty() || name.startsWith("http")) {
            return name == null ? "" : name;
        }
        return base(req) + "/static/" + name + ".png";
    }

    /** "http://<host the request came to>/beemall-services". */
    static String base(Req req) {
        String host = req == null ? null : req.header("Host");
        if (host == null || host.isEmpty()) {
            host = "localhost:" + Backend.MALL_PORT;
        }
        return "http://" + host + MallGoods.MALL;
    }

    /** An 8x8 RGB PNG in one colour taken from the name's hash. */
    static byte[] png(String name) {
        int rgb = name.hashCode() & 0xFFFFFF;
        int size = 8;
        byte[] raw = new byte[size * (1 + size * 3)];
        for (int y = 0, i = 0; y < size; y++) {
            raw[i++] = 0; // filter: none
            for (int x = 0; x < size; x++) {
                raw[i++] = (byte) (rgb >> 16);
                raw[i++] = (byte) (rgb >> 8);
                raw[i++] = (byte) rgb;
            }
        }
        Deflater deflater = new Deflater();
        deflater.setInput(raw);
        deflater.finish();
        ByteArrayOutputStream idat = new ByteArrayOutputStream();
        byte[] buf = new byte[512];
        while (!deflater.finished()) {
            idat.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'}, 0, 8);
        byte[] ihdr = {0, 0, 0, (byte) size, 0, 0, 0, (byte) size, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", idat.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        writeInt(out, data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        out.write(t, 0, 4);
        out.write(data, 0, data.length);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        writeInt(out, (int) crc.getValue());
    }

    private static void writeInt(ByteArrayOutputStream out, int v) {
        out.write(v >>> 24);
        out.write(v >>> 16);
        out.write(v >>> 8);
        out.write(v);
    }
}
