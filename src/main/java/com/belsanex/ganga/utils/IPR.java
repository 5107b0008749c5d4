/*
 * Wraps a ByteReader to decode binary replies: big-endian and little-endian integers,
 * length-prefixed strings and skips, seeking, and a 7-bit varint. The methods written here do not
 * throw. A short buffer, a bad length width or a bad seek mode sets the shared error flag, and the
 * call returns 0 or an empty string, so callers can read a whole record and then test isBad.
 */
package com.belsanex.ganga.utils;

import com.belsanex.ganga.pay.ByteReader;

public class IPR
{
	public ByteReader reader;
	
	/**
	 * Sub-reader over the next len bytes of another reader.
	 */
	public IPR(IPR parent, int len) {
		reader = new ByteReader(parent.reader, len);
	}
	
	public IPR(byte[] bytes, int off, int len) {
		reader = new ByteReader(bytes, off, len);
	}
	
	public IPR(byte[] bytes, int len) {
		reader = new ByteReader(bytes, 0, len);
	}
	
	public IPR(byte[] bytes) {
		reader = new ByteReader(bytes, 0, bytes.length);
	}
	
	/**
	 * Returns the reader's whole backing array, not just the unread window.
	 */
	public byte[] byteArray()
	{
		return reader.data;
	}
	
	public int remain() {
		return reader.remaining();
	}
	
	public void setBad(boolean b) {
		reader.error = b;
	}

	public boolean isBad() {
		return reader.error;
	}
	
	public void read(byte[] data, int count) {
		reader.read(data, 0, count);
	}
	
	public void read(byte[] data, int off, int count) {
		reader.read(data, off, count);
	}
	
	/**
	 * The first int forms the top 32 bits, and the second is masked to stop sign extension:
	 * 0x00000001 then 0xFFFFFFFF gives 0x1FFFFFFFF, or 8589934591.
	 */
	public long readU64() {
		int high = reader.readI32();
		return reader.readI32() & 0xffffffffL | (long) high << 32;
	}
	
	public long readU32() {
		long value;
		// On a short buffer the position is left unchanged. Otherwise the bytes are big-endian and
		// the first is widened as a long, so 80 00 00 01 yields 2147483649 rather than a negative
		// int.
		if (reader.pos + 4 > reader.end) {
			reader.error = true;
			value = 0L;
		} else {
			reader.pos += 4;
			long high = (reader.data[reader.pos - 4] & 0xffL) << 24 | (reader.data[reader.pos - 3] & 0xff) << 16
					| (reader.data[reader.pos - 2] & 0xff) << 8;
			value = reader.data[reader.pos - 1] & 0xff | high;
		}
		return value;
	}

	public int readU16() {
		return reader.readU16();
	}

	public int readU8() {
		return reader.readU8();
	}

	public void skip(int num) {
		reader.skip(num);
	}

	public int readI8() {
		return reader.readI8();
	}

	public long readI64() {
		return readU64();
	}
	
	public int readI32() {
		return reader.readI32();
	}
	
	public boolean readBoolean() {
		int b = reader.readI8();
		return b!=0;
	}
	
	public int readI16() {
		return reader.readI16();
	}

	public long readU64LE() {
		return reader.readU64LE();
	}

	public long readU32LE() {
		return reader.readU32LE();
	}
	
	public int readU16LE() {
		int value;
		if (reader.pos + 2 > reader.end) {
			reader.error = true;
			value = 0;
		} else {
			reader.pos += 2;
			// Little-endian: the second byte is the high one, so 34 12 yields 0x1234, or 4660.
			int high = (reader.data[reader.pos - 1] & 0xff) << 8;
			value = reader.data[reader.pos - 2] & 0xff | high;
		}
		return value;
	}
	
	public long readI64LE() {
		return reader.readU64LE();
	}

	public int readI32LE() {
		int value;
		if (reader.pos + 4 > reader.end) {
			reader.error = true;
			value = 0;
		} else {
			reader.pos += 4;
			// The top byte is not masked, so its sign carries through: 01 00 00 80 yields
			// -2147483647, and FF FF FF FF yields -1.
			int high = reader.data[reader.pos - 1] << 24 | (reader.data[reader.pos - 2] & 0xff) << 16
					| (reader.data[reader.pos - 3] & 0xff) << 8;
			value = reader.data[reader.pos - 4] & 0xff | high;
		}
		return value;
	}
	
