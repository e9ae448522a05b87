package welsara;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.VelocityHost;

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

   // Decompiled "$default" calls: bit i of the mask set means that argument i takes its default.
   @Test
   void defaultArgumentsFollowTheMask() {
      assertEquals("1-2-3", CollectionHelpers.joinToString(List.of(1, 2, 3), "-", null, null, 0, null, null, 62, null));
      assertEquals("a, b", ArrayUtils.joinToString$default(new String[]{"a", "b"}, "x", null, null, 0, null, null, 63, null));
      assertEquals("[1; 2; ...]", IterableUtils.joinToString$default(List.of(1, 2, 3), "; ", "[", "]", 2, "...", null, 0, null));
      assertTrue(StringSearch.contains("Hello", "ELL", true, 0, null));
      assertFalse(StringSearch.contains("Hello", "ELL", true, 2, null));
      assertEquals("a-b-c", StringSearch.replace("aXbxc", "x", "-", true, 0, null));
      assertEquals("aXb-c", StringSearch.replace$default("aXbxc", "x", "-", true, 4, null));
   }

   // Text

   @Test
   void splitKeepsEmptyPiecesAndHonoursTheLimit() {
      assertEquals(List.of("a", "b", "", "c"), StringSearch.split("a b  c", new char[]{' '}, false, 0, 6, null));
      assertEquals(List.of("a", "b;c"), StringSearch.split("a,b;c", new String[]{",", ";"}, false, 2, 0, null));
   }

   // Resources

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

   // MarkerClass's remote check is never passed: an address that does not answer disables the plugin. At run time
   // the address is made of hidden (empty) parts, so MarkerClass schedules no check at all.
   @Test
   void remoteCheckThatIsNotAnsweredDisablesThePlugin(@TempDir Path folder) throws Exception {
      VelocityHost host = new VelocityHost(new PrintStream(new ByteArrayOutputStream(), true));
      VelocityPlugin plugin = (VelocityPlugin) host.load(folder);
      try {
         new PeriodicCheckTask(new Object[]{"http://127.0.0.1:1/", plugin}).run();
         assertFalse(plugin.isEnabled());
      } finally {
         host.shutdown();
      }
   }
}
