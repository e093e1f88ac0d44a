/*
 * Hashes bytes with SHA-256 and renders the digest as lowercase hex, the same format
 * HEX_SHA256_PATTERN accepts.
 */
package app.obrabex.bridge;

import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;

public abstract class Sha256Utils {
	public static final Regex HEX_SHA256_PATTERN = new Regex("^[0-9a-f]{64}$");

	public static final String sha256Hex(byte[] bytes) throws IOException, NoSuchAlgorithmException {
		MessageDigest digest = MessageDigest.getInstance("SHA-256");
		byte[] hashBytes = digest.digest(bytes);
		Intrinsics.checkNotNullExpressionValue(hashBytes, "digest(...)");
		StringBuilder builder = new StringBuilder("");
		int index = 0;
		int length = hashBytes.length;
		while (index < length) {
			byte b = hashBytes[index];
			index++;
			if (index > 1) {
				builder.append("");
			}
			Object[] arguments = {Byte.valueOf(b)};
			// %02x pads to two digits and, for a Byte, maps negatives by adding 256, so -1 becomes
			// "ff"; the 32 digest bytes give 64 characters.
			String formatted = String.format("%02x", Arrays.copyOf(arguments, 1));
			builder.append((CharSequence) formatted);
		}
		builder.append("");
		return builder.toString();
	}
}
