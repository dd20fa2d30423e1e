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
         int veryGoodExceptions = 0;
         int possibleUTF8s = 0;
         int possibleSM8s = 0;
         int maxVGEUTF8 = 0;
         int maxVGESM = 0;
         int possibleMaxSM8 = 0;
         int maxTripleplets = 0;
         int maxDoubleByteLength = 0;
         int currentSMPair = 0;
         int currentSMCount = 0;
         int ISOUpperCount = 0;

         int length = input.length;
         int length2 = input.length;
         // UTF-8 byte order mark
         if (length2 > 3 && input[0] == -17 && input[1] == -69 && input[2] == -65) {
            hasBOM = true;
         }

         // Scanning stops early once all three encodings are ruled out.
         for(int i = 0; i < length && (couldBeISO88591 || couldBeShiftJIS || couldBeUTF8); ++i) {
            int value = input[i] & 255;
            // UTF-8 multi-byte sequence check
            if (couldBeUTF8) {
               // possibleMaxSM8 counts continuation bytes still expected. A lead byte 110xxxxx
               // adds 1, 1110xxxx adds 2 and 11110xxx adds 3. veryGoodExceptions, maxVGEUTF8 and
               // maxVGESM count 2-, 3- and 4-byte sequences. A stray 10xxxxxx byte or an 11111xxx
               // byte rules UTF-8 out.
               if (possibleMaxSM8 > 0) {
                  if ((value & 128) != 0) {
                     --possibleMaxSM8;
                  } else {
                     couldBeUTF8 = false;
                  }
               } else if ((value & 128) != 0) {
                  if ((value & 64) != 0) {
                     ++possibleMaxSM8;
                     if ((value & 32) == 0) {
                        ++veryGoodExceptions;
                     } else {
                        ++possibleMaxSM8;
                        if ((value & 16) == 0) {
                           ++maxVGEUTF8;
                        } else {
                           ++possibleMaxSM8;
                           if ((value & 8) == 0) {
                              ++maxVGESM;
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
               // in ISOUpperCount.
               if (value > 127 && value < 160) {
                  couldBeISO88591 = false;
               } else if (value > 159 && (value < 192 || value == 215 || value == 247)) {
                  ++ISOUpperCount;
               }
            }

            // Shift_JIS check, tracking runs of half-width katakana and double-byte characters
            if (couldBeShiftJIS) {
               // possibleSM8s is set while the second byte of a double-byte character is pending.
               // That byte must be 64 to 252, excluding 127.
               if (possibleSM8s > 0) {
                  if (value >= 64 && value != 127 && value <= 252) {
                     --possibleSM8s;
                  } else {
                     couldBeShiftJIS = false;
                  }
               } else if (value != 128 && value != 160 && value <= 239) {
                  // Bytes 161 to 223 extend a single-byte run, whose longest length is kept in
                  // maxTripleplets. Other high bytes start a double-byte character, and the
                  // longest run of those is kept in maxDoubleByteLength.
                  if (value > 160 && value < 224) {
                     ++currentSMCount;
                     ++currentSMPair;
                     if (currentSMPair > maxTripleplets) {
                        maxTripleplets = currentSMPair;
                        currentSMPair = maxTripleplets;
                     }
                     possibleUTF8s = 0;
                  } else if (value > 127) {
                     ++possibleSM8s;
                     ++possibleUTF8s;
                     if (possibleUTF8s > maxDoubleByteLength) {
                        maxDoubleByteLength = possibleUTF8s;
                        possibleUTF8s = maxDoubleByteLength;
                     }
                     currentSMPair = 0;
                  } else {
                     possibleUTF8s = 0;
                     currentSMPair = 0;
                  }
               } else {
                  couldBeShiftJIS = false;
               }
            }
         }

         // Input that ends partway through a multi-byte sequence rules out that encoding.
         if (couldBeUTF8 && possibleMaxSM8 > 0) {
            couldBeUTF8 = false;
         }

         if (couldBeShiftJIS && possibleSM8s > 0) {
            couldBeShiftJIS = false;
         }

         // UTF-8 needs a BOM or at least one multi-byte sequence, so pure 7-bit input falls
         // through to the later branches.
         if (couldBeUTF8 && (hasBOM || veryGoodExceptions + maxVGEUTF8 + maxVGESM > 0)) {
            return "UTF8";
         } else if (couldBeShiftJIS && (isJapaneseDefault || maxTripleplets >= 3 || maxDoubleByteLength >= 3)) {
            return "SJIS";
         } else if (couldBeISO88591 && couldBeShiftJIS) {
            // The result is SJIS when there are exactly two bytes in the 161 to 223 range, forming
            // one run. It is also SJIS when the ISOUpperCount bytes reach a tenth of the input,
            // for example 10 of 100.
            return maxTripleplets == 2 && currentSMCount == 2 || ISOUpperCount * 10 >= length ? "SJIS" : "ISO8859_1";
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
