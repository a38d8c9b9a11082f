/*
 * Builds an identifier for the running app from its signing certificate and package name.
 * getSignature reads the first signature from the package manager, and getCertificateSHA1 parses
 * it as an X.509 certificate and hashes its encoding with SHA-1. getAmMd5 then hashes the string
 * "<sha1-hex>;<package>" with MD5. Every digest is rendered as uppercase hex by byte2HexFormatted,
 * and lookup or crypto failures are printed and become null results.
 */
package com.ellaza.mapdal;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.io.ByteArrayInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

public class AppSignature {
	private static final String TAG = "[AppSignature]";

	@SuppressLint("DefaultLocale")
	private static String byte2HexFormatted(byte[] arr) {
		StringBuilder builder = new StringBuilder(arr.length * 2);

		for (int i = 0; i < arr.length; i++) {
			// toHexString sign-extends the byte, so 0x0A gives "a", padded to "0A", and -1 gives
			// "ffffffff", cut to its last two characters "FF"; each byte therefore yields exactly
			// two characters.
			String str = Integer.toHexString(arr[i]);

			int length = str.length();

			if (length == 1) {
				str = "0" + str;
			}
			
			if (length > 2) {
				str = str.substring(length - 2, length);
			}

			builder.append(str.toUpperCase());
		}

		return builder.toString();

	}

	private static byte[] getSignature(Context context) {
		byte[] arr = null;

		String packageName = context.getPackageName();

		try {
			PackageInfo pi = context.getPackageManager()
					.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);

			// Only the first signature is used.
			Signature signature = pi.signatures[0];

			arr = signature.toByteArray();
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return arr;
	}

	private static String getCertificateSHA1(Context context) {

		String hexstring = null;

		byte[] arr = getSignature(context);

		if (arr != null) {
			CertificateFactory factory = null;
			ByteArrayInputStream stream = new ByteArrayInputStream(arr);

			try {
				factory = CertificateFactory.getInstance("X509");

				X509Certificate x509Cert = (X509Certificate) factory
						.generateCertificate(stream);

				MessageDigest messageDigest = MessageDigest.getInstance("SHA1");
				messageDigest.update(x509Cert.getEncoded());
				arr = messageDigest.digest();

				hexstring = byte2HexFormatted(arr);

			} catch (CertificateException e) {
				e.printStackTrace();
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			}
			
		}
		return hexstring;
	}

	public static String getAmMd5(Context context) {
		String ret = null;

		// If the certificate hash is null, string concatenation writes "null" in its place, and
		// the MD5 is still computed.
		String amString = getCertificateSHA1(context) + ";" + context.getPackageName();
		
		byte[] amByte = amString.getBytes();
		try {
			MessageDigest messageDigest = MessageDigest.getInstance("MD5");
			messageDigest.update(amByte);
			ret = byte2HexFormatted(messageDigest.digest());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return ret;
	}

	public AppSignature(Context context) {
	}
}
