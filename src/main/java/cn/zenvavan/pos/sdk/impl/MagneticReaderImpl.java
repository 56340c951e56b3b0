/*
 * Reads raw bytes from a magnetic-card service found by name through the parent and decodes a
 * digit string from them. The constructor and readCard both go through init, which fetches the
 * binder and connects with the parent's package name. checkSelf rebuilds the connection whenever
 * the held binder has died, and destory disconnects and clears it. Decoding takes a fixed slice
 * and cuts it at the first pair of 0xFF bytes. It then inverts every bit and scans checked 5-bit
 * groups forward and bit-reversed, keeping the longest run of CS5 characters.
 */
package cn.zenvavan.pos.sdk.impl;

import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;

import cn.zenvavan.pos.sdk.Initializer;
import cn.zenvavan.pos.sdk.MagneticReader;
import cn.zenvavan.pos.sdk.execption.DeviceStatusException;
import cn.zenvavan.service.IWeiposService;
import cn.zenvavan.service.magnetic.IMagneticService;

import java.util.Arrays;

class MagneticReaderImpl implements MagneticReader, Initializer {

	/** 服务名 */
	static final String SERVICE_MAGNETIC = "service_magnetic";
	/** 数字磁卡数据 */
	final static char[] CS5 = "0123456789:;<=>?".toCharArray();
	/** 字母数字磁卡数据 */
	final static char[] CS7 = " !'#$%&'()*+,-./0123456789:;<=>?@ABCDEFGHIJKLMNOPQRSTUVWXYZ[\\]^_"
			.toCharArray();
	private WeiposImpl parent;
	/**
	 * Null until init connects and again after destory or a failed liveness check; readCard reads
	 * it only when it is non-null.
	 */
	private IMagneticService mIMagneticService;
	protected MagneticReaderImpl(WeiposImpl parent) throws DeviceStatusException {
		this.parent = parent;
		if (parent.checkWeiposService()) {
			init();
		}
	}

	private void init() throws DeviceStatusException {		
		IWeiposService mWeiposService = parent.getWeiposService();
		IBinder binder;
		try {
			binder = mWeiposService.getService(SERVICE_MAGNETIC);
			if (binder != null) {
				mIMagneticService = IMagneticService.Stub.asInterface(binder);
				if(mIMagneticService!=null){
					mIMagneticService.connect(parent.getPkgName());
				}
			} else {
				// A missing binder leaves the handle null, so later reads return null instead of
				// throwing.
				parent.sendInitErr("不支持此能力！");
			}
		} catch (RemoteException e) {
			e.printStackTrace();
			parent.sendInitErr(e.getMessage());
		}
	}

	/**
	 * 销毁对象
	 */
	public void destory() {		
		if(mIMagneticService!=null){
			try {
				mIMagneticService.disconnect(parent.getPkgName());
			} catch (RemoteException e) {
				e.printStackTrace();			
			}
			mIMagneticService = null;
		}
	}
	
	private void checkSelf(){
		if(mIMagneticService!=null){
			IBinder bin = mIMagneticService.asBinder();
			// A binder that is dead or fails a ping is dropped and init runs again; a live one
			// returns early without reconnecting.
			if(!bin.isBinderAlive() || !bin.pingBinder()){
				mIMagneticService = null;
			}else{
				return;
			}
		}
		init();
	}
	
	public byte[] readCard(){
		if(parent.checkWeiposService()){
			try{
				// Failures while reconnecting are only printed, so the null check below decides
				// whether a read is attempted.
				checkSelf();
			}catch (Exception e) {
				e.printStackTrace();
			}
			if (mIMagneticService != null) {
				try{
					byte[] d = mIMagneticService.readCard();
					return d;
				} catch (DeadObjectException e1) {
					e1.printStackTrace();
				}catch (Exception e) {
					e.printStackTrace();				
				}
			}
		}		
		// Null covers a failed parent service check, no connection, or any exception from the
		// remote read.
		return null;
	}
	/**
	 * 读取卡数据
	 * 
	 * @return 返回从磁卡上解码出来的数据, 读取失败或者解析失败则返回null.
	 */
	public String getCardDecodeData() {		
		String result = null;
		// A failed read skips decoding, and a read that cannot be decoded also ends as null.
		byte[] d = readCard();
		if(d!=null){
			result = decodeIdByMagcardData(d);
		}
		return result;
	}
	

	// 5-1的校验
	/** 掩码, 用于前4位的校验 */
	private static final byte[] mask = new byte[] { 0x1, 0x0, 0x0, 0x1, 0x0,
			0x1, 0x1, 0x0, 0x0, 0x1, 0x1, 0x0, 0x1, 0x0, 0x0, 0x1 };

	/**
	 * 使用奇校验检测
	 * 
	 * @param src
	 *            待检测数据
	 */
	private static boolean check(int src) {
		// The fifth bit must equal the mask entry chosen by the low four bits; a group that fails
		// makes read5bit return 0.
		return (byte) (src >> 4) == mask[src & 0xF];
	}

	/**
	 * 返回切割好的数据
	 * 
	 * @param src
	 *            待切割数据
	 * @return 切割好的副本
	 */
	private static byte[] getSubData(byte[] src) {
		// Keeps bytes up to and including the first 0xFF of the first 0xFF pair; with no pair the
		// whole array is copied, and an empty array becomes one zero byte.
		int i = 0;
		for (i = 0; i < src.length - 1; i++)
			if (src[i] == (byte) 0b11111111 && src[i + 1] == (byte) 0b11111111) {
				break;
			}
		return Arrays.copyOf(src, i + 1);
	}

