/*
 * Wraps a PayRequest writer to build the kinds of binary payloads IPR reads: integers, booleans,
 * length-prefixed strings, varints and copies of other IPW buffers. Most calls delegate directly.
 * writeI32LE and write(IPW) work on the writer's data and pos fields themselves, after growing the
 * buffer with ensureSize.
 */
package com.belsanex.ganga.utils;

import com.belsanex.ganga.pay.PayRequest;

import java.io.OutputStream;

public class IPW
{
	public PayRequest writer;
	
	public IPW(byte[] bytes, int off, int len){
		writer = new PayRequest(bytes, off, len);
	}
	
	public IPW(byte[] bytes, int len){
		writer = new PayRequest(bytes, 0, len);
	}
	
	public IPW(byte[] bytes){
		writer = new PayRequest(bytes, 0, bytes.length);
	}
	
	public IPW(){
		writer = new PayRequest();
	}

	public void expand(int count) {
		writer.expand(count);
	}

	public void ensureSize(int size) {
		writer.ensureSize(size);
	}
	
	public void setBigEndian(boolean bigEndian) {
		writer.bigEndian = bigEndian;
	}

	public void write(byte[] data, int start, int len) {
		writer.write(data, start, len);
	}

	public void write(byte[] data) {
		writer.write(data);
	}

	public void writeI32At(int offset, int value) {
		writer.writeI32At(offset, value);
	}

	public byte[] byteArray() {
		return writer.data;
	}

	/**
	 * Signed and unsigned widths share one writer method, here writeU32 and likewise for writeI16
	 * and writeI64, so both emit the same bytes.
	 */
	public void writeI32(int value){
		writer.writeU32(value);
	}
	
	public void writeI32LE(int value){
		// Always little-endian, whatever setBigEndian chose: 0x12345678 is stored as 78 56 34 12.
		// ensureSize(4) runs first so the four index writes stay in bounds.
		writer.ensureSize(4);
		writer.data[writer.pos + 3] = (byte) (value >> 24);
		writer.data[writer.pos + 2] = (byte) (value >> 16);
		writer.data[writer.pos + 1] = (byte) (value >> 8);
		writer.data[writer.pos + 0] = (byte) value;
		writer.pos += 4;
	}
	
	public void writeU32(int value){
		writer.writeU32(value);
	}
	
	public void writeBoolean(boolean b){
		writer.writeI8(b?1:0);
	}
	
	public void writeU16(int s){
		writer.writeU16(s);
	}

	public void writeI16At(int offset, int value) {
		writer.writeI16At(offset, value);
	}
	
	public void writeI16(int s){
		writer.writeU16(s);
	}

	public void writeI8(int s){
		writer.writeI8(s);
	}
	
	public void writeU8(int s){
		writer.writeU8(s);
	}
	
	public void writeI64(long i){
		writer.writeU64(i);
	}
	
	public void writeU64(long i){
		writer.writeU64(i);
	}
	
	public void writeUTF16WithLength(String s, int type){
		// A null string is written as empty with a prefix of 0. The prefix counts UTF-16 units,
		// not bytes, as IPR.skipWithUTF16Length expects, and a type other than 1, 2 or 4 writes no
		// prefix at all.
		if (s == null) {
			s = "";
		}
		
		switch (type) {
			case 1:
				writer.writeU8(s.length());
				break;
			case 2:
				writer.writeU16(s.length());
				break;
			case 4:
				writer.writeU32(s.length());
				break;
			default:
				break;
		}
		
		writer.writeFixedUTF16(s, s.length());
	}
	
	public void writeFixedUTF16Array(String s, int len){
		writer.writeFixedUTF16(s, len);
	}

	public byte[] toByteArray() {
		return writer.toByteArray();
	}

	public void writeUTF8WithLength(String s, int i) {
		writer.writeUTF8WithLength(s,i);
	}

	public int getLength() {
		return writer.length();
	}

	public void write(IPW request) {
		// Copies the other writer's bytes, from its start and for its length, to this writer's pos
		// and then advances pos; the other buffer is not changed.
		PayRequest other = request.writer;
		int len = other.length();
		writer.ensureSize(len);
		System.arraycopy(other.data, other.start, writer.data, writer.pos, len);
		writer.pos += len;
	}

	public void writeTo(OutputStream outputStream) {
		writer.writeTo(outputStream);
	}

	public void writeVU64(long v) {
		writer.writeVU64(v);
	}
}
