package com.garnetro.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public class SerializationUtils {

	/**
	 * Deserialize an object from a file.
	 *
	 * @param fileName
	 *            the file path from which the object is deserialized
	 * @return the deserialized object
	 */
	public static Object readObject(String fileName) {
		ObjectInputStream in = null;

		// Every failure is rethrown as an unchecked RuntimeException that keeps the original
		// cause.
		try {
			in = new ObjectInputStream(new FileInputStream(fileName));
			// The caller must cast the result, and its class must be loadable or
			// ClassNotFoundException is raised.
			Object obj = in.readObject();
			// The finally block closes the stream again, and closing an already closed stream has
			// no effect.
			in.close();
			return obj;
		} catch (FileNotFoundException ex) {
			throw new RuntimeException("FileNotFoundException occurred. ", ex);
		} catch (ClassNotFoundException ex) {
			throw new RuntimeException("ClassNotFoundException occurred. ", ex);
		} catch (IOException ex) {
			throw new RuntimeException("IOException occurred. ", ex);
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException ex) {
					ex.printStackTrace();
					// An exception from this close replaces any exception already thrown from the
					// try block.
					throw new RuntimeException("IOException occurred. ", ex);
				}
			}
		}
	}

	/**
	 * Serialize an object to a file.
	 *
	 * @param fileName
	 *            the file path to which the object is serialized
	 * @param obj
	 *            the object to be serialized
	 */
	public static void writeObject(String fileName, Object obj) {
		ObjectOutputStream out = null;

		try {
			// An existing file is truncated, and a missing parent directory gives
			// FileNotFoundException.
			out = new ObjectOutputStream(new FileOutputStream(fileName));
			out.writeObject(obj);
			out.close();
		} catch (FileNotFoundException ex) {
			throw new RuntimeException("FileNotFoundException occurred. ", ex);
		} catch (IOException ex) {
			throw new RuntimeException("IOException occurred. ", ex);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
					ex.printStackTrace();
					throw new RuntimeException("IOException occurred. ", ex);
				}
			}
		}

	}
}
