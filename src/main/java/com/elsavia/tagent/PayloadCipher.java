package com.elsavia.tagent;

/** Encrypts the compressed upload; its type goes into the request's enc parameter (empty: none). */
public interface PayloadCipher {
    /**
     * Receives the GZIP output, not the raw record.
     */
    byte[] encrypt(byte[] data);

    String getEncType();
}
