/*
 * Checks this package's HybridBinarizer and CharsetDetector, using zxing's QR writer and reader
 * around them. The first test paints a QR code with a left-to-right brightness ramp and expects
 * the binarizer to let the reader recover the text. The second encodes known texts in three
 * charsets and expects guessEncoding to name each one. It also lets a CHARACTER_SET hint decide
 * the result.
 */
package image.codec;

import static org.junit.Assert.assertEquals;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeReader;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.BarcodeFormat;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.junit.Test;

/** The binarizer and the charset detection. */
public class CodecTest {

    @Test
    public void aCodeUnderUnevenLightIsBinarizedSoItReadsBack() throws Exception {
        String text = "http://127.0.0.1/j/501";
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        // Light falls from the right: black modules run from grey 10 to 110, white ones from 120 to 240.
        int size = code.getWidth();
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // At x = size/2 a black module gets grey 10 + 50 = 60 and a white one 120 + 60 =
                // 180. Integer division keeps every value within 10..240.
                int grey = code.get(x, y) ? 10 + 100 * x / size : 120 + 120 * x / size;
                // Packs the grey into an ARGB int with full alpha and the same value in red, green
                // and blue, the form RGBLuminanceSource reads.
                pixels[y * size + x] = 0xFF000000 | grey << 16 | grey << 8 | grey;
            }
        }
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(size, size, pixels)));
        assertEquals(text, new QRCodeReader().decode(image).getText());
    }

    @Test
    public void theEncodingOfTextIsGuessed() {
        String[][] cases = {{"Grüße aus Köln", "UTF-8"}, {"日本語のテキスト", "Shift_JIS"}, {"Café crème", "ISO-8859-1"}};
        for (String[] c : cases) {
            Charset charset = Charset.forName(c[1]);
            // The input text serves as the assertion message, so a failure names the case that was
            // guessed wrong.
            assertEquals(c[0], charset, Charset.forName(CharsetDetector.guessEncoding(c[0].getBytes(charset), null)));
        }
        // A caller's character set wins.
        assertEquals("UTF-16", CharsetDetector.guessEncoding("abc".getBytes(StandardCharsets.US_ASCII),
                Map.of(DecodeHintType.CHARACTER_SET, "UTF-16")));
    }
}
