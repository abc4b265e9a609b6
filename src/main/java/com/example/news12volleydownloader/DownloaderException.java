/*
 * Checked exception that pairs a readable message with the failure that caused it.
 */
package com.example.news12volleydownloader;

public class DownloaderException extends Exception {

    public DownloaderException(String message, Throwable cause) {
        super(message, cause);
    }
}
