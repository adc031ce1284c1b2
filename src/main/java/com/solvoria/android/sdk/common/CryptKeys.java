/*
 * Holds five fixed 16-byte key arrays and hands them out through package-private getters;
 * CryptUtils uses key B for its default string encryption and returns key A as its default key.
 */
package com.solvoria.android.sdk.common;

/**
 * 暗号鍵を保持するクラス
 *
 */
final class CryptKeys {

    // 各鍵は16バイトの値を設定する
    private static final byte[] keyA = new byte[] {0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0};
    private static final byte[] keyB = new byte[] {0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0};

    private static final byte[] keyC = new byte[] {0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0};
    private static final byte[] keyD = new byte[] {0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0};
    private static final byte[] keyE = new byte[] {0,0,0,0, 0,0,0,0, 0,0,0,0, 0,0,0,0};

    static final byte[] getKeyC() {return keyC;}
    static final byte[] getKeyD() {return keyD;}
    static final byte[] getKeyB() {return keyB;}

    static final byte[] getKeyE() {return keyE;}

    /**
     * Each getter returns the stored array itself, so a caller must not write into it.
     */
    static final byte[] getKeyA() {return keyA;}
}
