package com.callerex;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small shared helpers.
 */
public class Utility
{
    /**
     * The SMS protocol's encoding: each letter or digit of PLAIN is replaced by the character at
     * the same place in CIPHER; every other character is kept. The server deciphers with the
     * reverse table.
     */
    private static final String PLAIN = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";
    private static final String CIPHER = "qA7mZ0cLwT3xKe9RbN5uHg1VjP8sYo2FiD4tMl6EaQzXnWkCvGyUrJhSdOpBfI";

    public static String formatDateTime(Date date)
    {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date);
    }

    public static String substitutionEncipher(String text)
    {
        StringBuilder enciphered = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++)
        {
            char c = text.charAt(i);
            int index = PLAIN.indexOf(c);
            enciphered.append((index >= 0) ? CIPHER.charAt(index) : c);
        }
        return enciphered.toString();
    }
}
