package welsara;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UtilHelpersTest {

   // Zip values

   @Test
   void zipShortIsTwoBytesLittleEndian() {
      assertArrayEquals(new byte[]{0x34, 0x12}, ZipShort.toBytes(0x1234));
      assertEquals(0x1234, ZipShort.getShort(new byte[]{0x00, 0x34, 0x12}, 1));
      assertEquals(0xFFFF, ZipShort.getShort(new byte[]{(byte) 0xFF, (byte) 0xFF}, 0));
   }

   @Test
   void zipLongIsFourBytesLittleEndian() {
      assertArrayEquals(new byte[]{0x50, 0x4B, 0x03, 0x04}, ZipLong.LOCAL_HEADER_SIGNATURE.getBytes());
      assertEquals(0xFFFFFFFFL, ZipLong.readValue(new byte[]{-1, -1, -1, -1}));
      assertEquals(ZipLong.CENTRAL_HEADER_SIGNATURE, new ZipLong(new byte[]{0x50, 0x4B, 0x01, 0x02}));
   }

   @Test
   void resourceAlignmentFieldKeepsAlignmentAndFlag() {
      ResourceAlignmentExtraField field = new ResourceAlignmentExtraField();
      field.setPackedRange(new byte[]{0x04, (byte) 0x80}, 0, 2);
      assertArrayEquals(new byte[]{0x04, (byte) 0x80}, field.getPacked());
      field.setDataRange(new byte[]{0x08, 0x00, 0, 0, 0}, 0, 5);
      assertEquals(5, field.getDataSize().getValue());
      assertArrayEquals(new byte[]{0x08, 0x00, 0, 0, 0}, field.getData());
   }

   // The count of an archive stream grows by one for each byte read (it added the byte's value before).
   @Test
   void archiveStreamCountsBytesNotByteValues() {
      ArchiveEntryResult stream = new ArchiveEntryResult() {
         private int left = 3;

         @Override
         public int read(byte[] buffer, int offset, int length) {
            if (this.left-- <= 0) {
               this.recordByte(-1);
               return -1;
            }
            buffer[offset] = (byte) 200;
            this.recordByte(200);
            return 1;
         }

         @Override
         public EntryHolder getEntry() {
            return null;
         }
      };
      while (stream.read() != -1) {
      }
      assertEquals(3L, stream.getCount());
   }

   // Collections

   @Test
   void objectArrayListGrowsRemovesByIdentityAndIterates() {
      ObjectArrayList list = new ObjectArrayList(String.class, 1);
      String first = new String("a");
      list.add(first);
      list.add("b");
      list.add("c");
      assertEquals(3, list.size());
      assertFalse(list.remove(new String("a")));
      assertTrue(list.remove(first));
      assertEquals("b", list.get(0));
      assertEquals("c", list.remove(1));
      List<Object> seen = new ArrayList<>();
      for (Object element : list) {
         seen.add(element);
      }
      assertEquals(Arrays.asList("b"), seen);
      list.clear();
      assertNull(list.remove(0));
   }

   @Test
   void anyMatchRemovesTheMatchingEntries() {
      Map<String, Integer> map = new HashMap<>();
      map.put("a", 1);
      map.put("b", 2);
      map.put("c", 3);
      Function odd = value -> ((Map.Entry<String, Integer>) value).getValue() % 2 == 1;
      assertTrue(ArrayAccess.anyMatch(map.entrySet(), odd));
      assertEquals(Map.of("b", 2), map);
      assertFalse(ArrayAccess.anyMatch(map.entrySet(), odd));
   }

   @Test
   void joinToStringUsesTheMaskForDefaults() {
      assertEquals("1-2-3", CollectionHelpers.joinToString(List.of(1, 2, 3), "-", null, null, 0, null, null, 62, null));
      assertEquals("a, b", ArrayUtils.joinToString$default(new String[]{"a", "b"}, "x", null, null, 0, null, null, 63, null));
      assertEquals("[1; 2; ...]", IterableUtils.joinToString$default(List.of(1, 2, 3), "; ", "[", "]", 2, "...", null, 0, null));
      assertEquals("a+1", Joiner.join(new Object[]{"a", 1}, "+"));
   }

   @Test
   void arrayHelpers() {
      String[] target = new String[3];
      ArrayUtils.copyInto(new String[]{"a", "b"}, target, 0, 0, 0, 14, null);
      assertArrayEquals(new String[]{"a", "b", null}, target);
      assertThrows(java.util.NoSuchElementException.class, () -> ArrayHelpers.first(new String[0]));
      assertNull(ArrayUtils.getOrNull(new String[]{"a"}, 1));
      assertTrue(ArraysKt.contains(new String[]{"x", null}, null));
      Integer[] big = {9, 9, 9};
      assertSame(big, CollectionArrays.toArray(List.of(1, 2), big));
      assertNull(big[2]);
   }

   @Test
   void numberRangeIncludesBothEnds() {
      Iterator<Integer> iterator = new NumberRange(0, 2).iterator();
      int rounds = 0;
      while (iterator.hasNext()) {
         assertEquals(rounds, ((IntIterator) iterator).nextInt());
         rounds++;
      }
      assertEquals(3, rounds);
      assertFalse(new NumberRange(1, 0).iterator().hasNext());
   }

   // Text

   @Test
   void splitKeepsEmptyPiecesAndHonoursTheLimit() {
      assertEquals(List.of("a", "b", "", "c"), StringSearch.split("a b  c", new char[]{' '}, false, 0, 6, null));
      assertEquals(List.of("a", "b;c"), StringSearch.split("a,b;c", new String[]{",", ";"}, false, 2, 0, null));
      assertEquals(List.of("x", "y"), TextFunctions.split("xAy", new char[]{'a'}, true, 0, 4, null));
   }

   @Test
   void ignoreCaseOnlyWhenItsMaskBitIsClear() {
      assertTrue(StringSearch.contains("Hello", "ELL", true, 0, null));
      assertFalse(StringSearch.contains("Hello", "ELL", true, 2, null));
      assertTrue(StringUtil.startsWith("Hello", "he", true));
      assertFalse(StringUtil.startsWithDefault("Hello", "he", true, 2, null));
      assertEquals("a-b-c", StringSearch.replace("aXbxc", "x", "-", true, 0, null));
      assertEquals("aXb-c", StringSearch.replace$default("aXbxc", "x", "-", true, 4, null));
      assertTrue(StringsKt.equals("ABC", "abc", true));
      assertFalse(StringsKt.equals(null, "abc", true));
   }

   @Test
   void cuttingAndSearching() {
      assertEquals("ab", StringSearch.substringBefore("ab}cd", '}', null, 2, null));
      assertEquals("cd", StringSearch.substringAfter("ab}cd", '}', null, 2, null));
      assertEquals("abcd", StringSearch.substringAfter("abcd", '}', null, 2, null));
      assertEquals(3, StringSearch.lastIndexOf("a/b/c", '/', 0, false, 6, null));
      assertEquals(new Pair(2, "ab"), StringSearch.findAnyOf("xxabyy", List.of("ab", "yy"), 0, false, false));
      assertEquals(new Pair(4, "yy"), StringSearch.findAnyOf("xxabyy", List.of("ab", "yy"), 6, false, true));
      assertEquals(Character.valueOf('b'), TextFunctions.charAtOrNull("ab", 1));
      assertNull(StringUtil.getOrNull("ab", 2));
      assertTrue(StringSearch.isBlank(" \t"));
      assertEquals(1.5, StringSearch.toDoubleOrNull("1.5"));
      assertNull(StringSearch.toDoubleOrNull("x"));
   }

   // Checks and resources

   @Test
   void checksThrowOnNull() {
      assertTrue(Checks.areEqual(null, null));
      assertFalse(Checks.areEqual("a", null));
      assertEquals("a1", Preconditions.concat("a", 1));
      assertThrows(NullPointerException.class, () -> Checks.checkNotNullParameter(null, "x"));
      assertThrows(IllegalStateException.class, () -> Intrinsics.fail("x"));
      assertThrows(IllegalStateException.class, Unreachable::fail);
   }

   @Test
   void closeFinallyAddsTheCloseFailureToTheCause() {
      AutoCloseable failing = () -> {
         throw new IOException("close");
      };
      Throwable cause = new RuntimeException("body");
      Closeables.closeFinally(failing, cause);
      assertEquals("close", cause.getSuppressed()[0].getMessage());
      assertThrows(IOException.class, () -> Closer.closeFinally(failing, null));
   }

   @Test
   void lazyValueComputesOnce() {
      int[] calls = {0};
      LazyValue value = Lazies.of(new Condition() {
         @Override
         public Object get() {
            return ++calls[0];
         }
      });
      assertFalse(value.isReady());
      assertEquals(1, value.get());
      assertEquals(1, value.getValue());
      assertEquals(1, calls[0]);
   }
}
