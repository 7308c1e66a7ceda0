/*
 * Reads a whole InputStream into a String and copies Reader contents to a Writer.
 * readStringCharsetName turns a charset name into a Charset and calls readStringCharset. That
 * method collects into a StringBuilderWriter through copyStreamToWriter, which wraps the bytes in
 * an InputStreamReader. The copy then runs copyInt, copyLong and copyWithBuffer, where the actual
 * read/write loop happens.
 */
package app.io.streams;

import org.apache.commons.io.Charsets;
import org.apache.commons.io.output.StringBuilderWriter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.Charset;

public class StreamUtils {
	static {
		char chEnter = File.separatorChar;
		StringBuilderWriter sw = new StringBuilderWriter(4);
		PrintWriter pw = new PrintWriter(sw);
		pw.println();
		sw.toString();
		pw.close();
	}
	
	// Base int copy
	public static int copyInt(Reader input, Writer output) throws IOException {
		long count = copyLong(input, output);
		// Counts above Integer.MAX_VALUE come back as -1, so a copy of 3,000,000,000 chars returns
		// -1 rather than a wrapped negative int.
		return (count > Integer.MAX_VALUE) ? -1 : (int) count;
	}
	
	public static void copyStreamToWriter(InputStream input, Writer output, Charset encoding) throws IOException {
		InputStreamReader in = new InputStreamReader(input, Charsets.toCharset(encoding));
		copyInt(in, output);
	}
	
	// Base long copy
	public static long copyLong(Reader input, Writer output) throws IOException {
		return copyWithBuffer(input, output, new char[4096]);
	}
	
	public static long copyWithBuffer(Reader input, Writer output, char[] buffer) throws IOException {
		long count = 0;
		int n = 0;
		// read may fill less than the buffer, so only the first n chars are written. The loop ends
		// on -1 (end of stream), and neither stream is flushed or closed here.
		while (-1 != (n = input.read(buffer))) {
			output.write(buffer, 0, n);
			count += n;
		}
		return count;
	}
	public static String readStringCharsetName(InputStream input, String encoding) throws IOException {
		return readStringCharset(input, Charsets.toCharset(encoding));
	}
	public static String readStringCharset(InputStream input, Charset encoding) throws IOException {
		StringBuilderWriter writer = new StringBuilderWriter();
		copyStreamToWriter(input, writer, encoding);
		return writer.toString();
	}
}
