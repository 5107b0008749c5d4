/*
 * Checks the IPW writer and IPR reader against each other and against exact bytes: byte order,
 * length-prefixed strings, variable-length integers, sub-readers, and the error flag on short
 * input. It also round-trips data through IUtils encrypt and decrypt.
 */
package com.belsanex.ganga.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.belsanex.ganga.base.IUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CodecTest {
	@Test
	public void bigEndianUnlessTheNameSaysLE() {
		IPW w = new IPW();
		w.writeU16(0x1234);
		w.writeI32LE(0x12345678);
		w.writeU64(0x1FFFFFFFFL);
		// 0x1234 is written big-endian and 0x12345678 little-endian, then the 64-bit value as 00
		// 00 00 01 FF FF FF FF.
		assertArrayEquals(new byte[] {0x12, 0x34, 0x78, 0x56, 0x34, 0x12, 0, 0, 0, 1, -1, -1, -1, -1},
				w.toByteArray());
		IPR r = new IPR(w.toByteArray());
		assertEquals(0x1234, r.readU16());
		assertEquals(0x12345678, r.readI32LE());
		assertEquals(0x1FFFFFFFFL, r.readU64());
		assertFalse(r.isBad());
	}

	@Test
	public void stringsCarryALengthOfTheGivenWidth() {
		IPW w = new IPW();
		w.writeUTF8WithLength("网络", 1);
		w.writeUTF8WithLength("ab", 2);
		w.writeUTF8WithLength(null, 4);
		w.writeUTF16WithLength("hi", 2);
		// Each string costs its prefix width plus its bytes: 1 + 6 for two 3-byte UTF-8
		// characters, 2 + 2 for ab, 4 for null, and 2 + 4 for two UTF-16 units, 21 in all.
		assertEquals(1 + 6 + 2 + 2 + 4 + 2 + 4, w.getLength());
		IPR r = new IPR(w.toByteArray());
		assertEquals("网络", r.readUTF8AsStringWithLength(1));
		assertEquals("ab", r.readUTF8AsStringWithLength(2));
		assertEquals("", r.readUTF8AsStringWithLength(4));
		assertEquals("hi", r.readUTF16AsStringWithLength(2));
		assertEquals(0, r.remain());

		w = new IPW();
		// The 4 matches the bytes of the two UTF-16 units written next. The x written before ab
		// does not appear in the read result.
		w.writeU16(4);
		w.writeFixedUTF16Array("支付", 2);
		w.write("xab".getBytes());
		r = new IPR(w.toByteArray());
		assertEquals("支付", r.readUTF16AsStringWithByteLength(0, 2));
		assertEquals("ab", r.readUTF8AsString(2, 1));
		assertFalse(r.isBad());
	}

	@Test
	public void aReadPastTheEndSetsTheErrorAndGivesZero() {
		IPR r = new IPR(new byte[] {0, 5, 'a', 'b', 7});
		// The prefix 0x0005 asks for five bytes while three remain, so the read gives an empty
		// string and sets the flag.
		assertEquals("", r.readUTF8AsStringWithLength(2));
		assertTrue(r.isBad());
		IPR s = new IPR(new byte[] {1, 2, 3});
		assertEquals(0, s.readI32());
		// The failed read leaves the position where it was, so the next U16 still reads 01 02.
		assertEquals(0, s.getPos());
		assertEquals(0x0102, s.readU16());
		// Only one byte is left for a two-byte sub-reader, so it starts out bad.
		IPR sub = new IPR(s, 2);
		assertTrue(sub.isBad());
	}

	@Test
	public void varIntsAndSubReaders() {
		IPW w = new IPW();
		w.writeVU64(300);
		w.writeU8(9);
		w.writeU8(8);
		IPR r = new IPR(w.toByteArray());
		assertEquals(300, r.readVU64());
		// The sub-reader covers one byte. Reading past it gives 0 and flags only the sub-reader,
		// while r has moved past that byte and goes on to read 8.
		IPR sub = new IPR(r, 1);
		assertEquals(9, sub.readU8());
		assertEquals(0, sub.readU8());
		assertTrue(sub.isBad());
		assertEquals(8, r.readU8());
		assertFalse(r.isBad());
	}

	@Test
	public void cipheredBytesComeBackWithOrWithoutAKey() {
		byte[] data = "payload 支付".getBytes();
		byte[] light = IUtils.encrypt(data, null);
		// Without a key, the output is one byte longer than the input.
		assertEquals(data.length + 1, light.length);
		assertArrayEquals(data, IUtils.decrypt(light, ""));
		byte[] keyed = IUtils.encrypt(data, IUtils.MD5("snake2key"));
		assertArrayEquals(data, IUtils.decrypt(keyed, IUtils.MD5("snake2key")));
		// The keyed output must not leave the plain text readable.
		assertFalse(new String(keyed).contains("payload"));
	}
}
