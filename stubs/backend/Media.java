// Media bytes for the stand-in for the app's REST backend: placeholder images, HLS audio playlists and segments, thumbnail VTT.
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import javax.imageio.ImageIO;

/** Builds the bytes served under /media/: every answer is generated here, nothing is canned. */
final class Media {
    static final int SEGMENT_SECONDS = 6, VOD_SEGMENTS = 10, LIVE_WINDOW = 3;
    private static final Map<String, byte[]> images = new ConcurrentHashMap<>();

    /** A solid image whose colour comes from the name; landscape unless the name says PORTRAIT. */
    static byte[] image(String name) {
        return images.computeIfAbsent(name, n -> {
            boolean portrait = n.contains("PORTRAIT") || n.startsWith("avatar");
            BufferedImage img = new BufferedImage(portrait ? 90 : 160, portrait ? 135 : 90, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = img.createGraphics();
            g.setColor(new Color(0x404040 | (n.hashCode() & 0x3F3F3F)));
            g.fillRect(0, 0, img.getWidth(), img.getHeight());
            g.setColor(Color.WHITE);
            g.fillRect(img.getWidth() / 4, img.getHeight() / 2 - 2, img.getWidth() / 2, 4);
            g.dispose();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(img, n.endsWith(".png") ? "png" : "jpg", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return out.toByteArray();
        });
    }

    /** HLS media playlist of packed-AAC segments: a fixed VOD list, or a live window that moves with the clock. */
    static byte[] playlist(boolean live) {
        long first = live ? System.currentTimeMillis() / 1000 / SEGMENT_SECONDS - LIVE_WINDOW : 0;
        StringBuilder b = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:" + SEGMENT_SECONDS
                + "\n#EXT-X-MEDIA-SEQUENCE:" + first + "\n");
        if (!live) b.append("#EXT-X-PLAYLIST-TYPE:VOD\n");
        for (long i = first; i < first + (live ? LIVE_WINDOW : VOD_SEGMENTS); i++)
            b.append("#EXTINF:").append(SEGMENT_SECONDS).append(".0,\n").append(i).append(".aac\n");
        if (!live) b.append("#EXT-X-ENDLIST\n");
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    /**
     * Segment n: an ID3 PRIV transport-stream timestamp, then silent AAC-LC frames (44.1 kHz mono) in ADTS,
     * SEGMENT_SECONDS long.
     */
    static byte[] segment(long n) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] owner = "com.apple.streaming.transportStreamTimestamp\0".getBytes(StandardCharsets.ISO_8859_1);
        long pts = (n * SEGMENT_SECONDS * 90000L) & 0x1FFFFFFFFL;
        int frame = owner.length + 8;
        out.write(new byte[]{'I', 'D', '3', 4, 0, 0, 0, 0, 0, (byte) (frame + 10)}, 0, 10);
        out.write(new byte[]{'P', 'R', 'I', 'V', 0, 0, 0, (byte) frame, 0, 0}, 0, 10);
        out.write(owner, 0, owner.length);
        for (int i = 7; i >= 0; i--) out.write((int) (pts >>> (8 * i)));
        // raw_data_block: SCE with max_sfb 0 (all spectra zero), then END, byte-aligned
        byte[] raw = {0, 0, 0, 7};
        int len = 7 + raw.length, frames = (int) Math.ceil(SEGMENT_SECONDS * 44100 / 1024.0);
        for (int f = 0; f < frames; f++) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xF1, 0x50, (byte) (0x40 | (len >> 11)), (byte) (len >> 3),
                    (byte) (((len & 7) << 5) | 0x1F), (byte) 0xFC}, 0, 7);
            out.write(raw, 0, raw.length);
        }
        return out.toByteArray();
    }

    /** Thumbnail track in the shape the player reads: cue on line 2, sprite tile on line 3. */
    static byte[] vtt(String dir) {
        StringBuilder b = new StringBuilder("WEBVTT\n");
        for (int i = 0; i < VOD_SEGMENTS; i++)
            b.append(clock(i * SEGMENT_SECONDS)).append(" --> ").append(clock((i + 1) * SEGMENT_SECONDS))
                    .append('\n').append(dir).append("/sprite.jpg#xywh=0,0,160,90\n");
        return b.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String clock(int s) {
        return String.format("%02d:%02d:%02d.000", s / 3600, s / 60 % 60, s % 60);
    }

    private Media() {
    }
}