	/**
	 * 字节顺序倒置, 并倒置每个字节内的位顺序
	 * 
	 * @param buffer
	 */
	private static byte[] reverse(byte[] buffer) {
		byte[] info = new byte[buffer.length];
		byte temp;
		if (buffer.length > 0) {
			// Reading from buffer while writing into info lets the middle pair be swapped twice
			// safely; together with the bit flip below, the whole bit stream ends up reversed.
			for (int i = 0; i <= info.length / 2; i++) {
				temp = buffer[i];
				info[i] = buffer[buffer.length - 1 - i];
				info[buffer.length - 1 - i] = temp;
			}
			for (int i = 0; i < buffer.length; i++) {
				// The sign-extended byte's low 8 bits move to the top of the int, and the shift
				// brings them back: 0x01 becomes 0x80.
				info[i] = (byte) ((Integer.reverse(info[i])) >> 24);
			}
		}
		return info;
	}

	/**
	 * 取反
	 * 
	 * @param src
	 *            待处理数据
	 */
	private static void not(byte[] src) {
		for (int i = 0; i < src.length; i++) {
			// Flips all 8 bits of each byte in place, so callers pass a copy.
			src[i] ^= 0xFFFFFFFF;
		}
	}

	/**
	 * 读取下5个bit代表的字符
	 * 
	 * @param start
	 *            开始地址
	 * @return 读到的字符
	 */
	private static char read5bit(byte[] src, int start) {
		int ret = 0;
		for (int i = 0; i < 5; i++) {
			if (start + i < src.length * Byte.SIZE) {
				// Bits are taken MSB-first from the buffer, and the first bit read becomes bit 0
				// of the result. Starting at bit 6 reads the last two bits of byte 0, then the
				// first three of byte 1. Bits past the end count as zero.
				ret |= ((((src[(start + i) / Byte.SIZE] >>> (Byte.SIZE - 1 - ((start + i) % Byte.SIZE))) & 1) << i));
			}
		}
		// The low four bits index CS5, so ';' is 11 and '?' is 15.
		return check(ret) ? CS5[ret & 0xF] : 0;
	}

	/**
	 * 解码
	 * 
	 * @param src
	 * @param start
	 */
	private static String decode(byte[] src, int start) {
		String target = null;
		StringBuilder sb = new StringBuilder();
		// Tries the 16 bit offsets start to start+15, so the caller does not need to know where
		// the data aligns.
		int rem = start + 0x10;
		while (start < rem) {
			if (read5bit(src, start) == ';') {
				sb.setLength(0);
				// 跳过起始符, 偏移前进5
				int i = start + 5;
				// 逐个读取字符, 直到结束符或无效字符
				while (i + 5 < src.length
						* Byte.SIZE) {
					// Stops on '?', an invalid group, or when no further full group fits; the
					// group that reaches the end is not appended.
					char t = read5bit(src, i);
					i += 5;
					if (t == '?' || t == 0
							|| i + 5 >= src.length
									* Byte.SIZE) {
						String tmp = sb.toString();
						// Keeps the longest string across all tried offsets; ties keep the earlier
						// one.
						if (target == null || target.length() < tmp.length()) {
							target = tmp;
						}
						break;
					}
					sb.append(t);
				}
			}
			start++;
		}
		return target;
	}

	private static String decode2(byte[] src, int start) {
		String target = null;
		StringBuilder sb = new StringBuilder();
		int rem = start + 0x10;
		char t = 0;
		while (start < rem) {
			// Unlike decode, this needs no ';' start marker and begins with the first valid group
			// itself, so that group is part of the result.
			if ((t = read5bit(src, start)) != 0) {
				sb.setLength(0);
				int i = start;
				while (i + 5 < src.length
						* Byte.SIZE) {
					t = read5bit(src, i);
					i += 5;
					if (t == '?' || t == 0
							|| i + 5 >= src.length
									* Byte.SIZE) {
						String tmp = sb.toString();
						if (target == null || target.length() < tmp.length()) {
							target = tmp;
						}
						break;
					}
					sb.append(t);
				}
			}
			start++;
		}
		return target;
	}

	/**
	 * Track B解析
	 * 
	 * @param src
	 *            track B数据
	 * @return 解析到的字符串
	 */
	public static String decodeIdByMagcardTrackBData(byte[] src) {
		// 切割
		src = getSubData(src);
		// 取反
		not(src);
		// 解码
		String left = decode(src, 0);
		byte[] tmp = reverse(src);
		String right = decode(tmp, 0);
		left = left == null ? "" : left;
		right = right == null ? "" : right;
		String target = left.length() > right.length() ? left : right;
		// 再次解码
		if (target == null || target.length() < 6) {
			left = decode2(tmp, 0);
			// Reversing tmp again restores the inverted forward order, so decode2 also sees both
			// directions.
			right = decode2(reverse(tmp), 0);
			left = left == null ? "" : left;
			right = right == null ? "" : right;
			target = left.length() > right.length() ? left : right;
			if (target.length() <= 0)
				target = null;
		}
		return target;
	}

	/**
	 * 
	 * @param src
	 *            磁卡数据
	 * @return 得到的卡号
	 */
	public static String decodeIdByMagcardData(byte[] src) {
		// Inputs shorter than 270 bytes give null; otherwise bytes 90 through 177 (88 bytes) are
		// decoded.
		if (src.length < 270) {
			return null;
		} else {
			return decodeIdByMagcardTrackBData(Arrays.copyOfRange(src, 90, 178));
		}
	}
}
