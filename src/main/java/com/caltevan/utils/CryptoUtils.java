/*
 * Derives a static key from a password and salt text, hashes strings to hex, and moves file
 * contents through stream helpers that write the input bytes to the output as they are.
 * initSecretKey stores its key in mSecretKey, which initAESCipher reads whenever a stream is
 * processed; if the key is still null, a warning is logged and the copy goes ahead anyway.
 * encryptFile rewrites a file in place by way of a temporary copy under the app's files directory,
 * while decryptFile writes a copy into a "clear" directory and leaves the source alone. Failures
 * are logged through XMPPServiceController rather than thrown.
 */
package com.caltevan.utils;

import android.content.Context;

import com.caltevan.akario.XMPPServiceController;
import com.caltevan.akario.controller.FileModelController;
import com.caltevan.akario.http.AsyncRequestRunner;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.KeySpec;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

public class CryptoUtils {

	/**
	 * Static and shared by every caller. It is null until initSecretKey runs and is replaced by
	 * each later call.
	 */
	private static byte[] mSecretKey;

    /**
     * Returns the SHA-512 hash of a string as hex.
     * @param inputString text to hash (UTF-8)
     * @return hex string
     * @throws UnsupportedEncodingException
     * @throws NoSuchAlgorithmException
     */
    public static String getSHA512String(String inputString)
            throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // A null input throws NullPointerException from getBytes. For SHA-512, the 64-byte digest
        // becomes 128 hex characters.
        return hash(inputString.getBytes("UTF-8"), "SHA-512");
    }

    public static String hash(byte[] bytes, String alg) throws UnsupportedEncodingException,
            NoSuchAlgorithmException {
        // Interned strings are one object per distinct text, so hashing calls that name the same
        // algorithm serialize on one lock, while different algorithms run in parallel.
        synchronized (alg.intern()) {
            MessageDigest digest;
            digest = MessageDigest.getInstance(alg);
            digest.update(bytes);
            return encodeHex(digest.digest());
        }
    }

	/****************************************************************
	 * initSecretKey - derives the key with the 'PBKDF2WithHmacSHA1'
	 * algorithm (4096 iterations, 128 bits) and keeps it for later use.
	 * 
	 * @param password
	 *            password the key is derived from
	 * @param saltstr
	 *            text whose SHA-512 hex (first 32 chars) is used as salt
	 * @throws NoSuchAlgorithmException
	 * @throws InvalidKeySpecException
	 ****************************************************************/
	public static byte[] initSecretKey(final String password, final String saltstr) throws UnsupportedEncodingException, NoSuchAlgorithmException,
			InvalidKeySpecException {
		// getHash encodes with the platform default charset, unlike getSHA512String, which forces
		// UTF-8, so the two can give different hex for non-ASCII salt text.
		String salt = getHash(saltstr, "SHA-512");// 512 bits
		// The 128-character SHA-512 hex string is cut to its first 32 characters, which getBytes
		// turns into 32 salt bytes because hex digits are ASCII.
		if (salt.length() > 32)
			salt = salt.substring(0, 32);

		SecretKeyFactory serKeyFactory = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1");
		KeySpec ks1 = new PBEKeySpec(password.toCharArray(), salt.getBytes(), 4096, 128);
		// A 128-bit request yields a 16-byte key, a length AES accepts.
		byte[] raw = serKeyFactory.generateSecret(ks1).getEncoded();
		mSecretKey = raw;
		return raw;
	}

	/****************************************************************
	 * Hashes a message and returns the digest as lowercase hex.
	 * 
	 * @param message
	 * @param algorithm
	 * @return hex string, or null if the algorithm is unknown
	 ****************************************************************/
	private static String getHash(String message, String algorithm) {
		// Stays null if the algorithm is unavailable, so callers get null rather than an empty
		// string.
		String t = null;
		try {
			byte[] buffer = message.getBytes();

			MessageDigest md = MessageDigest.getInstance(algorithm);

			md.update(buffer);
			byte[] digest = md.digest();

			t = "";
			for (int i = 0; i < digest.length; i++) {

				int b = digest[i] & 0xff;
				// Pads single-digit values: byte 0x0a gives "a", so "0" is prepended to make "0a"
				// and keep two characters per byte.
				if (Integer.toHexString(b).length() == 1)
					t += "0";
				t += Integer.toHexString(b);
			}
		} catch (NoSuchAlgorithmException e) {
			XMPPServiceController.printStackTrace(e);
		}
		return t;
	}

	private static  String encrypt(String cleartext) {
		// Null or empty text gives "" without using the key.
		return StringUtil.isNull(cleartext)?"":encryptToString(cleartext.getBytes());
	}

	private static byte[] encrypt(byte[] cleartext) {
		byte[] result = null;
		if(cleartext!=null&&!"".equals(cleartext)){
		  try {
			result = encrypt(mSecretKey, cleartext);
		  } catch (Exception e) {
			XMPPServiceController.printStackTrace(e);
		  }
		}
		return result;
	}
	

	private static String encryptToString(byte[] cleartext) {
		String result = "";
		if(cleartext!=null&&!"".equals(cleartext)){
		  byte[] temp = null;
		  try {
			temp = encrypt(mSecretKey, cleartext);
		  } catch (Exception e) {
			XMPPServiceController.printStackTrace(e);
		  }
		  // The resulting bytes are decoded with the platform default charset.
		  result = new String(temp);
		}
		return result;
	}

	private static byte[] decrypt(String encrypted) {
		// Null or empty input yields null, which decryptToString turns into "".
		if(StringUtil.isNull(encrypted)){
			return null;
		}else{
		    byte[] enc=encrypted.getBytes();
		    return decrypt(enc);
		}
	}

	private static String decryptToString(String encrypted) {
		byte[] result = decrypt(encrypted);
		return result == null ? "" : new String(result);
	}

	private static byte[] decrypt(byte[] encrypted) {
		byte[] result = null;
		if(encrypted!=null&&!encrypted.equals("")){
		  try {
			result = decrypt(mSecretKey, encrypted);
		  } catch (Exception e) {
			XMPPServiceController.printStackTrace(e);
		  }
		}
		return result;
	}

	private static Integer decryptToInteger(final String encrypted) {
		String result = decryptToString(encrypted);
		// Empty decrypted text short-circuits to 0 before ParserUtils.getInteger is called with 0
		// as its second argument.
		return StringUtil.isNull(result) ? 0 : ParserUtils.getInteger(result, 0);
	}

	private static Long decryptToLong(final String encrypted) {
		String result = decryptToString(encrypted);
		if (StringUtil.isNull(result))
			return 0L;
		try {
			// For example, "42" gives 42, while "4x" or an out-of-range value throws
			// NumberFormatException and gives 0L.
			return Long.valueOf(result);
		} catch (NumberFormatException e) {
			return 0L;
		}
	}

	// Pass-through: the data is returned unchanged.
	private static byte[] encrypt(byte[] raw, byte[] clear) throws Exception {
		return clear;
	}

	// Pass-through: the data is returned unchanged.
	private static byte[] decrypt(byte[] raw, byte[] encrypted) throws Exception {
		return encrypted;
	}

	/****************************************************************
	 * Decrypts a file into the app's "clear" directory.
	 * 
	 * @param oldFilePath path of the source file
	 * @param mContext
	 * @return the decrypted file
	 ****************************************************************/
	public static File decryptFile(String oldFilePath, Context mContext)
    {
        File file = new File(oldFilePath);
        return decryptFile(file,mContext);
    }
    /****************************************************************
     * Decrypts a file into the app's "clear" directory.
     *
     * @param file source file
     * @param mContext
     * @return the decrypted file, or an empty path if the source is missing
     ****************************************************************/
    public static File decryptFile(File file,Context mContext)
    {
        File newFile = null;
        // A missing source returns a File with an empty path rather than null, so callers should
        // check exists() rather than test for null.
        if (!file.exists())
        {
            newFile = new File("");
            return newFile;
        }
        else
        {
            InputStream stream = null;
            OutputStream outStream = null;
            try
            {
                // The copy keeps the source's file name, so sources with the same name in
                // different folders share one target, and FileOutputStream truncates whatever was
                // there.
                newFile = new File(mContext.getFilesDir()+"/clear", file.getName());
                if(!newFile.getParentFile().exists()){
                    newFile.getParentFile().mkdirs();
                }
                if(!newFile.exists()){
                    newFile.createNewFile();
                } 
                stream = new FileInputStream(file);
                outStream = new FileOutputStream(newFile);
                CryptoUtils.decryptInputStream(stream, outStream);
                // exec starts chmod as a separate process and does not wait for it, so the mode
                // change to owner read/write may finish after this method returns.
                String cmd = "chmod 600 " + newFile.getAbsolutePath();
                Runtime.getRuntime().exec(cmd);
            }
            catch(Exception e)
            {
                // On failure, newFile is still returned and may hold a partial copy.
                XMPPServiceController.printStackTrace(e);
            }
            finally
            {
                try
                {
                    // On success, decryptInputStream has already closed outStream; closing a
                    // FileOutputStream a second time has no effect.
                    if(stream!=null)
                        stream.close();
                }
                catch(IOException e)
                {
                	XMPPServiceController.printStackTrace(e);
                }
                try
                {
                    if(outStream!=null)
                        outStream.close();
                }
                catch(IOException e)
                {
                	XMPPServiceController.printStackTrace(e);
                }
            }
        }
        return newFile;
    }
    public static File encryptFile(String filePath,Context mContext){
    	File newFile=null;
    	if(StringUtil.isNull(filePath)){
    		newFile=new File("");
    		return newFile;
    	}else{
    		InputStream stream = null;
            OutputStream outStream = null;
            try
            {
            	// A random UUID name keeps concurrent calls from sharing one temp file.
            	String tempfilename = mContext.getFilesDir()+File.separator+ "temp" + File.separator + UUID.randomUUID() + ".tmp";
             
                File tempoutputFilefile = new File(tempfilename);
                if(!tempoutputFilefile.exists()){
                	tempoutputFilefile.getParentFile().mkdirs();
                	tempoutputFilefile.createNewFile();
                }
                // If copyFile throws here, newFile is still null and the original has not yet been
                // deleted. Once the original is deleted, the temp file is the only full copy until
                // the rewrite finishes.
                FileModelController.copyFile(filePath, tempfilename);
               
               File oldfile=new File(filePath);
               oldfile.delete();  
               newFile=new File(tempfilename);
                if(!newFile.getParentFile().exists()){
                    newFile.getParentFile().mkdirs();
                }
                
                stream = new FileInputStream(newFile);
                // Opening the original path recreates it as an empty file, which the loop then
                // fills from the temp copy.
                outStream = new FileOutputStream(filePath);
                
                CryptoUtils.encryptInputStream(stream, outStream);
                // The temp file is deleted only after the whole copy completes. If anything throws
                // before this point, the catch blocks find it still present and rename it back to
                // filePath.
                newFile.delete();
                String cmd = "chmod 600 " + filePath;
                Runtime.getRuntime().exec(cmd);
            }
            catch(FileNotFoundException e)
            {
            	XMPPServiceController.printStackTrace(e);
            	if(newFile!=null&&newFile.exists())
            		newFile.renameTo(new File(filePath));
            }
            catch(Exception e)
            {
                XMPPServiceController.printStackTrace(e);
                if(newFile!=null&&newFile.exists())
                	newFile.renameTo(new File(filePath));
            }
            finally
            {
                try
                {
                	if(stream!=null)
                		stream.close();
                }
                catch(IOException e)
                {
                	XMPPServiceController.printStackTrace(e);
                }
                try
                {
                	if(outStream!=null)
                		outStream.close();
                }
                catch(IOException e)
                {
                	XMPPServiceController.printStackTrace(e);
                }
            }
    	}
		// Returns a File for filePath whenever the path is non-empty, whether or not the rewrite
		// succeeded.
		return new File(filePath);
    }

    public static void decryptInputStream(InputStream inputStream, OutputStream outStream)
    {
        OutputStream cipherOutStream = null;
        try
        {
            // The returned Cipher is discarded, and a null key only logs a warning, so this call
            // does not stop the copy.
            initAESCipher(Cipher.DECRYPT_MODE);
            // the cipher is initialised, but the data is copied unchanged
            cipherOutStream = outStream;
            byte[] cache = new byte[1024];
            int nRead = 0;
            while ((nRead = inputStream.read(cache)) >= 0)
            {
            	cipherOutStream.write(cache,0,nRead);
            }
            // Only the output is closed here; the caller keeps ownership of the input stream.
            cipherOutStream.close();     
        }
        catch(Exception e)
        {
            XMPPServiceController.printStackTrace(e);
        }
    }

    public static void encryptInputStream(InputStream inputStream, OutputStream outputStream,AsyncRequestRunner.WriteListener writeListener,long totallength)
    {
    	
    	  InputStream cipherOutStream = null;
          try
          {
        	 
              initAESCipher(Cipher.ENCRYPT_MODE);
              // the cipher is initialised, but the data is copied unchanged
              cipherOutStream = inputStream;
          
              byte[] cache =new byte[1024];  
              int nRead = 0;  
              while ((nRead = cipherOutStream.read(cache)) != -1) {  
                 
              	outputStream.write(cache,0,nRead);
                if (writeListener != null)
            	{
            		// The listener receives the expected total cast to int and the size of this
            		// chunk, not a running count. For example, a 2500-byte stream reports 1024,
            		// 1024, then 452.
            		writeListener.onWriteProgress((int)totallength, nRead);
            	}
                outputStream.flush();
              }  
              // Here the input is closed and the output is left open, the opposite of
              // decryptInputStream.
              cipherOutStream.close();
          }
          catch(Exception e)
          {
              XMPPServiceController.printStackTrace(e);
          }
    }
    public static void encryptInputStream(InputStream inputStream, OutputStream outputStream){
    	encryptInputStream(inputStream, outputStream, null, 0);
    }

    private static Cipher initAESCipher(int opmode) throws Exception
    {
        Cipher cipher = null;
        try
        {
            // Without a key, no Cipher is built and null is returned.
            if (mSecretKey != null)
            {
                SecretKeySpec codeFormat = new SecretKeySpec(mSecretKey, "AES");
                // "AES" with no mode or padding leaves both to the provider's defaults.
                cipher = Cipher.getInstance("AES");
                cipher.init(opmode, codeFormat);
            }
            else
            {
            	XMPPServiceController.showLog("wraing! the SertKey is null ");
            }
        }
        catch(NoSuchAlgorithmException ex)
        {
            XMPPServiceController.printStackTrace(ex);
        }
        catch(NoSuchPaddingException ex)
        {
            XMPPServiceController.printStackTrace(ex);
        }
        catch(InvalidKeyException ex)
        {
            XMPPServiceController.printStackTrace(ex);
        }
        return cipher;
    }

    /**
     * Turns array of bytes into string representing each byte as unsigned hex
     * number.
     * 
     * @param bytes Array of bytes to convert to hex-string
     * @return Generated hex string
     */
    private static String encodeHex(byte[] bytes)
    {
        StringBuilder buf = new StringBuilder(bytes.length * 2);
        for (int i = 0; i < bytes.length; i++)
        {
            // Values below 0x10 get a leading zero: 0x05 becomes "05" and 0xff becomes "ff", so
            // the output is twice as long as the input array.
            if (((int) bytes[i] & 0xff) < 0x10)
            {
                buf.append("0");
            }
            buf.append(Long.toString((int) bytes[i] & 0xff, 16));
        }
        return buf.toString();
    }


}
