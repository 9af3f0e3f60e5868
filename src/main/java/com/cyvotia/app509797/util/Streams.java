/*
 * Reads a whole input stream as text with a given encoding, either as one string or as an array of
 * lines.
 */
package com.cyvotia.app509797.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

/**
 * Various stream-related utility methods.
 */
public final class Streams
{
    /**
     * Read the text of an {@link InputStream}.
     * 
     * @param in
     * @return
     */
    public static final String readText(InputStream in, String encoding) throws IOException
    {
        // A null stream yields an empty string here, while readLines returns null for the same
        // input.
        String text = "";
        
        if ( in != null ) {
            StringBuilder builder = new StringBuilder();
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding));
            while (true) {
                String line = reader.readLine();
                if ( line == null ) break;
                // Every line, including the last, ends with "\n" whatever its original terminator,
                // so "a\r\nb" reads as "a\nb\n".
                builder.append(line).append("\n");
            }
            
            text = builder.toString();
        }
        
        return text;
    }
    
    /**
     * Reads an {@link InputStream} line by line.
     * 
     * @param in
     * @return
     */
    public static final String[] readLines(InputStream in, String encoding) throws IOException
    {
        // Stays null for a null stream; an empty stream gives an empty array instead.
        String[] lines = null;
        
        if ( in != null ) {
            List lineBuilder = new LinkedList();
            
            BufferedReader reader = new BufferedReader(new InputStreamReader(in, encoding));
            while (true) {
                String line = reader.readLine();
                if ( line == null ) break;
                // Each stored line keeps a trailing "\n", so joining the array reproduces the
                // readText result.
                lineBuilder.add(line + "\n");
            }
            
            lines = (String[]) lineBuilder.toArray(new String[lineBuilder.size()]);
        }
        
        return lines;
    }
    
}
