package image.codec;

import java.nio.charset.Charset;
import java.util.Map;

import com.google.zxing.DecodeHintType;

public final class CharsetDetector {
   private static final String defaultCharset;
   private static final boolean isJapaneseDefault;

   public static String guessEncoding(byte[] input, Map<DecodeHintType,?> hints) {
      // A character-set hint overrides detection and is returned as its toString value.
      if (hints != null && hints.containsKey(DecodeHintType.CHARACTER_SET)) {
         return hints.get(DecodeHintType.CHARACTER_SET).toString();
      } else {
         boolean couldBeISO88591 = true;
         boolean couldBeShiftJIS = true;
         boolean couldBeUTF8 = true;
         boolean hasBOM = false;
         int utf2BytesChars = 0;
         int sjisCurDoubleBytesWordLength = 0;
         int sjisBytesLeft = 0;
         int utf3BytesChars = 0;
         int utf4BytesChars = 0;
         int utf8BytesLeft = 0;
         int sjisMaxKatakanaWordLength = 0;
         int sjisMaxDoubleBytesWordLength = 0;
         int sjisCurKatakanaWordLength = 0;
         int sjisKatakanaChars = 0;
         int isoHighOther = 0;

         int length = input.length;
         // UTF-8 byte order mark
         if (length > 3 && input[0] == -17 && input[1] == -69 && input[2] == -65) {
            hasBOM = true;
         }

         // Scanning stops early once all three encodings are ruled out.
         for(int i = 0; i < length && (couldBeISO88591 || couldBeShiftJIS || couldBeUTF8); ++i) {
            int value = input[i] & 255;
            // UTF-8 multi-byte sequence check
            if (couldBeUTF8) {
               // utf8BytesLeft counts continuation bytes still expected. A lead byte 110xxxxx
               // adds 1, 1110xxxx adds 2 and 11110xxx adds 3. utf2BytesChars, utf3BytesChars and
               // utf4BytesChars count 2-, 3- and 4-byte sequences. A stray 10xxxxxx byte or an 11111xxx
               // byte rules UTF-8 out.
               if (utf8BytesLeft > 0) {
                  if ((value & 128) != 0) {
                     --utf8BytesLeft;
                  } else {
                     couldBeUTF8 = false;
                  }
               } else if ((value & 128) != 0) {
                  if ((value & 64) != 0) {
                     ++utf8BytesLeft;
                     if ((value & 32) == 0) {
                        ++utf2BytesChars;
                     } else {
                        ++utf8BytesLeft;
                        if ((value & 16) == 0) {
                           ++utf3BytesChars;
                        } else {
                           ++utf8BytesLeft;
                           if ((value & 8) == 0) {
                              ++utf4BytesChars;
                           } else {
                              couldBeUTF8 = false;
                           }
                        }
                     }
                  } else {
                     couldBeUTF8 = false;
                  }
               }
            }

            // ISO-8859-1 check
            if (couldBeISO88591) {
               // Bytes 128 to 159 rule ISO-8859-1 out. Bytes 160 to 191, 215 and 247 are counted
               // in isoHighOther.
               if (value > 127 && value < 160) {
                  couldBeISO88591 = false;
               } else if (value > 159 && (value < 192 || value == 215 || value == 247)) {
                  ++isoHighOther;
               }
            }

            // Shift_JIS check, tracking runs of half-width katakana and double-byte characters
            if (couldBeShiftJIS) {
               // sjisBytesLeft is set while the second byte of a double-byte character is pending.
               // That byte must be 64 to 252, excluding 127.
               if (sjisBytesLeft > 0) {
                  if (value >= 64 && value != 127 && value <= 252) {
                     --sjisBytesLeft;
                  } else {
                     couldBeShiftJIS = false;
                  }
               } else if (value != 128 && value != 160 && value <= 239) {
                  // Bytes 161 to 223 extend a single-byte run, whose longest length is kept in
                  // sjisMaxKatakanaWordLength. Other high bytes start a double-byte character, and the
                  // longest run of those is kept in sjisMaxDoubleBytesWordLength.
                  if (value > 160 && value < 224) {
                     ++sjisKatakanaChars;
                     ++sjisCurKatakanaWordLength;
                     if (sjisCurKatakanaWordLength > sjisMaxKatakanaWordLength) {
                        sjisMaxKatakanaWordLength = sjisCurKatakanaWordLength;
                     }
                     sjisCurDoubleBytesWordLength = 0;
                  } else if (value > 127) {
                     ++sjisBytesLeft;
                     ++sjisCurDoubleBytesWordLength;
                     if (sjisCurDoubleBytesWordLength > sjisMaxDoubleBytesWordLength) {
                        sjisMaxDoubleBytesWordLength = sjisCurDoubleBytesWordLength;
                     }
                     sjisCurKatakanaWordLength = 0;
                  } else {
                     sjisCurDoubleBytesWordLength = 0;
                     sjisCurKatakanaWordLength = 0;
                  }
               } else {
                  couldBeShiftJIS = false;
               }
            }
         }

         // Input that ends partway through a multi-byte sequence rules out that encoding.
         if (couldBeUTF8 && utf8BytesLeft > 0) {
            couldBeUTF8 = false;
         }

         if (couldBeShiftJIS && sjisBytesLeft > 0) {
            couldBeShiftJIS = false;
         }

         // UTF-8 needs a BOM or at least one multi-byte sequence, so pure 7-bit input falls
         // through to the later branches.
         if (couldBeUTF8 && (hasBOM || utf2BytesChars + utf3BytesChars + utf4BytesChars > 0)) {
            return "UTF8";
         } else if (couldBeShiftJIS && (isJapaneseDefault || sjisMaxKatakanaWordLength >= 3 || sjisMaxDoubleBytesWordLength >= 3)) {
            return "SJIS";
         } else if (couldBeISO88591 && couldBeShiftJIS) {
            // The result is SJIS when there are exactly two bytes in the 161 to 223 range, forming
            // one run. It is also SJIS when the isoHighOther bytes reach a tenth of the input,
            // for example 10 of 100.
            return sjisMaxKatakanaWordLength == 2 && sjisKatakanaChars == 2 || isoHighOther * 10 >= length ? "SJIS" : "ISO8859_1";
         } else if (couldBeISO88591) {
            return "ISO8859_1";
         } else if (couldBeShiftJIS) {
            return "SJIS";
         } else {
            return couldBeUTF8 ? "UTF8" : defaultCharset;
         }
      }
   }

   static {
      // Read once when the class loads, so later changes to the default charset are not seen.
      defaultCharset = Charset.defaultCharset().name();
      isJapaneseDefault = "SJIS".equalsIgnoreCase(defaultCharset) || "EUC_JP".equalsIgnoreCase(defaultCharset);
   }
}