	public int readI16LE() {
		int value;
		if (reader.pos + 2 > reader.end) {
			reader.error = true;
			value = 0;
		} else {
			reader.pos += 2;
			// The unmasked high byte sign-extends: FE FF gives -256 | 254, which is -2.
			int high = reader.data[reader.pos - 1] << 8;
			value = reader.data[reader.pos - 2] & 0xff | high;
		}
		return value;
	}
	
	public String readUTF8AsString(int len, int off) {
		return reader.readUTF8AsString(len, off);
	}

	public String readUTF16AsString(int len, int off) {
		return reader.readUTF16AsString(len, off);
	}
	
	/**
	 * lengthBit is the width in bytes of the length prefix: 1, 2 or 4. Any other value sets the
	 * error flag without reading a prefix, and the 4-byte prefix is read signed.
	 */
	public void skipWithByteLength(int lengthBit) {
		int len = 0;
		switch (lengthBit) {
		case 1:
			len = reader.readU8();
			break;
		case 2:
			len = reader.readU16();
			break;
		case 4:
			len = reader.readI32();
			break;
		default:
			reader.error = true;
			return;
		}
		
		reader.skip(len);
	}

	public void skipWithUTF16Length(int lengthBit) {
		int len = 0;
		switch (lengthBit) {
		case 1:
			len = reader.readU8();
			break;
		case 2:
			len = reader.readU16();
			break;
		case 4:
			len = reader.readI32();
			break;
		default:
			reader.error = true;
			return;
		}
		
		// The prefix counts UTF-16 units, so a prefix of 3 skips 6 bytes.
		reader.skip(len*2);
	}
	
	public String readUTF16AsStringWithByteLength(int off, int lengthBit) {
		int len = 0;
		switch (lengthBit) {
		case 1:
			len = reader.readU8();
			break;
		case 2:
			len = reader.readU16();
			break;
		case 4:
			len = reader.readI32();
			break;
		default:
			reader.error = true;
			return "";
		}
		
		// Here the prefix counts bytes and is halved to a character count, rounding down, so 10
		// becomes 5 and 7 becomes 3.
		return reader.readUTF16AsString(len>>1, off);
	}

	public String readUTF16AsStringWithLength(int len, int off) {
		return reader.readUTF16AsStringWithLength(len, off);
	}

	public String readUTF16AsStringWithLength(int off) {
		return reader.readUTF16AsStringWithLength(-1, off);
	}

	public String readUTF8AsStringWithLength(int len, int off) {
		return reader.readUTF8AsStringWithLength(len, off);
	}

	public String readUTF8AsStringWithLength(int off) {
		return reader.readUTF8AsStringWithLength(-1, off);
	}

	// from: 0 = from start, 1 = from current position, 2 = back from end
	public void seek(int off, int from) {
		// Mode 0 is relative to start. Modes 0 and 1 check only the upper bound and mode 2 only
		// the lower, and pos moves even when the error is set. With start 0 and end 10, seek(4, 2)
		// puts pos at 6.
		switch (from) {
		case 0:
			reader.pos = reader.start + off;
			if (reader.pos > reader.end) {
				reader.error = true;
			}
			break;
		case 1:
			reader.pos += off;
			if (reader.pos > reader.end) {
				reader.error = true;
			}
			break;
		case 2:
			reader.pos = reader.end - off;
			if (reader.pos < reader.start) {
				reader.error = true;
			}
			break;
		default:
			reader.error = true;
			break;
		}
	}

	/**
	 * pos is an absolute index into the backing array, so for a reader with a non-zero start it
	 * differs from the offset given to seek mode 0.
	 */
	public int getPos() {
		return reader.pos;
	}

	// variable-length unsigned value, 7 bits per byte, at most 10 bytes
	public long readVU64() {
		// Groups come low first: bytes AC 02 give 0x2C plus 2 shifted left by 7, which is 300. If
		// ten bytes pass with the high bit set or the data runs out, the error flag is set, 0 is
		// returned, and the bytes already read stay consumed.
		long result = 0L;
		boolean truncated = false;
		int index = 0;
		long value = 0L;
		while (true) {
			if (index >= 10 || reader.pos >= reader.end) {
				truncated = true;
				break;
			}
			byte b = reader.data[reader.pos];
			reader.pos++;
			if ((b & 0x80) == 0) {
				value |= (long) (b & 0x7f) << index * 7;
				break;
			}
			value = (long) (b & 0x7f) << index * 7 | value;
			index++;
		}
		if (truncated) {
			reader.error = true;
		} else {
			result = value;
		}
		return result;
	}
}
